/*
 * Holds an exercise's planned reps, sets, time and weight type. Jackson can map it from JSON and
 * skips any unknown properties.
 */
package com.briderix.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)

class ExerciseData{
     var exerciseId: Int = 0
    var reps: Int = 0
    var sets: Int = 0
    var time: Int = 0
    /**
     * While this keeps its -1 default, Exercise.exerciseType always reports reps.
     */
    var id: Int = -1
    var weightType:String? = ""

     override fun toString(): String {
         return "ExerciseData(" +
                 "id=$id, " +
                 "exerciseId=$exerciseId, \n" +
                 "weightType=$weightType," +
                 "\n reps=$reps, \n" +
                 "sets=$sets, " +
                 "time=$time" +
                 ")"
     }
 }
