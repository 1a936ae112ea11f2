package com.briderix.mvp.view

/**
 * Callbacks for phone number login: a successful login, or showing the onboarding tutorial.
 */
interface LoginPhoneNumberView : BaseView {

    fun showOnboardingTutorial()

    fun onLogInSuccess()
}
