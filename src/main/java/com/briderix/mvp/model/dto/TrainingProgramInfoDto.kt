/*
 * Holds program settings read from JSON. Unknown properties are ignored, and any absent field
 * stays null.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TrainingProgramInfoDto {
    var days: ArrayList<String>?= null
    var location: String? = null
    var physicalLevel: String? = null
    var trainingType: String? = null
}
