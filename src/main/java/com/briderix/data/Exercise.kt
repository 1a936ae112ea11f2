/*
 * Describes an exercise's text, media links, muscle group and equipment, plus a mutable
 * ExerciseData that decides whether it is run on a timer or counted in reps. The nested Builder
 * collects the same fields in mutable properties, with the same defaults, and passes them to the
 * constructor. Equality and hashing look only at the exercise's own descriptive fields.
 * breathingTips, isFeatured and exerciseData never affect them.
 */
package com.briderix.data

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.enums.MuscleGroup

class Exercise(
        val id: Int = 0,
        val title: String = FitStarApplication.instance.getString(R.string.exercise),
        val description: String = "",
        val imageUrl: String = "",
        val videoUrl: String = "",
        val previewVideoUrl: String = "",
        val muscleGroup: MuscleGroup = MuscleGroup.ARMS,
        val duration: Int = 0,
        val equipment: String = "",
        val breathingTips: String = "",
        val isTwoSide: Boolean = false,
        val isFeatured: Boolean = false,
        val exerciseData : ExerciseData = ExerciseData()
) {

    /**
     * Recomputed on every read, so it follows later changes to the mutable exerciseData.
     */
    val exerciseType: Int
        get() =
            when{
                // An id of -1 is ExerciseData's default, so data with an unassigned id counts as
                // reps whatever its sets and time.
                exerciseData.id == -1 -> TYPE_REPS
                // Timer only when there are no sets but a positive time: sets=0 and time=30 gives
                // TYPE_TIMER, while sets=3 and time=30 or sets=0 and time=0 gives TYPE_REPS.
                exerciseData.sets<=0 && exerciseData.time > 0 -> TYPE_TIMER
                else -> TYPE_REPS
            }


    class Builder {
        var id: Int = 0
        /**
         * The default title is read from the application's string resources each time a Builder is
         * created.
         */
        var title: String = FitStarApplication.instance.getString(R.string.exercise)
        var description: String = ""
        var imageUrl: String = ""
        var videoUrl: String = ""
        var previewVideoUrl: String = ""
        var muscleGroup: MuscleGroup = MuscleGroup.ARMS
        var duration: Int = 0
        var equipment: String = ""
        var breathingTips: String = ""
        var isTwoSide: Boolean = false
        var isFeatured: Boolean = false
        var exerciseData: ExerciseData = ExerciseData()

        /**
         * Arguments are positional and many share the String type, so a wrong order would still
         * compile. They must follow the constructor's parameter order.
         */
        fun build(): Exercise {
            return Exercise(id, title, description, imageUrl, videoUrl, previewVideoUrl, muscleGroup, duration,
                    equipment, breathingTips, isTwoSide, isFeatured, exerciseData)
        }
    }

    /**
     * Leaves out muscleGroup, breathingTips, isTwoSide and isFeatured. The embedded newlines
     * spread the text over several lines.
     */
    override fun toString(): String {
        return "Exercise(" +
                "\nid=$id, title='$title'," +
                "\n description='$description', " +
                "\nimageUrl='$imageUrl', " +
                "\nvideoUrl='$videoUrl', " +
                "\nequip='$equipment'"+
                "\npreviewVideoUrl='$previewVideoUrl', duration=$duration, " +
                "\n exerciseData $exerciseData" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Exercise

        // Ten fields are compared here. Two exercises with different exerciseData are still equal.
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (imageUrl != other.imageUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (previewVideoUrl != other.previewVideoUrl) return false
        if (muscleGroup != other.muscleGroup) return false
        if (isTwoSide != other.isTwoSide) return false
        if(duration != other.duration) return false
        if(equipment != other.equipment) return false

        return true
    }

    /**
     * Combines the same ten fields that equals compares, so equal exercises always hash alike. A
     * field added to equals must also be added here.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + previewVideoUrl.hashCode()
        result = 31 * result + muscleGroup.hashCode()
        result = 31 * result + isTwoSide.hashCode()
        result = 31 * result + duration
        result = 31 * result + equipment.hashCode()
        return result
    }

    companion object {
        /**
         * The only values exerciseType returns.
         */
        const val TYPE_TIMER = 0
        const val TYPE_REPS = 1
    }
}
