/*
 * Collects the answers of a multi-step program-creation flow into one mutable ProgramCreationData,
 * then sends them to the server as a single TrainingProgramRequest. Each save method overwrites
 * its own fields and logs the whole object, so the steps can run in any order and be repeated.
 * getPersonalUserInfo loads the last saved user into usersMe. It has to finish before
 * createTrainingProgram if the request is to carry the subscription type and the new program id is
 * to be stored on that user. Outcomes reach the view through onUserInfoReady, onProgramCreated and
 * showMessage.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.data.ProgramCreationData
import com.briderix.data.UserConditionStats
import com.briderix.data.UsersMe
import com.briderix.enums.Days
import com.briderix.enums.PhysicalLevel
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.extensions.logIt
import com.briderix.mvp.model.api.TrainingProgramApi
import com.briderix.mvp.model.dto.TrainingProgramRequest
import com.briderix.mvp.view.ProgramCreationView
import com.briderix.repository.DataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProgramCreationPresenter @Inject constructor(private val trainingProgramApi: TrainingProgramApi,
                                                   private val dataRepository: DataRepository) : BasePresenter<ProgramCreationView>() {

    /**
     * Stays null until getPersonalUserInfo succeeds; while null, the request carries a null
     * subscription type and the created program id is not saved.
     */
    private var usersMe: UsersMe? = null
    /**
     * One instance for the presenter's lifetime, so answers accumulate across steps and are not
     * cleared after a request is sent.
     */
    private val programCreation: ProgramCreationData = ProgramCreationData()

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    fun saveTrainingGoal(goal: TrainingGoal) {
        logD(this, "saving training goal $goal")
        logD(this, "possible goals: ${TrainingGoal.values().map { it.goal }}")
        programCreation.goal = goal
        logD(this, "goal set ${programCreation.goal}")
        logIt(programCreation)
    }

    fun saveTrainingLocation(location: TrainingLocation) {
        programCreation.location = location
        logIt(programCreation)
    }

    fun saveTrainingDays(days: Set<Days>) {
        // Clearing first makes this a replacement rather than a merge; passing an empty set leaves
        // the program with no training days.
        programCreation.trainingDays.clear()
        programCreation.trainingDays.addAll(days)
        logIt(programCreation)
    }

    fun saveMeasurements(chestSize: Double, waistSize: Double, hipsSize: Double) {
        programCreation.chestSize = chestSize
        programCreation.waistSize = waistSize
        programCreation.hipsSize = hipsSize
        logIt(programCreation)
    }

    fun saveGender(gender: String?) {
        programCreation.gender = gender
        logIt(programCreation)
    }

    fun saveFirstName(firstName: String?) {
        programCreation.firstName = firstName
        logIt(programCreation)
    }

    fun saveLastName(lastName: String?) {
        programCreation.lastName = lastName
        logIt(programCreation)
    }

    fun saveUserConditionStats(stats: UserConditionStats) {
        programCreation.weight = stats.weight
        programCreation.height = stats.height
        logIt(programCreation)
    }

    private fun requestNewProgram() {
        logD(this, "requestNewProgram")
        // Converts each Days value to its string form in the iteration order of trainingDays, e.g.
        // two selected days give a two-element list.
        val days = ArrayList<String>()
        programCreation.trainingDays.forEach { days.add(it.day) }
        // Uses whatever has been saved so far; fields no step has set keep the values
        // ProgramCreationData starts with.
        val request = TrainingProgramRequest(programCreation.weight, programCreation.height,
                programCreation.hipsSize, programCreation.waistSize,
                programCreation.chestSize, programCreation.location.location,
                programCreation.goal.goal, programCreation.physicalLevel.level,
                usersMe?.subscription?.type, days, programCreation.gender,
                programCreation.firstName, programCreation.lastName)

        // Without this, the ?.add below would silently skip the request and the view would never
        // get a callback.
        if (compositeDisposable == null) {
            logD(this, "compositeDisposable is null")
            compositeDisposable = CompositeDisposable()
        }

        // The network call runs on the io scheduler, and both handlers run on the main thread, so
        // they can touch the view directly.
        compositeDisposable?.add(
                trainingProgramApi.requestNewTrainingProgram(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            logD(this, "training program response $it")
                            // The view is told creation finished whether or not a program came
                            // back; only the non-null branch stores the new id on the user.
                            if (it != null) {
                                val trainingProgram = it.toTrainingProgram()
                                logD(this, "requestNewProgram response successful ${trainingProgram.programTitle}, " +
                                        "id: ${trainingProgram.id}")
                                // The program id is saved only to a user that getPersonalUserInfo
                                // has loaded.
                                usersMe?.let { dataRepository.saveUser(UsersMe.instanceWithNewProgramId(it, trainingProgram.id)) }
                                view?.onProgramCreated()
                            } else {
                                logD(this, " training program == null")
                                view?.onProgramCreated()
                            }
                        }, Consumer {
                            // On failure only an error message is shown; onProgramCreated is not
                            // called, so the view stays on the current step.
                            logE(this, "error while requesting new Program ${it.message}")
                            it.printStackTrace()
                            view?.showMessage(R.string.error_while_loading_personal_program)
                        })
        )
    }

    fun savePhysicalLevel(level: PhysicalLevel) {
        programCreation.physicalLevel = level
        logIt(programCreation)
    }

    /**
     * Public entry point; it sends whatever state the save methods have built up at the moment of
     * the call.
     */
    fun createTrainingProgram() {
        logD(this, "create training program")
        requestNewProgram()
    }

    fun getPersonalUserInfo() {
        // Skipped entirely while compositeDisposable is null. A failure leaves usersMe null and
        // shows an error message.
        compositeDisposable?.add(
                dataRepository.getLastSavedUser()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {
                                    // Kept for the later request, which reads its subscription and
                                    // attaches the new program id to it.
                                    usersMe = it
                                    view?.onUserInfoReady(it)
                                },
                                Consumer {
                                    logE(this, "no saved users/me ${it.message}")
                                    view?.showMessage(R.string.error_while_loading_personal_program)
                                })
        )
    }
}
