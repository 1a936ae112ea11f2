/*
 * Groups a titled list of trainings under one goal, which defaults to EMACIATION; toString prints
 * the goal's text, not the enum name.
 */
package com.briderix.data

import com.briderix.enums.TrainingGoal

class TrainingGroup {
    var trainingGroupTitle: String = ""
    var trainingGroupType: TrainingGoal = TrainingGoal.EMACIATION
    val trainings: MutableList<Training> = ArrayList()

    override fun toString(): String {
        return "TrainingGroup(trainingGroupTitle='$trainingGroupTitle', type=${trainingGroupType.goal}, exercises=$trainings)"
    }
}
