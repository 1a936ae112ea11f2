/*
 * Paged exercise list from the server: a total count plus a nullable list of ExerciseDto, ignoring
 * unknown JSON fields.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ExercisesResponse {
    var total: Int = 0
    var componentList: List<ExerciseDto>? = null
}
