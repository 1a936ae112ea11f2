/*
 * Presenter for a running workout. prepareTraining shows the last saved training and loads the
 * user's actual program id into trainingProgramId. sendResults reads that shared field to build a
 * summary, reports completion to the API, and marks the last training complete on success. Every
 * path through sendResults ends in finishTraining, either with the server response or with an
 * empty TrainingCompleteResponse. So prepareTraining has to be called, and its user load has to
 * finish, before results are sent.
 */
package com.briderix.mvp.presenter

import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.view.WorkoutView
import com.briderix.repository.DataRepository
import com.briderix.workout.WorkoutState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WorkoutPresenter @Inject constructor(
        val repository: DataRepository,
        val trainingApi: TrainingApi) : BasePresenter<WorkoutView>() {

    /**
     * Stays -1 until the saved user loads; sendResults sends nothing before that.
     */
    var trainingProgramId = -1

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    fun prepareTraining(){
        compositeDisposable?.add(
                repository.getLastSavedTraining()
                        .subscribe(
                                {
                                    if (it != null) {

                                        view?.setTraining(it)

                                    }
                                },
                                {
                                    logE("error prepareTraining() $it")
                                    it.printStackTrace()
                                }
                        )
        )

        // The training load and the user load are independent subscriptions, and either may finish
        // first.
        initTrainingProgramId()
    }

    /**
     * Only the success callback writes trainingProgramId. If the user is missing, the field keeps
     * -1 and later results fall into the early return of sendResults.
     */
    private fun initTrainingProgramId(){

        compositeDisposable?.add(

                repository.getLastSavedUser()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    logD( "s TP id: " + it.actualProgramId + " in load")
                                    trainingProgramId = it.actualProgramId

                                },
                                {
                                    logE( "users/me not in memory")
                                    it.printStackTrace()
                                }
                        )
        )
    }

    // Finish
    fun sendResults(trainingId:Int, tpExerciseId:Int) {

        // Nothing is sent; the view finishes with an empty response.
        if (trainingProgramId == -1) {
            logE( "training program not found")
            view?.finishTraining(TrainingCompleteResponse())
            return
        }

        // trainingId and the stored program id go only into the summary, while tpExerciseId
        // identifies the completion call itself.
        val summary = WorkoutState.generateSummary(trainingId, trainingProgramId)

        compositeDisposable?.add(
                trainingApi.informTrainingCompleted(tpExerciseId, summary)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {

                                    logD("inform id ${trainingId} complete")

                                    // The repository is marked complete only after the server
                                    // accepts the result, and before the view finishes.
                                    repository.setLastTrainingComplete()

                                    view?.finishTraining(it)

                                },
                                {

                                    logE("error ${it.message}")
                                    it.printStackTrace()

                                    // On failure the view still finishes, with an empty response,
                                    // so the workout ends whether or not the report succeeded.
                                    view?.finishTraining(TrainingCompleteResponse())

                                }
                    )
        )

    }

}
