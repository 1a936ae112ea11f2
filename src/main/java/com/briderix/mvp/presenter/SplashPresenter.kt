/*
 * Decides where the splash screen leads and, for logged-in users, registers this device's Firebase
 * instance-ID token with the backend. resolveFirebaseToken asks Firebase for the token
 * asynchronously. On success the token is stored through DataManager, then posted together with
 * the device id as a UserDeviceRequest. navigate chooses the main or onboarding screen from the
 * same login check. The token work and navigation are independent, and neither waits for the
 * other.
 */
package com.briderix.mvp.presenter

import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.api.UserDeviceApi
import com.briderix.mvp.model.dto.UserDeviceRequest
import com.briderix.mvp.view.SplashView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SplashPresenter @Inject constructor(
    private val dataManager: DataManager, private val userDeviceApi: UserDeviceApi
) : BasePresenter<SplashView>() {

    /**
     * Logged-out users get no token fetch and no device registration.
     */
    fun resolveFirebaseToken() {
        if (dataManager.isUserLoggedIn()) {
            getFirebaseToken()
        }
    }

    private fun sendNewTokenToBackendServer(deviceToken: String?) {
        // A null or empty token is never posted, although getFirebaseToken has already saved it
        // locally.
        if (!deviceToken.isNullOrEmpty()) {
            val userDevice = createDevice(deviceToken)
            compositeDisposable?.add(
                userDeviceApi.postUserDevice(userDevice)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        logD(this, "new token sent (device: $userDevice)")
                    }, Consumer {
                        // Failures are only logged; there is no retry, and the view is not told.
                        logE(this, "error while sending new token ${it.message}")
                    })
            )
        }
    }

    private fun createDevice(token: String?): UserDeviceRequest {
        val deviceId = dataManager.deviceId
        logD(this, "device ID $deviceId")
        return UserDeviceRequest(deviceId, token)
    }

    private fun getFirebaseToken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener<InstanceIdResult> { task ->
                if (!task.isSuccessful) {
                    // On failure nothing is saved or sent, and the method returns without touching
                    // DataManager.
                    logE(this, "getInstanceId failed ${task.exception}")
                    return@OnCompleteListener
                }

                // Get new Instance ID token
                val firebaseToken = task.result?.token
                // Saved before the emptiness check, so a null token from the result is stored as
                // well.
                dataManager.saveFirebaseDeviceToken(firebaseToken)

                // Log
                val msg = "firebase token is : $firebaseToken"
                logD(this, "message : $msg")

                sendNewTokenToBackendServer(firebaseToken)
            })
    }

    /**
     * Navigation depends only on the login flag and does not wait for the token registration to
     * finish.
     */
    fun navigate() {
        if (dataManager.isUserLoggedIn()) {
            view?.showMain()
        } else {
            view?.showOnboarding()
        }
    }

    override fun onViewDetached() {
    }

    override fun onViewAttached() {
    }
}
