package com.briderix.mvp.view

import com.briderix.data.TrainingProgram

/**
 * Callbacks for the training program screen: show a new or continued program, several no-program
 * states depending on subscription, and the start of two subscription flows.
 */
interface TrainingProgramView : BaseView {

    fun setTrainingProgram(trainingProgram: TrainingProgram)

    fun setContinueTrainingProgram(trainingProgram: TrainingProgram)

    fun noTrainingProgram()

    fun noTrainingProgramNoSubscription()

    fun onSubscribeWithNoProgram()

    fun onResubscribe()

    fun startSubscription()

    fun startKyivstarSubscription()

}
