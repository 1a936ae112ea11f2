/*
 * Pairs a source exercise id with a mutable list of its alternative exercises.
 */
package com.briderix.data

class AlternativeExercises(
        val sourceExerciseId: Int,
        val alternativeExercises: MutableList<Exercise>
)
