package com.briderix.mvp.view

import com.briderix.mvp.model.dto.TrainingCompleteResponse

/**
 * Callbacks for a paused workout: finish with a completion response or continue training.
 */
interface PausedWorkoutView : BaseView {

    fun finishTraining(trainingCompleteResponse: TrainingCompleteResponse)

    fun continueTraining()

}
