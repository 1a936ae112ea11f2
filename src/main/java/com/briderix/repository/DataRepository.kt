/*
 * Declares a store for the most recently saved exercise, training program, training and user. Each
 * one is handed back as an RxJava stream, and the stream type differs per item, which sets how a
 * missing value shows up.
 */
package com.briderix.repository

import com.briderix.data.Exercise
import com.briderix.data.Training
import com.briderix.data.TrainingProgram
import com.briderix.data.UsersMe

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface DataRepository {

    fun saveExercise(exercise: Exercise)

    fun getLastSavedExercise(): Maybe<Exercise>

    fun saveTrainingProgram(trainingProgram: TrainingProgram)

    fun getLastSavedTrainingProgram(): Single<TrainingProgram>

    fun saveTraining(training: Training)

    fun getLastSavedTraining(): Observable<Training>

    fun setLastTrainingComplete()

    /**
     * Takes a nullable user, so passing null clears the stored one.
     */
    fun saveUser(usersMe: UsersMe?)

    fun getLastSavedUser(): Single<UsersMe>
}
