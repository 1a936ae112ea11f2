package com.briderix.workout

import com.briderix.data.Exercise

/**
 * One exercise of the running workout; WorkoutState marks it complete when it is done.
 */
abstract class WorkoutExercise(val exercise: Exercise) {

    var isComplete = false
}
