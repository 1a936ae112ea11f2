package com.briderix.mvp.view

/**
 * Onboarding screen contract whose only extra callback moves on to login.
 */
interface OnboardingView : BaseView {

    fun showLogin()

}
