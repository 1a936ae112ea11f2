/*
 * Activity-hosted base for TrainingView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.TrainingView

abstract class TrainingViewImpl(activity: Activity) : BaseViewImpl(activity), TrainingView
