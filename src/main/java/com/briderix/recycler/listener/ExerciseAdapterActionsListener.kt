/*
 * Callbacks for clicking an exercise and changing the active position.
 */
package com.briderix.recycler.listener

import com.briderix.data.Exercise

interface ExerciseAdapterActionsListener {
    fun onExerciseClicked(exercise: Exercise, position: Int)
    fun onActiveExerciseChanged(position: Int)
}
