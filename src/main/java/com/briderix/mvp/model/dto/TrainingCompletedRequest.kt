/*
 * Holds a nullable list of completed exercise DTOs.
 */
package com.briderix.mvp.model.dto

class TrainingCompletedRequest {
    var completedExerciseList: List<CompletedExerciseDto>? = null
}
