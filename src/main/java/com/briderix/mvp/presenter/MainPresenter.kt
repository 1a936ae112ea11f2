/*
 * Presenter for the main screen. It loads the current user's profile off the main thread, converts
 * it to UsersMe, stores it in DataRepository and hands it to the view. It also shows the charity
 * tutorial once, keeping that flag in DataManager. Profile errors are logged only, and the view
 * gets no callback on failure.
 */
package com.briderix.mvp.presenter

import com.briderix.data.UsersMe
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.view.MainView
import com.briderix.repository.DataRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class MainPresenter @Inject constructor(
    val api: UsersApi,
    val dataRepository: DataRepository,
    val dataManager: DataManager
) : BasePresenter<MainView>() {


    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    fun getUsersMe() {
        logD(this, "getUsersMe()")
        compositeDisposable?.add(api.getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val me = UsersMe.fromProfileResponse(response)
                    // The user is stored before the view is notified, and that happens even when
                    // the view is already detached, because onMeReady is skipped silently.
                    dataRepository.saveUser(me)
                    view?.onMeReady(me)
                },
                { e: Throwable ->
                    logE(this, "error on getting users/me ${e.message}")
                    e.printStackTrace()
                })
        )
    }

    fun checkVideoCharityShown() {
        if (!dataManager.isVideoCharityShown()) {
            // The flag is saved only after the tutorial has been shown; if the view is null, the
            // throw leaves it unsaved.
            view?.showCharityTutorial() ?: throw NullPointerException()
            dataManager.saveVideoCharityShown()
        }
    }
}
