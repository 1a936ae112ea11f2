package com.briderix.mvp.view

import com.briderix.data.Exercise
import com.briderix.data.ExerciseFilter

/**
 * Callbacks for the exercise list: apply a filter, append exercises, report the end of paging, and
 * control refreshing and the dialog.
 */
interface ExerciseView : BaseView {

    fun startFiltering(filter: ExerciseFilter)

    fun addExercisesToList(exercises: Collection<Exercise>)

    fun noMorePages()

    fun stopRefreshing()

    fun showDialog()

    fun hideDialog()

}
