package com.briderix.mvp.view

/**
 * Common contract for every screen view: show a progress indicator from text or resource ids, hide
 * it, and show messages.
 */
interface BaseView {

    fun showProgress(message: String, title: String)

    fun showProgress(message:String)

    fun showProgress(messageResId: Int)

    fun showProgress(messageResId: Int, titleResId: Int)

    fun showProgress()

    fun hideProgress()

    fun showMessage(messageResId:Int)

    fun showMessage(message: String)

}
