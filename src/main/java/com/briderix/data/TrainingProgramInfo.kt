/*
 * Turns the loose string fields of a TrainingProgramInfoDto into typed, immutable program
 * settings. fromDto maps each field on its own, and every unknown or null value falls back to a
 * fixed default instead of failing.
 */
package com.briderix.data

import com.briderix.enums.Days
import com.briderix.enums.PhysicalLevel
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.mvp.model.dto.TrainingProgramInfoDto

data class TrainingProgramInfo(val location: TrainingLocation,
                               val trainingType: TrainingGoal,
                               val physicalLevel: PhysicalLevel,
                               val days: Set<Days>) {

    companion object {

        fun fromDto(trainingProgramInfoDto: TrainingProgramInfoDto): TrainingProgramInfo {

            val location: String? = trainingProgramInfoDto.location

            // Only the exact strings "Gym" and "Home" match, so null, other casing or any other
            // text yields HOME.
            val trainingLocation = when (location) {
                "Gym" -> TrainingLocation.GYM
                "Home" -> TrainingLocation.HOME
                else -> TrainingLocation.HOME
            }

            val type: String? = trainingProgramInfoDto.trainingType
            // Compares the DTO text with each goal's goal string; null or unrecognised text yields
            // ATHLETICISM.
            val trainingType = when {
                type == TrainingGoal.ATHLETICISM.goal -> TrainingGoal.ATHLETICISM
                type == TrainingGoal.MASS_SET.goal -> TrainingGoal.MASS_SET
                type == TrainingGoal.EMACIATION.goal -> TrainingGoal.EMACIATION
                else -> TrainingGoal.ATHLETICISM
            }

            val level: String? = trainingProgramInfoDto.physicalLevel
            // Matches each PhysicalLevel's level string; null or unrecognised text yields LOW.
            val physicalLevel = when {
                level == PhysicalLevel.LOW.level -> PhysicalLevel.LOW
                level == PhysicalLevel.MIDDLE.level -> PhysicalLevel.MIDDLE
                level == PhysicalLevel.HIGH.level -> PhysicalLevel.HIGH
                else -> PhysicalLevel.LOW
            }

            val days = trainingProgramInfoDto.days
            val daySet = mutableSetOf<Days>()

            // A null or empty list gives an empty set; null or blank entries are skipped, and a
            // day that is parsed twice is stored once.
            if (!days.isNullOrEmpty())
                for (day in days) {
                    if (day != null && day.isNotBlank()) {
                        daySet.add(Days.parseDay(day))
                    }
                }


            return TrainingProgramInfo(trainingLocation, trainingType, physicalLevel, daySet)
        }
    }
}
