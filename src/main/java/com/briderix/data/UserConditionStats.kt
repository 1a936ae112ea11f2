/*
 * Holds a user's body measurements, physical level and a date as a Long; Jackson ignores unknown
 * JSON fields when reading it.
 */
package com.briderix.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.enums.PhysicalLevel

@JsonIgnoreProperties(ignoreUnknown = true)
class UserConditionStats {

    /**
     * NULL_OBJECT_ID marks stats that have no real id yet.
     */
    var id: Int = NULL_OBJECT_ID

    var weight: Double = 0.0
    var height: Double = 0.0
    var physicalLevel: String? = PhysicalLevel.MIDDLE.level

    var waist : Double = 0.0
    var chest : Double = 0.0
    var hips : Double = 0.0

    var date: Long = 0

    override fun toString(): String {
        return "\nUserConditionStats(id=$id, weight=$weight, height=$height, physicalLevel='$physicalLevel', waist=$waist, chest=$chest, date=$date)"
    }

    companion object{
        const val NULL_OBJECT_ID = -1
    }
}
