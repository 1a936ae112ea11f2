/*
 * Presenter for the paused-workout screen, which reports a finished training and the user's rating
 * to the server. On attach it reads the last saved user from DataRepository and keeps its
 * actualProgramId. setTrainingFinished needs that id: it builds the exercise summary from
 * WorkoutState and posts it. Every completed path ends in finishTraining on the view, with the
 * server response or an empty TrainingCompleteResponse.
 */
package com.briderix.mvp.presenter

import com.briderix.data.UsersMe
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.view.PausedWorkoutView
import com.briderix.repository.DataRepository
import com.briderix.workout.WorkoutState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class PausedWorkoutPresenter @Inject constructor(
    private val trainingApi: TrainingApi,
    private val dataRepository: DataRepository
) : BasePresenter<PausedWorkoutView>() {

    /**
     * -1 means no program id has been loaded yet; setTrainingFinished treats it as "cannot
     * report".
     */
    var trainingProgramId: Int = -1

    override fun onViewAttached() {
        // The saved user is read on the main thread. Until this emits, trainingProgramId stays -1,
        // so a finish called before then skips the server.
        compositeDisposable?.add(dataRepository
            .getLastSavedUser()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { me: UsersMe ->
                    logD(this, "subscription TP id: ${me.actualProgramId} in load")
                    trainingProgramId = me.actualProgramId
                },
                { e: Throwable ->
                    logE(this, "users/me not in memory")
                    e.printStackTrace()
                })
        )
    }

    override fun onViewDetached() {
    }

    fun setTrainingFinished(trainingId: Int, tpExerciseId: Int) {
        // For example, trainingProgramId = -1 with tpExerciseId = 7 ends the training with an
        // empty response and sends no request.
        if (trainingProgramId == -1 || tpExerciseId == -1) {
            view?.finishTraining(TrainingCompleteResponse())
            return
        }

        // The summary is built from WorkoutState for this training id and the loaded program id,
        // and is posted under tpExerciseId.
        val exercises = WorkoutState.generateSummary(trainingId, trainingProgramId)
        logD(this, "request exercises size = ${exercises.size}")

        compositeDisposable?.add(
            trainingApi.informTrainingCompleted(tpExerciseId, exercises)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: TrainingCompleteResponse ->
                        logD(this, "inform id $trainingId complete")
                        // The repository is marked only after the server accepts the report; the
                        // error branch leaves it unchanged.
                        dataRepository.setLastTrainingComplete()
                        view?.finishTraining(response)
                    },
                    { e: Throwable ->
                        logE(this, "error ${e.message}")
                        e.printStackTrace()
                        // Failure still finishes the training, with an empty response, so the
                        // screen is not left waiting.
                        view?.finishTraining(TrainingCompleteResponse())
                    })
        )
    }

    /**
     * Sends the rating once and only logs the result; the view gets no callback either way.
     */
    fun informAboutRating() {
        logD(this, "start informing server; user has rated")
        compositeDisposable?.add(
            trainingApi.informUserRated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logD(this, "rated successfully")
                    },
                    { e: Throwable ->
                        logE(this, "error ${e.message}")
                        e.printStackTrace()
                    })
        )
    }
}
