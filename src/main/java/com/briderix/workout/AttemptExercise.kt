/*
 * Builds a workout entry for a repetition exercise, whose attempt list starts with one placeholder
 * per planned set and can be changed later.
 */
package com.briderix.workout

import com.briderix.data.Attempt
import com.briderix.data.Exercise

class AttemptExercise(
        baseExercise: Exercise,
        val attempts: MutableList<Attempt>
) : WorkoutExercise(baseExercise) {

    companion object {
        fun createInstanceFromExercise(exerciseFrom: Exercise): AttemptExercise {
            // Only TYPE_REPS exercises are accepted; any other type reaches the throw below, so
            // callers must check the type first.
            if (exerciseFrom.exerciseType == Exercise.TYPE_REPS) {
                val list = ArrayList<Attempt>()
                // One empty attempt for each set
                (0 until exerciseFrom.exerciseData.sets).forEach {
                    // With sets = 3 this adds three placeholder attempts.
                    list.add(Attempt(-1, 0, 0, 0.0, 0L))
                }
                return AttemptExercise(exerciseFrom, list)
            }
            throw IllegalArgumentException("$exerciseFrom is not AttemptExercise")
        }
    }
}
