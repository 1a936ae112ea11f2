/*
 * Parsed result of completing a training, with unknown JSON keys ignored; ratingAvailable and
 * userHash can be written only inside this class.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TrainingCompleteResponse {
    var ratingAvailable: Boolean = false
        private set
    var userHash: Long = 0
        private set
    val tonnage: Double? = 0.0
    val calories: Double? = tonnage
    val stars: Int? = 0
}
