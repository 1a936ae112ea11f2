/*
 * Holds one process-wide workout session: the exercise entries built from a plan, plus cursors for
 * the active exercise, the previewed exercise and the current attempt. initStartingState must run
 * first, because it rebuilds the list and resets the cursors to -1 and 0. Callers then advance
 * with incrementActiveExercise before completeActiveExercise, since index -1 would throw.
 * generateSummary flattens the entries into CompletedExerciseDto records.
 */
package com.briderix.workout

import com.briderix.data.Exercise
import com.briderix.mvp.model.dto.CompletedExerciseDto

object WorkoutState {

    private val exercises: MutableList<WorkoutExercise> = ArrayList()

    var activeExerciseIndex = -1
    var previewExerciseIndex = -1
    var currentAttempt = 0
    var isMuted = false
    var isInitialized = false

    fun initStartingState(exerciseList: List<Exercise>) {
        exercises.clear()
        exerciseList.forEach {
            // 0: timer exercise, 1: attempt exercise; other types are skipped
            when (it.exerciseType) {
                Exercise.TYPE_TIMER -> exercises.add(TimerExercise(it, 0, 0))
                Exercise.TYPE_REPS -> exercises.add(AttemptExercise.createInstanceFromExercise(it))
            }
        }
        activeExerciseIndex = -1
        previewExerciseIndex = -1
        isInitialized = true
        currentAttempt = 0
    }

    fun incrementActiveExercise() {
        activeExerciseIndex++
    }

    fun incrementCurrentAttempt() {
        currentAttempt++
    }

    fun completeActiveExercise() {
        // The list is indexed without a bounds check, so activeExerciseIndex must already point at
        // a valid entry; the attempt counter is reset for the next exercise.
        exercises[activeExerciseIndex].isComplete = true
        currentAttempt = 0
        val activeExercise = exercises[activeExerciseIndex]
        if (activeExercise is TimerExercise) {
            // Only timed exercises get a wall-clock stamp here, and generateSummary later reports
            // it as their identifier.
            activeExercise.timestamp = System.currentTimeMillis()
        }
    }

    fun isComplete(position: Int): Boolean {
        return exercises[position].isComplete
    }

    fun getExercisesSize() = exercises.size

    fun getExerciseByPosition(position: Int): WorkoutExercise {
        return exercises[position]
    }

    fun generateSummary(trainingId: Int, trainingProgramId: Int): List<CompletedExerciseDto> {
        val list = ArrayList<CompletedExerciseDto>()
        exercises.forEach {
            if (it is AttemptExercise) {
                it.attempts.forEach { attempt ->
                    val dto = CompletedExerciseDto()
                    dto.exerciseId = it.exercise.id
                    dto.trainingId = trainingId
                    dto.trainingProgramId = trainingProgramId
                    // The larger of the two rep counts is kept, so reps 8 and repsOther 10 gives
                    // 10.
                    dto.reps = Math.max(attempt.reps, attempt.repsOther)
                    // Negative weights are reported as 0.0.
                    dto.weight = if (attempt.weight < 0) 0.0 else attempt.weight
                    dto.identifier = attempt.timestamp
                    list.add(dto)
                }
            }
            if (it is TimerExercise) {
                val dto = CompletedExerciseDto()
                dto.exerciseId = it.exercise.id
                dto.trainingId = trainingId
                dto.trainingProgramId = trainingProgramId
                // This reports the planned time from the exercise data, not currentExerciseTime.
                dto.time = it.exercise.exerciseData.time
                dto.identifier = it.timestamp
                list.add(dto)
            }
        }
        return list
    }

    fun checkCorrectState() {
    }
}
