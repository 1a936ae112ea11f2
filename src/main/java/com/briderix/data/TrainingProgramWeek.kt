/*
 * Tracks how many of a numbered week's trainings are done out of its total.
 */
package com.briderix.data

class TrainingProgramWeek(val weekNumber: Int) {
    var weekStart: Long = 0
    var weekEnd: Long = 10
    var totalTrainingCount: Int = 1
    var completedTrainingCount: Int = 0
        set(value) {
            // Clamps on assignment only: with a total of 1, setting 3 stores 1, and a later change
            // to the total does not clamp again.
            field = if (value > totalTrainingCount)
                totalTrainingCount else value
        }
}
