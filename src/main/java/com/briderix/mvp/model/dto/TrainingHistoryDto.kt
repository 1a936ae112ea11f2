/*
 * Pairs a date value with a nullable TrainingDto.
 */
package com.briderix.mvp.model.dto

class TrainingHistoryDto {
    var date: Long = 0
    var trainingResponse: TrainingDto? = null
}
