package com.briderix.mvp.view

import com.briderix.data.UsersMe

/**
 * Callbacks for profile editing: the loaded user and a finished update.
 */
interface EditProfileView : BaseView {

    fun onUsersMeReady(usersMe: UsersMe)

    fun onProfileUpdated()

}
