/*
 * Jackson-deserialized exercise record that toExercise copies into an Exercise through
 * Exercise.Builder. Unknown JSON properties are ignored, so extra server fields do not fail
 * parsing. Each nullable field is copied only when present, so a null leaves the builder's own
 * value in place. The muscle group string is turned into a MuscleGroup constant, and a bad name is
 * logged without stopping the conversion.
 */
package com.briderix.mvp.model.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.briderix.data.Exercise
import com.briderix.data.ExerciseData
import com.briderix.enums.MuscleGroup
import com.briderix.extensions.logE

import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
class ExerciseDto {


    var id = 0
    var title: String? = ""
    var description: String? = ""
    var imageUrl: String? = ""
    var videoUrl: String? = ""
    var previewVideoUrl: String? = ""
    var duration: Int? = 0
    var muscleGroups: String? = ""
    var muscleGroupsLocal: String? = ""
    var favourite: Boolean? = null
    var exerciseData: ExerciseData? = null
    var equipment: String? = ""
    var breathingTips: String? = ""
    var isTwoSide = false

    /**
     * Builds the domain object field by field; id and isTwoSide are non-null and always copied,
     * while the rest go through null checks.
     */
    fun toExercise(): Exercise{
        val builder = Exercise.Builder()
        builder.id = id
        title?.let { builder.title = it }
        description?.let { builder.description = it }
        imageUrl?.let { builder.imageUrl = it }
        videoUrl?.let { builder.videoUrl = it }
        previewVideoUrl?.let { builder.previewVideoUrl = it }
        duration?.let { builder.duration = it }
        // The favourite flag from the response is stored as the builder's isFeatured.
        favourite?.let { builder.isFeatured = it }
        muscleGroups?.let {
            try {
                // Empty strings skip the lookup, since valueOf("") would throw.
                if (it.isNotEmpty()) {
                    // Uppercasing with Locale.ROOT keeps the result the same under any device
                    // locale, so "abs" becomes "ABS" before the enum lookup.
                    builder.muscleGroup = MuscleGroup.valueOf(it.toUpperCase(Locale.ROOT))
                }
            } catch (e: IllegalArgumentException) {
                logE(this, "error parsing ($it) Exercise Response ${e.message}")
                e.printStackTrace()
            }
        }
        exerciseData?.let { builder.exerciseData = it }
        equipment?.let { builder.equipment = it }
        breathingTips?.let { builder.breathingTips = it }
        builder.isTwoSide = isTwoSide
        return builder.build()
    }

    override fun toString(): String {
        return "ExerciseDto(id=$id, title=$title, description=$description, imageUrl=$imageUrl, videoUrl=$videoUrl, previewVideoUrl=$previewVideoUrl, duration=$duration, muscleGroups=$muscleGroups, muscleGroupsLocal=$muscleGroupsLocal, isTwoSide=$isTwoSide breathingTips=$breathingTips, favourite=$favourite);"
    }


}
