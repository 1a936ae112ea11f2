/*
 * Loads the user's profile, then the current training program, and also finishes subscription
 * purchases. The order is fixed: getUserInfoAndTrainingProgram calls requestProfile, which sets
 * user and saves it through DataRepository, and only then calls requestTrainingProgram. That order
 * matters because the program branches read user.subscription and user.userConditionStats. Either
 * subscription call ends in onSubscriptionDone, which reruns requestProfile and so reloads the
 * program too.
 */
package com.briderix.mvp.presenter

import com.fasterxml.jackson.databind.JsonMappingException
import com.briderix.R
import com.briderix.data.TrainingProgram
import com.briderix.data.UsersMe
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.SubscriptionsApi
import com.briderix.mvp.model.api.TrainingProgramApi
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.dto.CreateSubscriptionRequest
import com.briderix.mvp.view.TrainingProgramView
import com.briderix.repository.DataRepository
import com.briderix.enums.RegistrationSource
import com.briderix.subscription.SubscriptionSender
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TrainingProgramPresenter @Inject constructor(
    val dataRepository: DataRepository,
    val trainingProgramApi: TrainingProgramApi,
    val subscriptionsApi: SubscriptionsApi,
    val usersApi: UsersApi
) : BasePresenter<TrainingProgramView>(), SubscriptionSender {


    /**
     * Set only when requestProfile succeeds. startSubscriptionProcess reads it without a check, so
     * that method must not be called before the profile has loaded.
     */
    lateinit var user: UsersMe
    /**
     * This class only reads it. While it stays true, onSubscriptionDone calls onResubscribe
     * instead of onSubscribeWithNoProgram.
     */
    var hadProgramBefore: Boolean = true

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    fun startSubscriptionProcess() {
        if (user.registrationSource == RegistrationSource.KYIVSTAR) view?.startKyivstarSubscription() else view?.startSubscription()
    }

    /**
     * On success, refreshes the profile through onSubscriptionDone. On failure, it only logs, and
     * the view gets no message.
     */
    fun subscribeKyivstar() {
        compositeDisposable?.add(
            subscriptionsApi.createSubscriptionKyivstar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onSubscriptionDone()
                    }, { throwable ->
                        logE(this, "subscription sending to backend error: ${throwable.message}")
                        throwable.printStackTrace()
                    }
                )
        )
    }


    fun getUserInfoAndTrainingProgram() {
        requestProfile()
    }

    private fun requestTrainingProgram() {
        view?.showProgress()
        compositeDisposable?.add(
            trainingProgramApi.getCurrentTrainingProgram()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Guards the user reads below, for the case where this request runs
                        // without a prior successful requestProfile.
                        if (!this::user.isInitialized) {
                            logD(this, "user is not initialized")
                            view?.hideProgress()
                            return@subscribe
                        }
                        if (it != null) {
                            val trainingProgramInfoDto = it.trainingProgramInfo
                            val trainingProgramDto = it.trainingProgram

                            // Chooses the view callback. With no program info: noTrainingProgram
                            // if the subscription is active, otherwise
                            // noTrainingProgramNoSubscription. With info and an active
                            // subscription: setTrainingProgram if a program exists, otherwise
                            // noTrainingProgram. With info and no active subscription:
                            // setContinueTrainingProgram.
                            if (trainingProgramInfoDto == null) {
                                if (user.subscription.isActive) {
                                    view?.noTrainingProgram()

                                } else {
                                    view?.noTrainingProgramNoSubscription()
                                }
                            } else {
                                if (user.subscription.isActive) {
                                    if (trainingProgramDto != null) {
                                        val trainingProgram = trainingProgramDto.toTrainingProgram()
                                        // Copies the user's physical level onto the mapped program
                                        // before the view gets it.
                                        trainingProgram.physicalLevel = user.userConditionStats.physicalLevel
                                        view?.setTrainingProgram(trainingProgram)
                                    } else {
                                        view?.noTrainingProgram()
                                    }

                                } else {
                                    // Passes a default-constructed TrainingProgram, not the
                                    // content of the response.
                                    view?.setContinueTrainingProgram(TrainingProgram())
                                }
                            }
                            view?.hideProgress()

                        }


                    }, {
                        logD(this, "error message ${it.message}")
                        view?.hideProgress()
                        // A message that contains "404", such as "HTTP 404 Not Found", is treated
                        // as having no program, and so is a Jackson mapping failure. Any other
                        // error shows the loading-error message.
                        when {
                            it.message?.contains("404") == true -> {
                                logD(this, "training program returns 404")
                                view!!.noTrainingProgram()
                            }
                            it is JsonMappingException -> {
                                view!!.noTrainingProgram()
                            }
                            else -> {
                                view!!.showMessage(R.string.error_while_loading_personal_program)
                                logE(this, "Error while loading personal exercises: ${it.message}")
                                it.printStackTrace()
                            }
                        }

                    }
                )
        )
    }

    private fun requestProfile() {
        compositeDisposable?.add(
            usersApi.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The user is saved before the program request starts, so the stored copy
                        // is updated even if that request fails.
                        user = UsersMe.fromProfileResponse(it)
                        dataRepository.saveUser(user)
                        requestTrainingProgram()
                    }, { e ->
                        logE(this, "downloading profile pic error: ${e.message}")
                        e.printStackTrace()
                        // A 401 has already sent the user to sign-in, with its own notice.
                        if (e.message?.contains("401") != true) view?.showMessage(R.string.error_while_loading_personal_program)
                    }
                )
        )
    }

    /**
     * The token, productId and packageName are sent unchanged in CreateSubscriptionRequest.
     * Success goes to onSubscriptionDone, and failure is only logged.
     */
    override fun sendSubscriptionToBackend(token: String, productId: String, packageName: String) {
        val request = CreateSubscriptionRequest(token, productId, packageName)
        // the purchase token stays out of the log
        logD(this, "sending subscription $productId for $packageName")
        compositeDisposable?.add(
            subscriptionsApi.createSubscription(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onSubscriptionDone()
                    }, { throwable ->
                        logE(this, "subscription sending to backend error: ${throwable.message}")
                        throwable.printStackTrace()
                    }
                )
        )
    }

    private fun onSubscriptionDone() {
        logD(this, "completed subscription requesting new profile")
        // The reload is asynchronous, so the view callbacks below fire before the new profile and
        // program arrive.
        requestProfile()
        if (!hadProgramBefore) {
            view?.onSubscribeWithNoProgram()

        } else {
            view?.onResubscribe()
        }
    }

}
