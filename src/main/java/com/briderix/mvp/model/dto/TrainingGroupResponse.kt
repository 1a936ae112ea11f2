/*
 * Turns a JSON group of trainings into a TrainingGroup, converting each TrainingDto with
 * toTraining and choosing the group's goal from trainingType.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.data.Training
import com.briderix.data.TrainingGroup
import com.briderix.enums.TrainingGoal

@JsonIgnoreProperties(ignoreUnknown = true)
class TrainingGroupResponse {
    var trainingType: String? = ""
    var trainingResponse: List<TrainingDto>? = null

    fun toTrainingGroup(): TrainingGroup {
        val trainingGroup = TrainingGroup()
        // When trainingType is null, the title keeps TrainingGroup's default.
        trainingType?.let {
            trainingGroup.trainingGroupTitle = it
        }
        trainingResponse?.let {
            // addAll appends to the group's existing trainings list.
            trainingGroup.trainings.addAll(it.map { trainingDto -> trainingDto.toTraining() })
        }
        trainingGroup.trainingGroupType =
            when {
                trainingType == TrainingGoal.ATHLETICISM.goal -> TrainingGoal.ATHLETICISM
                trainingType == TrainingGoal.EMACIATION.goal -> TrainingGoal.EMACIATION
                trainingType == "Mass set" -> TrainingGoal.MASS_SET
                else -> TrainingGoal.ATHLETICISM
            }
        return trainingGroup
    }

    override fun toString(): String {
        return "TrainingGroupResponse(trainingType=$trainingType, trainingResponse=$trainingResponse)"
    }


}
