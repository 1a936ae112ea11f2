/*
 * Presenter for the login screen, which signs the user in through a cookie, a Google token or a
 * Facebook token. Each login runs on the io scheduler and reports back on the main thread. A
 * successful login stores the returned user token in DataManager, starts an asynchronous Firebase
 * instance-ID fetch and tells the view that login succeeded. The Firebase step then stores the
 * device token and posts it, paired with the stored device id, to the device endpoint. Requests
 * are added to the shared compositeDisposable, so a null compositeDisposable means the call is
 * never subscribed and no request is made.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.api.UserDeviceApi
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.dto.UserDeviceRequest
import com.briderix.mvp.view.LoginPhoneNumberView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class LoginPhoneNumberPresenter @Inject constructor(
    private val usersApi: UsersApi,
    private val userDeviceApi: UserDeviceApi,
    val dataManager: DataManager
) : BasePresenter<LoginPhoneNumberView>() {

    override fun onViewAttached() {
    }

    override fun onViewDetached() {}

    fun loginWithKyivstar(cookie: String) {
        logD(this, "login presenter sends best regards to backend")
        // Kotlin evaluates the argument of compositeDisposable?.add only when the receiver is
        // non-null, so with no disposable the whole chain, including subscribe, is skipped.
        compositeDisposable?.add(usersApi
            .loginWithKyivstar(cookie)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    logD(this, "our token (KS) received")
                    // A null response or null token throws here, before the Firebase step or the
                    // view callback can run, so no success path continues without a stored user
                    // token.
                    dataManager.saveUserToken(response?.token ?: throw NullPointerException())
                    // This only starts the Firebase fetch and returns at once, so onLogInSuccess
                    // below runs before the device token is saved or posted.
                    getFirebaseToken()
                    view?.onLogInSuccess() ?: throw NullPointerException()
                },
                { e: Throwable ->
                    view?.showMessage(R.string.cant_login_with_kyivstar) ?: throw NullPointerException()
                    logE(this, "Error while logging in (Kyivstar): ${e.localizedMessage}")
                    e.printStackTrace()
                }
            ))
    }

    fun logInWithGoogle(googleToken: String?) {
        // A null Google token returns silently with no message, unlike the Facebook path below.
        googleToken ?: return
        compositeDisposable?.add(usersApi
            .loginWithGoogle(googleToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    dataManager.saveUserToken(response?.token ?: throw NullPointerException())
                    getFirebaseToken()
                    view?.onLogInSuccess() ?: throw NullPointerException()
                },
                { e: Throwable ->
                    view?.showMessage(R.string.cant_login_with_google) ?: throw NullPointerException()
                    logE(this, "Error while logging in (Google): ${e.localizedMessage}")
                    e.printStackTrace()
                }
            ))
    }

    fun loginWithFacebook(facebookToken: String?) {
        if (facebookToken != null) {
            compositeDisposable?.add(usersApi
                .loginWithFacebook(facebookToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        dataManager.saveUserToken(response?.token ?: throw NullPointerException())
                        getFirebaseToken()
                        view?.onLogInSuccess() ?: throw NullPointerException()
                    },
                    { e: Throwable ->
                        view?.showMessage(R.string.cant_login_with_fb) ?: throw NullPointerException()
                        logE(this, "Error while logging in (FB): ${e.message}")
                        e.printStackTrace()
                    }
                ))
        } else {
            // A missing Facebook token is reported with the same message as a failed request,
            // without any network call.
            view?.showMessage(R.string.cant_login_with_fb) ?: throw NullPointerException()
            logE(this, "Facebook Token is null")
        }
    }

    fun checkVideoOnboardingShown() {
        // The tutorial is shown at most once: the flag is saved only after showing it, and if the
        // view is null the throw skips saving, so the tutorial is tried again next time.
        if (!dataManager.isVideoOnboardingShown()) {
            view?.showOnboardingTutorial() ?: throw NullPointerException()
            dataManager.saveVideoOnboardingShown()
        }
    }

    private fun getFirebaseToken() {
        FirebaseInstanceId
            .getInstance()
            .instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    // On failure nothing is saved or sent; the fetch runs again only on the next
                    // successful login.
                    if (!task.isSuccessful) {
                        logE(this@LoginPhoneNumberPresenter, "getInstanceId failed ${task.exception}")
                        return
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    // The token is stored even when it is null or empty; only the post to the
                    // backend is skipped for those values.
                    dataManager.saveFirebaseDeviceToken(token)
                    sendFirebaseTokenToBackend(token)
                }
            })
    }

    private fun sendFirebaseTokenToBackend(token: String?) {
        // For example, an empty string returns here, so no device request is built.
        if (token.isNullOrEmpty()) return

        val device = UserDeviceRequest(dataManager.deviceId, token)

        compositeDisposable?.add(userDeviceApi
            .postUserDevice(device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Both outcomes are only logged; there is no retry and the view is not told.
                    logD(this, "new token sent (device: $device)")
                },
                { e: Throwable ->
                    logE(this, "error while sending new token ${e.message}")
                }
            )
        )
    }
}
