/*
 * Profile data deserialized from the server, ignoring unknown JSON fields. It covers name, gender,
 * avatar, registration, subscription, condition stats, active program id and id hash.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.data.UserConditionStats

@JsonIgnoreProperties(ignoreUnknown = true)
class ProfileResponse {
    var firstName: String? = ""
    var lastName: String? = ""
    var gender: String? = ""
    var avatarUrl: String? = ""
    /**
     * Non-null with 0 as default, so an absent JSON field reads as 0 rather than null.
     */
    var registrationDate = 0L
    var registrationSource: String? = ""
    var subscription: SubscriptionDto? = null
    var userConditionStats: UserConditionStats? = null
    var actualProgramId = 0
    var idHash = ""
}
