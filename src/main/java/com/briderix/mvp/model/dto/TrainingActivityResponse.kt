/*
 * Pairs a total count with a nullable list of training history entries.
 */
package com.briderix.mvp.model.dto

class TrainingActivityResponse {
    var total: Int = 0
    var componentList: List<TrainingHistoryDto>? = null
}
