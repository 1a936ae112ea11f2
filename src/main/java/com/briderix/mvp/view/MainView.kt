package com.briderix.mvp.view

import com.briderix.data.UsersMe

/**
 * Callbacks for the main screen: the loaded current user and the charity tutorial.
 */
interface MainView : BaseView {

    fun onMeReady(user: UsersMe)

    fun showCharityTutorial()

}
