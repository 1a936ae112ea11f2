/*
 * Activity-hosted base for ReplaceExerciseDialogView; toasts and progress dialogs come from
 * BaseViewImpl.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import com.briderix.mvp.view.ReplaceExerciseDialogView

abstract class ReplaceExerciseDialogViewImpl(activity: Activity) : BaseViewImpl(activity), ReplaceExerciseDialogView
