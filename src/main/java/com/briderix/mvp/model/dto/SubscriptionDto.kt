/*
 * Holds subscription state parsed from JSON; unknown keys are ignored and absent keys keep these
 * defaults.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionDto {
    var activeSubscription: Boolean = false
    var expiresAt: Long = 0
    var trainingProgramId: Int = 0
    var type: String = ""

}
