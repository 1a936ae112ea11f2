/*
 * Mutable description of a whole training program: its goal, location, physical level, training
 * days and trainings.
 */
package com.briderix.data

import com.briderix.enums.Days
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation

class TrainingProgram {
    var id: Int = 0

    var physicalLevel: String? = null
    var programTitle: String = "TP"
    var description: String = ""

    var goal: TrainingGoal = TrainingGoal.EMACIATION

    var location: TrainingLocation = TrainingLocation.GYM

    /**
     * LinkedHashSet keeps days in the order they were added and drops any duplicate day.
     */
    val days: MutableSet<Days> = LinkedHashSet()

    val trainings: MutableList<Training> = ArrayList()

    override fun toString(): String {
        return "TrainingProgram(id=$id, programTitle='$programTitle', description='$description', goal=$goal, location=$location, days=$days, exercises=$trainings,"
    }


}
