/*
 * Maps a training parsed from JSON into the Training domain model. toTraining and
 * toTrainingWithSpecificDate build the same Training and differ only in which date they use. Both
 * send string fields through private converters: trainingType, pace and location become enum
 * constants by name, and bodyPart is matched against the enum's bodyPart text. Nested exercise and
 * alternative DTO lists are converted element by element. An enum name that cannot be parsed is
 * logged and becomes null, so the conversion does not fail.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.data.AlternativeExercises
import com.briderix.data.Exercise
import com.briderix.data.ExerciseData
import com.briderix.data.Training
import com.briderix.enums.BodyPart
import com.briderix.enums.Pace
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.logE

@JsonIgnoreProperties(ignoreUnknown = true)
class TrainingDto {
    var id: Int = 0
    var title: String? = ""
    var description: String? = ""
    var gender: String? = ""
    var trainingType: String? = ""
    var restInformation: String? = ""
    var bodyPart: String? = ""
    var imageUrl: String? = ""
    var duration: Long? = 0
    var pace: String? = ""
    var favourite: Boolean? = false
    var location: String? = ""
    var equipment: String? = ""
    var exercises: List<ExerciseDto>? = null
    var date: Long? = null
    var tpExerciseId: Int? = null
    var completed: Boolean? = null
    /**
     * Raw per-exercise data, copied into a new mutable list on conversion so the Training does not
     * share this list instance.
     */
    var trainingExerciseData: List<ExerciseData>? = null
    var alternativeExerciseResponses: List<AlternativeExerciseDto>? = null

    /**
     * Builds a Training that carries this DTO's own date, which may be null.
     */
    fun toTraining(): Training {
        val exerciseData = trainingExerciseData?.toMutableList()
        return Training(
            id = this.id,
            title = this.title,
            description = this.description,
            gender = this.gender,
            trainingType = stringToGoal(trainingType),
            restInformation = this.restInformation,
            bodyPart = stringToBodyPart(this.bodyPart),
            imageUrl = this.imageUrl,
            duration = duration,
            pace = stringToPace(this.pace),
            favourite = this.favourite,
            location = stringToLocation(this.location),
            equipment = this.equipment,
            exercises = convertExerciseDtoListToExerciseList(this.exercises),
            date = this.date,
            tpExerciseId = this.tpExerciseId,
            completed = this.completed,
            trainingExerciseData = exerciseData,
            alternativeExercises = convertAlternativeExercisesDto(this.alternativeExerciseResponses)
        )
    }

    /**
     * Same mapping as toTraining, except that date is always specifiedDate and this DTO's date is
     * ignored; keep the two argument lists in step when adding fields.
     */
    fun toTrainingWithSpecificDate(specifiedDate: Long): Training {
        val exerciseData = trainingExerciseData?.toMutableList()
        return Training(
            id = this.id,
            title = this.title,
            description = this.description,
            gender = this.gender,
            trainingType = stringToGoal(trainingType),
            restInformation = this.restInformation,
            bodyPart = stringToBodyPart(this.bodyPart),
            imageUrl = this.imageUrl,
            duration = duration,
            pace = stringToPace(this.pace),
            favourite = this.favourite,
            location = stringToLocation(this.location),
            equipment = this.equipment,
            exercises = convertExerciseDtoListToExerciseList(this.exercises),
            date = specifiedDate,
            tpExerciseId = this.tpExerciseId,
            completed = this.completed,
            trainingExerciseData = exerciseData,
            alternativeExercises = convertAlternativeExercisesDto(this.alternativeExerciseResponses)
        )
    }

    /**
     * Null input gives null; otherwise each element goes through toAlternativeExercises into a new
     * mutable list, so an empty input gives an empty list, not null.
     */
    private fun convertAlternativeExercisesDto(alternativeExerciseResponses: List<AlternativeExerciseDto>?): MutableList<AlternativeExercises>? {
        alternativeExerciseResponses?.let {
            return it.map { it.toAlternativeExercises() }.toMutableList()
        } ?: return null
    }

    /**
     * Same null-preserving pattern as the alternatives converter, using toExercise on each
     * element.
     */
    private fun convertExerciseDtoListToExerciseList(exerciseDto: List<ExerciseDto>?): MutableList<Exercise>? {
        exerciseDto?.let { return it.map { it.toExercise() }.toMutableList() } ?: return null
    }

    /**
     * Returns null for null input; otherwise the uppercased text must match a TrainingGoal
     * constant name, so "athleticism" becomes ATHLETICISM.
     */
    private fun stringToGoal(trainingType: String?): TrainingGoal? {
        trainingType?.let {
            return try {
                // The space in "Mass set" cannot match the MASS_SET constant name through valueOf,
                // so that text is mapped explicitly before the general lookup.
                if (trainingType.uppercase() == "MASS SET") {
                    TrainingGoal.MASS_SET
                } else {
                    TrainingGoal.valueOf(
                        trainingType.uppercase()
                    )
                }
            } catch (e: IllegalArgumentException) {
                // valueOf throws IllegalArgumentException for unknown names, including the
                // empty-string default; the error is logged and the field becomes null instead of
                // aborting toTraining.
                logE(this, "TrainingDTO toTraining() ${e.message}")
                e.printStackTrace()
                null
            }
        } ?: return null
    }

    /**
     * Uppercases the text and looks it up as a Pace constant name; null input gives null, and an
     * unknown name gives null after logging.
     */
    private fun stringToPace(pace: String?): Pace? {
        pace?.let {
            return try {
                Pace.valueOf(pace.uppercase())
            } catch (e: IllegalArgumentException) {
                logE(this, "TrainingDTO toTraining() ${e.message}")
                e.printStackTrace()
                null
            }
        } ?: return null
    }

    /**
     * Same lookup as stringToPace, against TrainingLocation constant names.
     */
    private fun stringToLocation(location: String?): TrainingLocation? {
        location?.let {
            return try {
                TrainingLocation.valueOf(location.uppercase())
            } catch (e: IllegalArgumentException) {
                logE(this, "TrainingDTO toTraining() ${e.message}")
                e.printStackTrace()
                null
            }
        } ?: return null
    }

    /**
     * Compares the exact, case-sensitive text with each constant's bodyPart value; any non-null
     * text that matches none falls back to GENERAL, while null stays null.
     */
    private fun stringToBodyPart(bodyPart: String?): BodyPart? {
        bodyPart?.let {
            return when {
                bodyPart == BodyPart.LOWER_BODY.bodyPart -> BodyPart.LOWER_BODY
                bodyPart == BodyPart.UPPER_BODY.bodyPart -> BodyPart.UPPER_BODY
                bodyPart == BodyPart.GENERAL.bodyPart -> BodyPart.GENERAL
                else -> BodyPart.GENERAL
            }
        } ?: return null
    }

    /**
     * Leaves out description, gender, restInformation and tpExerciseId.
     */
    override fun toString(): String {
        return "TrainingDto(id=$id, title=$title, trainingType=$trainingType, bodyPart=$bodyPart, imageUrl=$imageUrl, duration=$duration," +
                " pace=$pace, favourite=$favourite, location=$location, equipment=$equipment, exercises=$exercises, date=$date, completed=$completed, " +
                "trainingExerciseData=$trainingExerciseData, alternativeExerciseResponses=$alternativeExerciseResponses)"
    }
}
