/*
 * Shares one indeterminate progress dialog among overlapping tasks. It counts show calls and
 * dismisses the dialog only once as many hide calls have arrived.
 */
package com.briderix.common

import android.app.ProgressDialog
import android.content.Context

class ProgressDialogHelper {

    private var dialog: ProgressDialog? = null

    @Volatile
    private var progressesCount = 0

    @JvmOverloads
    fun showProgress(context: Context?, message: String? = null, title: String? = null) {
        if (context == null) return
        if (!inProgress()) {
            dialog = ProgressDialog(context)

            message?.let { dialog?.setMessage(it) }

            if (title != null) {
                dialog?.setTitle(title)
            }
            dialog?.isIndeterminate = true
            dialog?.setCanceledOnTouchOutside(false)

            dialog?.show()
        }
        // Counted even when the dialog was already showing. For example, two shows followed by one
        // hide leave the count at 1, and the dialog stays up.
        progressesCount += 1
    }

    fun hideProgress() {
        progressesCount -= 1
        if (progressesCount <= 0) {
            dialog?.let {
                if (it.isShowing)
                    it.dismiss()
            }
            // Resets the count after extra hide calls, so the next show starts from zero.
            progressesCount = 0
        }
    }

    private fun inProgress() = dialog?.isShowing ?: false
}
