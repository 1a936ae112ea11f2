/*
 * Activity-hosted base for ExerciseDetailsView, inheriting BaseViewImpl toasts and progress
 * dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.ExerciseDetailsView

abstract class ExerciseDetailsViewImpl(activity: Activity) : BaseViewImpl(activity), ExerciseDetailsView
