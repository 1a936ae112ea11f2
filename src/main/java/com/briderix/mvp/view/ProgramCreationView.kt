package com.briderix.mvp.view

import com.briderix.data.UsersMe

/**
 * Callbacks for program creation: user info to prefill, then confirmation that the program was
 * created.
 */
interface ProgramCreationView : BaseView {

    fun onUserInfoReady(user: UsersMe)

    fun onProgramCreated()
}
