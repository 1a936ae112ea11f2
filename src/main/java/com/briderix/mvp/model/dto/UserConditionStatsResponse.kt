/*
 * JSON wrapper holding a list of UserConditionStats and a total count, which defaults to 0 when
 * absent.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.data.UserConditionStats

@JsonIgnoreProperties(ignoreUnknown = true)
class UserConditionStatsResponse {
    var componentList: List<UserConditionStats>? = null
    var total: Int = 0
}
