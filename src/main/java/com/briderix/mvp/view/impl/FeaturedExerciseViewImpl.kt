/*
 * Activity-hosted base for FeaturedExerciseView, inheriting BaseViewImpl toasts and progress
 * dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.FeaturedExerciseView

abstract class FeaturedExerciseViewImpl(activity: Activity) : BaseViewImpl(activity), FeaturedExerciseView
