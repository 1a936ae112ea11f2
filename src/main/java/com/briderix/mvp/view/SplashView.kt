package com.briderix.mvp.view

/**
 * Splash screen contract: it routes to exactly one of main, login or onboarding.
 */
interface SplashView : BaseView {

    fun showMain()

    fun showLogin()

    fun showOnboarding()

}
