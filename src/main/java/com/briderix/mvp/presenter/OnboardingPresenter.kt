/*
 * Passes the start-button click on to the view as a request to show login, and keeps no state.
 */
package com.briderix.mvp.presenter

import com.briderix.mvp.view.OnboardingView

import javax.inject.Inject

class OnboardingPresenter @Inject constructor() : BasePresenter<OnboardingView>() {

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    fun onStartButtonClicked() {
        view?.showLogin()
    }


}
