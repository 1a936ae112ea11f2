package com.briderix.mvp.view

import com.briderix.data.Training
import com.briderix.mvp.model.dto.TrainingCompleteResponse

/**
 * WorkoutPresenter uses this to show the saved training and to end the workout, passing an empty
 * response when reporting fails.
 */
interface WorkoutView : BaseView {

    fun setTraining(training : Training)

    fun finishTraining(trainingCompleteResponse: TrainingCompleteResponse)

}
