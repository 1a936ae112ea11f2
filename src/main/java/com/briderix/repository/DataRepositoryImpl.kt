/*
 * Keeps the last saved exercise, program, training and user in one process-wide object, so all
 * callers share them. Each getter wraps the current field in a stream, and each kind of stream
 * reports a missing value in its own way.
 */
package com.briderix.repository

import com.briderix.data.Exercise
import com.briderix.data.Training
import com.briderix.data.TrainingProgram
import com.briderix.data.UsersMe
import com.briderix.extensions.logD

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

object DataRepositoryImpl : DataRepository {

    var exercise: Exercise? = null

    var trainingProgram: TrainingProgram? = null

    var training: Training? = null

    var usersMe: UsersMe? = null

    override fun saveExercise(exercise: Exercise) {
        this.exercise = exercise
    }

    override fun getLastSavedExercise(): Maybe<Exercise> {
        // When nothing is saved, this completes without a value rather than failing.
        return exercise?.let {
            Maybe.just(it)
        } ?: Maybe.empty()
    }

    override fun saveTrainingProgram(trainingProgram: TrainingProgram) {
        this.trainingProgram = trainingProgram
    }

    /**
     * A missing program becomes an IllegalStateException error, not an empty result.
     */
    override fun getLastSavedTrainingProgram(): Single<TrainingProgram> {
        return trainingProgram?.let {
            Single.just(it)
        } ?: Single.error(IllegalStateException())
    }

    override fun saveTraining(training: Training) {
        this.training = training
    }

    override fun getLastSavedTraining(): Observable<Training> {
        // When no training is saved, subscribers get completion with no items.
        return if (training != null) {
            logD(this, "sending training")
            Observable.just(training)
        } else {
            logD(this, "sending empty")
            Observable.empty()
        }
    }

    /**
     * Changes the stored training object in place and does nothing if none is saved. Later
     * emissions from getLastSavedTraining carry the flag.
     */
    override fun setLastTrainingComplete() {
        training?.completed = true
    }

    override fun saveUser(usersMe: UsersMe?) {
        this.usersMe = usersMe
    }

    /**
     * If no user is saved, or saveUser was given null, subscribers get an error.
     */
    override fun getLastSavedUser(): Single<UsersMe> =
        usersMe?.let {
            Single.just(it)
        } ?: Single.error(IllegalStateException("No saved user"))
}
