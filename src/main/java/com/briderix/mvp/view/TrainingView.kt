package com.briderix.mvp.view

/**
 * Contract for a training screen that opens a mail client with a prepared email body.
 */
interface TrainingView : BaseView {

    fun openMailClient(emailBody: String)

}
