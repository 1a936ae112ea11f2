/*
 * Presenter that turns a user's training-program edits into API calls and reports the outcome to
 * the attached view. getTrainingProgram reads the last saved program from the repository, while
 * each change method builds a request from enum or numeric values, runs the API call on the IO
 * scheduler and delivers the result on the Android main thread. Every subscription is added to the
 * compositeDisposable inherited from BasePresenter. When that is null, the safe call skips its
 * argument, so the request is never built into a subscription. Successful edits call
 * onEditComplete, and failed edits go through handleError.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.enums.Days
import com.briderix.enums.PhysicalLevel
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingProgramApi
import com.briderix.mvp.model.dto.EditGoalRequest
import com.briderix.mvp.model.dto.EditLocationRequest
import com.briderix.mvp.model.dto.EditMeasurementsRequest
import com.briderix.mvp.model.dto.EditPhysicalLevelRequest
import com.briderix.mvp.model.dto.EditTrainingDaysRequest
import com.briderix.mvp.model.dto.EditTrainingProgramRequest
import com.briderix.mvp.view.ChangeTrainingProgramView
import com.briderix.repository.DataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Both dependencies come through the injected constructor, and the view is typed to
 * ChangeTrainingProgramView by BasePresenter.
 */
class ChangeTrainingProgramPresenter @Inject constructor(private val trainingProgramApi: TrainingProgramApi,
                                                         private val dataRepository: DataRepository) : BasePresenter<ChangeTrainingProgramView>() {
    override fun onViewAttached() {
        logD(this, "change TP presenter onViewAttached")
    }

    override fun onViewDetached() {
        logD(this, "change TP presenter onViewDetached")
    }

    /**
     * No subscribeOn or observeOn is applied here, so the threads used depend on the stream
     * getLastSavedTrainingProgram returns.
     */
    fun getTrainingProgram() {
        // This check only logs, because the safe call below already skips the whole subscription
        // when the disposable is null.
        if (compositeDisposable == null) {
            logD(this, "change presenter composite disposable == null")
        }
        compositeDisposable?.add(
                dataRepository.getLastSavedTrainingProgram()
                        .subscribe({
                            logD(this, "getting training program")
                            view?.setTrainingProgram(it)
                        }, {
                            logE(this, "error while getting trainingProgram $it")
                            it.printStackTrace()
                            view?.showMessage(R.string.error_while_loading_personal_program)
                        })
        )
    }

    /**
     * Every argument defaults to null and only non-null ones are written into the request, so
     * changeTrainingProgram(goal = g) sends a request with just trainingType set.
     */
    fun changeTrainingProgram(location: TrainingLocation? = null,
                              goal: TrainingGoal? = null,
                              physicalLevel: PhysicalLevel? = null,
                              days: Set<Days>? = null) {
        val editTrainingProgramRequest = EditTrainingProgramRequest()
        val changingDays = mutableListOf<String>()
        // A null set leaves the list empty, as an empty set does.
        days?.forEach { changingDays.add(it.day) }
        // An empty list leaves days unset instead of sending an empty array, so clearing all days
        // cannot be expressed through this method.
        if (changingDays.isNotEmpty()) {
            editTrainingProgramRequest.days = ArrayList(changingDays)
        }
        // The goal's value is sent in the trainingType field, not a field named goal.
        goal?.let { editTrainingProgramRequest.trainingType = it.goal }
        physicalLevel?.let { editTrainingProgramRequest.physicalLevel = it.level }
        location?.let { editTrainingProgramRequest.location = it.location }
        compositeDisposable?.add(
                trainingProgramApi.editTrainingProgram(editTrainingProgramRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            logD(this, "training program changed")
                            view?.onEditComplete()
                        }, {
                            handleError(it)
                        })
        )
    }

    /**
     * Single-field edits like this one use their own endpoint and request type instead of the
     * combined request above.
     */
    fun changeGoalSetting(goal: TrainingGoal) {
        compositeDisposable?.add(
                trainingProgramApi.editTrainingGoal(EditGoalRequest(goal.goal))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.onEditComplete()
                        }, {
                            handleError(it)
                        })
        )
    }

    fun changeLocationSetting(location: TrainingLocation) {
        compositeDisposable?.add(
                trainingProgramApi.editTrainingLocation(EditLocationRequest(location.location))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.onEditComplete()
                        }, {
                            handleError(it)
                        })
        )
    }

    /**
     * Unlike changeTrainingProgram, an empty set here is still sent, as an empty list.
     */
    fun changeTrainingDays(days: Set<Days>) {
        val changingDays = mutableListOf<String>()
        days.forEach { changingDays.add(it.day) }
        compositeDisposable?.add(
                trainingProgramApi.editTrainingDays(EditTrainingDaysRequest(ArrayList(changingDays)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.onEditComplete()
                        }, {
                            handleError(it)
                        })
        )
    }

    fun changePhysicalLevel(physicalLevel: PhysicalLevel) {
        compositeDisposable?.add(
                trainingProgramApi.editPhysicalLevel(EditPhysicalLevelRequest(physicalLevel.level))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.onEditComplete()
                        }, {
                            handleError(it)
                        })
        )
    }

    fun changeMeasurements(chestSize: Double, waistSize: Double, hipsSize: Double) {
        // The request constructor takes hips, waist, chest, the reverse of this method's parameter
        // order, so the arguments are swapped on purpose to line up. For example,
        // changeMeasurements(90.0, 70.0, 95.0) passes (95.0, 70.0, 90.0).
        val editMeasurementsRequest = EditMeasurementsRequest(hipsSize, waistSize, chestSize)
        compositeDisposable?.add(
                trainingProgramApi.editBodyMeasurements(editMeasurementsRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.onEditComplete()
                        }, {
                            handleError(it)
                        })
        )
    }

    /**
     * A failed edit shows the failure message, then hands the error to onEditError.
     */
    private fun handleError(exception: Throwable) {
        logE(this, "error in edit $exception")
        view?.showMessage(R.string.error_while_editing_training_program)
        // The view is read with safe calls, so after detach neither the message nor onEditError
        // runs, and only the log line and stack trace remain.
        view?.onEditError(exception)
        exception.printStackTrace()
    }
}
