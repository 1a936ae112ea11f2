/*
 * Collects user answers for building a training program in mutable fields that start at preset
 * defaults and are filled in step by step before use.
 */
package com.briderix.data

import com.briderix.enums.Days
import com.briderix.enums.PhysicalLevel
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation

class ProgramCreationData {

    var goal : TrainingGoal = TrainingGoal.EMACIATION
    var location : TrainingLocation = TrainingLocation.HOME
    var chestSize : Double = 90.0
    var waistSize : Double = 60.0
    var hipsSize : Double = 90.0
    var physicalLevel : PhysicalLevel = PhysicalLevel.LOW
    /**
     * Days are kept in a set, so selecting the same day twice keeps one entry.
     */
    val trainingDays = mutableSetOf<Days>()


    var gender : String? = null
    var height : Double = 0.0
    var weight : Double = 0.0

    var firstName : String? = null
    var lastName : String? = null

    /**
     * Prints only the program parameters; gender, height, weight and names are left out.
     */
    override fun toString(): String {
        return "ProgramCreationData(goal=$goal, location=$location, chestSize=$chestSize, waistSize=$waistSize, hipsSize=$hipsSize, physicalLevel=$physicalLevel, trainingDays=$trainingDays)"
    }


}
