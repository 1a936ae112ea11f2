/*
 * Pairs a timed exercise with mutable current-time and timestamp values.
 */
package com.briderix.workout

import com.briderix.data.Exercise

class TimerExercise(
        baseExercise: Exercise,
        var currentExerciseTime: Long,
        var timestamp: Long
) : WorkoutExercise(baseExercise)
