/*
 * Converts a nullable id and exercise list into AlternativeExercises, using 0 and an empty mutable
 * list when absent.
 */
package com.briderix.mvp.model.dto

import com.briderix.data.AlternativeExercises

class AlternativeExerciseDto {
    var id: Int? = 0;
    var exercise: List<ExerciseDto>? = null;

    fun toAlternativeExercises(): AlternativeExercises {
        return AlternativeExercises(id ?: 0, exercise?.map { it.toExercise() }?.toMutableList() ?: mutableListOf());
    }
}
