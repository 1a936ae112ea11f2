/*
 * JSON wrapper that pairs a program with its settings. Either one stays null when missing, and
 * unknown properties are ignored.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TrainingProgramResponse {
    var trainingProgram: TrainingProgramDto? = null
    var trainingProgramInfo: TrainingProgramInfoDto? = null
}
