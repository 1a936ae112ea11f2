/*
 * Models one training session, built by Jackson from JSON or in code, with every constructor
 * argument nullable. Each property replaces a null argument with a fixed default. This lets
 * callers read non-null values no matter what the input held. The default title comes from
 * application string resources, so it is localized.
 */
package com.briderix.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.enums.BodyPart
import com.briderix.enums.Pace
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation

/**
 * Jackson skips JSON fields that have no matching constructor parameter instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Training(
    id: Int? = 0,
    title: String? = localizedDefaultTitle(),
    description: String? = "",
    restInformation: String? = "",
    gender: String? = "",
    trainingType: TrainingGoal? = TrainingGoal.EMACIATION,
    bodyPart: BodyPart? = BodyPart.LOWER_BODY,
    imageUrl: String? = "",
    duration: Long? = 0L,
    pace: Pace? = Pace.LOW,
    favourite: Boolean? = false,
    location: TrainingLocation? = TrainingLocation.GYM,
    equipment: String? = "",
    exercises: MutableList<Exercise>? = mutableListOf(),
    date: Long? = 0L,
    tpExerciseId: Int? = 0,
    completed: Boolean? = false,
    trainingExerciseData: MutableList<ExerciseData>? = mutableListOf(),
    alternativeExercises: MutableList<AlternativeExercises>? = mutableListOf()
) {

    /**
     * Parameter defaults apply only when an argument is omitted, so an explicit null, such as a
     * JSON null, is replaced here by the same default.
     */
    val id: Int = id ?: 0
    val title: String = title ?: localizedDefaultTitle()
    val description: String = description ?: ""
    val restInformation: String = restInformation ?: ""
    val gender: String = gender ?: ""
    val trainingType: TrainingGoal = trainingType ?: TrainingGoal.EMACIATION
    val bodyPart: BodyPart = bodyPart ?: BodyPart.LOWER_BODY
    val imageUrl: String = imageUrl ?: ""
    val duration: Long = duration ?: 0L
    val pace: Pace = pace ?: Pace.LOW
    val favourite: Boolean = favourite ?: false
    val location: TrainingLocation = location ?: TrainingLocation.GYM
    val equipment: String = equipment ?: ""
    val exercises: MutableList<Exercise> = exercises ?: mutableListOf()
    val date: Long = date ?: 0L
    val tpExerciseId: Int = tpExerciseId ?: 0
    /**
     * This is the only mutable scalar, so completion can be marked after the object is built; the
     * lists are mutable too.
     */
    var completed: Boolean = completed ?: false
    val trainingExerciseData: MutableList<ExerciseData> = trainingExerciseData ?: mutableListOf()
    val alternativeExercises: MutableList<AlternativeExercises> = alternativeExercises ?: mutableListOf()

    /**
     * Prints list sizes rather than contents, and the display properties of pace and location
     * rather than the enum names.
     */
    override fun toString(): String {
        return "\nTraining(\n" +
                "id=$id, title='$title', \n" +
                " description=${description}, restInfo=$restInformation\n" +
                "trainingType=$trainingType, bodyPart='$bodyPart',\n" +
                " duration=$duration, pace=${pace.pace}, \n" +
                "favourite=$favourite, location=${location.location}, \n" +
                "equipment='$equipment', \n" +
                "exercises=${exercises.size} " +
                "alternativeExercises=${alternativeExercises.size},\n" +
                "date=$date, trainingExerciseData=${trainingExerciseData.size})"
    }

    companion object {
        /**
         * Reads the resource through FitStarApplication.instance, so that instance must be
         * available whenever a Training gets no title or a null one.
         */
        private fun localizedDefaultTitle(): String {
            return FitStarApplication.instance.getString(R.string.training)
        }
    }
}
