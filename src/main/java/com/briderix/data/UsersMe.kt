/*
 * Holds the current user's profile with non-null text fields. fromProfileResponse turns a
 * ProfileResponse into this form, and instanceWithNewProgramId returns a new instance that differs
 * only in actualProgramId.
 */
package com.briderix.data

import com.briderix.enums.Gender
import com.briderix.enums.RegistrationSource
import com.briderix.mvp.model.dto.ProfileResponse

data class UsersMe(
    val firstName: String,
    val lastName: String,
    val gender: Gender?,
    val avatarUrl: String,
    val registrationSource: RegistrationSource,
    val registrationDate: Long,
    val actualProgramId: Int,
    val userConditionStats: UserConditionStats,
    val subscription: FitstarSubscription,
    val idHash: String
) {

    companion object {
        fun fromProfileResponse(response: ProfileResponse): UsersMe {
            // Missing names and avatar URL become empty strings. Gender matches only the exact,
            // case-sensitive texts "Male" and "Female", so "male" or a null value gives a null
            // gender. A missing registration source is passed to the parser as an empty string.
            return UsersMe(
                response.firstName ?: "",
                response.lastName ?: "",
                when (response.gender) {
                    "Male" -> Gender.MALE
                    "Female" -> Gender.FEMALE
                    else -> null
                },
                response.avatarUrl ?: "",
                RegistrationSource.parseRegistrationSource(response.registrationSource ?: ""),
                response.registrationDate,
                response.actualProgramId,
                response.userConditionStats ?: UserConditionStats(),
                FitstarSubscription.fromSubscriptionDto(response.subscription),
                response.idHash
            )
        }

        /**
         * Equivalent to oldMe.copy(actualProgramId = newId). Every other field is passed through
         * unchanged.
         */
        fun instanceWithNewProgramId(oldMe: UsersMe, newId: Int): UsersMe {
            return UsersMe(
                oldMe.firstName,
                oldMe.lastName,
                oldMe.gender,
                oldMe.avatarUrl,
                oldMe.registrationSource,
                oldMe.registrationDate,
                newId,
                oldMe.userConditionStats,
                oldMe.subscription,
                oldMe.idHash
            )
        }
    }
}
