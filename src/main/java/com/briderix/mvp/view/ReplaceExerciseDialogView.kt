package com.briderix.mvp.view

import com.briderix.data.Training

/**
 * Contract for the exercise replacement dialog, which receives the training being edited.
 */
interface ReplaceExerciseDialogView : BaseView{

    fun setSourceTraining(training: Training)

}
