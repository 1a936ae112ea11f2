/*
 * Converts a server training-program payload, which carries its fields as text, into the app's
 * TrainingProgram model. toTrainingProgram copies id, title and description, maps the goal text to
 * a TrainingGoal, splits the days text into Days values, upper-cases the location into a
 * TrainingLocation, and converts each nested TrainingDto with toTraining.
 */
package com.briderix.mvp.model.dto

import com.briderix.data.TrainingProgram
import com.briderix.enums.Days
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import java.util.Locale

class TrainingProgramDto {
    var id: Int = 0
    var title: String? = null
    var description: String? = null
    var location: String? = null
    var trainingType: String? = null
    var days: String? = null
    var trainings: MutableList<TrainingDto>? = null
    var userStatsId: Int? = 0

    override fun toString(): String {
        return "TrainingProgramResponse(id=$id, title=$title, description=$description, exercises=$trainings)"
    }

    /**
     * Null fields leave the new TrainingProgram's defaults untouched. Goal, days and location
     * share one try block, so an IllegalArgumentException skips the rest of that block but keeps
     * whatever was already set, and is only logged. The trainings are copied after the block, so
     * they are always added.
     */
    fun toTrainingProgram(): TrainingProgram {
        val trainingProgram = TrainingProgram()
        trainingProgram.id = this.id
        val programTitle = this.title
        val programDescription = this.description
        val programType: String? = this.trainingType
        val location = this.location
        val days = this.days

        programTitle?.let{ trainingProgram.programTitle  = programTitle}

        programDescription?.let { trainingProgram.description = programDescription }
        try {
            // The goal text is compared exactly and case-sensitively, and any text matching none
            // of the three cases falls back to ATHLETICISM.
            programType?.let{
                val trainingGoal =
                        if (it == TrainingGoal.ATHLETICISM.goal) {
                            TrainingGoal.ATHLETICISM}
                        else if(it == TrainingGoal.EMACIATION.goal){
                            TrainingGoal.EMACIATION
                        }
                        else if(it == "Mass set"){
                            TrainingGoal.MASS_SET
                        }
                        else {
                            TrainingGoal.ATHLETICISM
                        }

                    trainingProgram.goal = trainingGoal
                }

            // days are stored as a single string separated by "_"
            days?.let {
                // An empty days string still splits into one empty element, which is passed to
                // parseDay.
                for (day in it.split("_")) {
                    trainingProgram.days.add(Days.parseDay(day))
                }
            }

            // Upper-casing with Locale.ROOT turns "home" into "HOME" whatever the device locale
            // is. Text naming no constant makes valueOf throw, and the catch below handles it.
            location?.let{
                    trainingProgram.location = TrainingLocation.valueOf(location.toUpperCase(
                            Locale.ROOT))}

        } catch (e: IllegalArgumentException) {
            logE(this, "error parsing TrainingProgramResponse ${e.message}")
            e.printStackTrace()
        }

        trainings?.let(){
            trainingProgram.trainings.addAll(it.map { dto -> dto.toTraining()})
        }

        logD(this, "exercises in training program ${trainingProgram.trainings.size}")
        return trainingProgram
    }

}
