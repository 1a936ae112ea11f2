/*
 * Receives statistics from a JSON response, ignoring unknown keys, and converts them into the
 * app's Statistics model through toStatistics, which replaces any null numeric field with zero.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.data.Statistics

@JsonIgnoreProperties(ignoreUnknown = true)
class StatisticsResponse {
    var training: Int? = 0
    var exercise: Int? = 0
    var tonnage: Double? = 0.0
    var calories: Double? = 0.0
    var dynamics: Double? = 0.0
    /**
     * Non-null with a default of -1, so stars reaches Statistics unchanged.
     */
    var stars: Int = -1
    var cardioExercise: Double? = 0.0
    var exerciseWithWeight: Double? = 0.0
    var exerciseWithoutWeight: Double? = 0.0

    fun toStatistics(): Statistics {
        return Statistics(
            training ?: 0,
            exercise ?: 0,
            tonnage ?: 0.0,
            calories ?: 0.0,
            dynamics ?: 0.0,
            stars,
            cardioExercise ?: 0.0,
            exerciseWithWeight ?: 0.0,
            exerciseWithoutWeight ?: 0.0

        )
    }

}
