/*
 * Response carrying the computed physical level string, defaulting to empty, with unknown JSON
 * fields ignored.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PhysicalLevelResponse {
    var physicalLevel: String = ""
}
