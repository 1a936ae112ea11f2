/*
 * Activity-hosted base for FeaturedTrainingView, inheriting BaseViewImpl toasts and progress
 * dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.FeaturedTrainingView

abstract class FeaturedTrainingViewImpl(activity: Activity) : BaseViewImpl(activity), FeaturedTrainingView
