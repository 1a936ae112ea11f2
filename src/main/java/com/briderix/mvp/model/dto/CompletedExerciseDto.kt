/*
 * Mutable holder for one completed exercise result; every field is nullable and starts null.
 */
package com.briderix.mvp.model.dto

class CompletedExerciseDto {
    var exerciseId: Int? = null
    var trainingId: Int? = null
    var trainingProgramId: Int? = null
    var reps: Int? = null
    var weight: Double? = null
    var time: Int? = null
    var identifier: Long? = null
}
