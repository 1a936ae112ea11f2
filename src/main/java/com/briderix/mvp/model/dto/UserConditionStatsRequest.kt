/*
 * Body-measurement snapshot mapped to and from JSON, with unknown properties ignored. Numeric
 * fields default to zero and physicalLevel to an empty string.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UserConditionStatsRequest {
    var weight: Double = 0.toDouble()

    var height: Double = 0.toDouble()

    var physicalLevel: String? = ""

    var hips: Double = 0.toDouble()

    var waist: Double = 0.toDouble()

    var chest: Double = 0.toDouble()

    var date: Long = 0

    /**
     * hips is left out of this text form.
     */
    override fun toString(): String {
        return "\nUserConditionStats( weight=$weight, height=$height, physicalLevel='$physicalLevel', waist=$waist, chest=$chest, date=$date)"
    }

}
