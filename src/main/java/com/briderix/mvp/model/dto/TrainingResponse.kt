/*
 * JSON wrapper whose componentList holds training DTOs and stays null when absent.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
 class TrainingResponse {
   var componentList: MutableList<TrainingDto>? = null

}
