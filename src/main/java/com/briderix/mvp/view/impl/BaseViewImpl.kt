/*
 * Base for screen views that resolve an Android context from whichever host its constructor
 * received, an Activity, Fragment or View, and use it for short toast messages and progress
 * dialogs. Resource-id overloads read their strings through that context and pass them to the
 * string overloads. Each constructor creates the ProgressDialogHelper through init, so the
 * progress methods can dereference it with !!.
 */
package com.briderix.mvp.view.impl

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.briderix.R
import com.briderix.common.ProgressDialogHelper
import com.briderix.mvp.view.BaseView

abstract class BaseViewImpl : BaseView {

    private var activity: Activity? = null
    private var view: View? = null
    private var fragment: Fragment? = null

    private var progressDialogHelper: ProgressDialogHelper? = null

    /**
     * Resolved on every read in the order activity, fragment, view; only the field set by the
     * constructor is non-null, so with the no-argument constructor this is always null.
     */
    private val context: Context?
        get() =
            when {
                activity != null -> activity
                fragment != null -> fragment?.context
                view != null -> view?.context
                else -> null
            }

    /**
     * An Activity host gives its content root; a Fragment host gives null until the fragment's
     * view has been created.
     */
    private val snackBarBackground: View?
        get() =
            when {
                activity != null -> activity?.findViewById(android.R.id.content)
                view != null -> view
                fragment != null -> fragment?.view
                else -> null
            }

    constructor() {
        init()
    }


    constructor(activity: Activity) {
        this.activity = activity

        init()
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment

        init()
    }

    constructor(view: View) {
        this.view = view

        init()
    }


    /**
     * Returns without a toast when no host view resolves, for example a fragment whose view does
     * not exist yet.
     */
    override fun showMessage(message: String) {
        if (snackBarBackground == null) return

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(messageResId: Int) {
        if (context == null) return

        val message = context!!.getString(messageResId)

        showMessage(message)
    }

    /**
     * The default progress message is the uploading string resource.
     */
    override fun showProgress() {
        if (context == null) return

        progressDialogHelper!!.showProgress(context, context?.getString(R.string.uploading) ?: "")
    }

    override fun showProgress(message: String) {
        progressDialogHelper!!.showProgress(context, message)
    }

    override fun showProgress(messageResId: Int) {
        if (context == null) return

        val message = context!!.getString(messageResId)

        showProgress(message)
    }

    override fun showProgress(message: String, title: String) {
        progressDialogHelper!!.showProgress(context, message, title)
    }

    override fun showProgress(messageResId: Int, titleResId: Int) {
        if (context == null) return

        val message = context!!.getString(messageResId)
        val title = context!!.getString(titleResId)

        showProgress(message, title)
    }

    override fun hideProgress() {
        progressDialogHelper!!.hideProgress()
    }


    private fun init() {
        progressDialogHelper = ProgressDialogHelper()
    }
}
