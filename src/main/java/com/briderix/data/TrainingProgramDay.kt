/*
 * Holds the state of one weekday in a program, linking that day to a training and to flags for
 * progress and featuring.
 */
package com.briderix.data

import com.briderix.enums.Days

class TrainingProgramDay {
    var hasPassed: Boolean = false
    var isComplete: Boolean = false
    var isToday: Boolean = false
    var isTrainingFeatured: Boolean = false

    /**
     * Days start as rest days; toString reports trainingToday as the negation of this flag.
     */
    var isRestDay: Boolean = true


    var training: Training = Training()

    var day: Days = Days.MON

    override fun toString(): String {
        return "TrainingProgramDay(hasPassed=$hasPassed, isComplete=$isComplete, training Id = ${training.id}, isRestDay=$isRestDay, isToday=$isToday, trainingToday=${!isRestDay}, day=$day)"
    }


}
