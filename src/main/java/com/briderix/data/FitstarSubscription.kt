/*
 * Holds subscription state read from a SubscriptionDto; a null DTO maps to an inactive placeholder
 * instead of null.
 */
package com.briderix.data

import com.briderix.mvp.model.dto.SubscriptionDto

data class FitstarSubscription(
    val isActive: Boolean,
    val expiresAt: Long,
    val type: String,
    val trainingProgramId: Int
) {

    companion object {

        fun fromSubscriptionDto(subscriptionDto: SubscriptionDto?): FitstarSubscription {
            // Null gives inactive, expiresAt 0, empty type and program id 0.
            return if (subscriptionDto == null) FitstarSubscription(false, 0, "", 0)
            else FitstarSubscription(subscriptionDto.activeSubscription, subscriptionDto.expiresAt,
                subscriptionDto.type, subscriptionDto.trainingProgramId)
        }
    }
}
