package com.briderix.mvp.view

import com.briderix.data.TrainingProgram
import com.briderix.data.UsersMe

/**
 * Callbacks for editing a training program: the user's personal data, the current program, and the
 * outcome of the edit.
 */
interface ChangeTrainingProgramView : BaseView {

    fun setPersonalInfo(usersMe: UsersMe)

    fun setTrainingProgram(trainingProgram: TrainingProgram)

    fun onEditComplete()

    fun onEditError(throwable: Throwable)

}
