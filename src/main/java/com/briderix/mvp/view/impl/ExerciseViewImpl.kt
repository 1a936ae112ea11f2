/*
 * Activity-hosted base for ExerciseView, inheriting BaseViewImpl toasts and progress dialogs.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.ExerciseView

abstract class ExerciseViewImpl(activity: Activity) : BaseViewImpl(activity), ExerciseView
