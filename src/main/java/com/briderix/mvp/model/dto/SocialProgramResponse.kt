/*
 * Nullable social program fields from the server, converted by toSocialProgram into a
 * SocialProgram with fallbacks for each missing value.
 */
package com.briderix.mvp.model.dto

import com.briderix.data.SocialProgram

class SocialProgramResponse {
    var id: Int ?= null
    var title: String ?= null
    var description: String ?= null
    var targetAmount: Int? = null
    var currentAmount: Int? = null
    var myAmount: Int? = null
    var startDate: Long ?= null
    var endDate: Long ?= null

    /**
     * A missing id becomes -1, while text falls back to "" and amounts and dates fall back to 0. A
     * response with only a title set therefore yields id -1, zero amounts and zero start and end
     * dates.
     */
    fun toSocialProgram(): SocialProgram{
        return SocialProgram(
            id = id ?: -1,
            title = title ?: "",
            description = description ?: "",
            targetAmount = targetAmount ?: 0,
            currentAmount = currentAmount ?: 0,
            myAmount = myAmount ?: 0,
            startDate = startDate ?: 0L,
            endDate = endDate ?: 0L
        )
    }
}
