/*
 * Provides a base for fragments that pair a view interface with a presenter. Once the fragment's
 * view exists, subclasses supply both objects and the presenter is attached to the view; on
 * destroy it is detached and torn down. It also keeps an optional progress dialog and a helper
 * that opens a URI in an external viewer.
 */
package com.briderix.ui.fragments

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.briderix.R
import com.briderix.mvp.presenter.BasePresenter
import com.briderix.mvp.view.BaseView

abstract class BaseFragment<VIEW : BaseView, PRESENTER : BasePresenter<*>> : Fragment() {

    lateinit var fragmentView: VIEW
        protected set
    private var presenter: PRESENTER? = null
    private var dialog: AlertDialog? = null

    protected fun getPresenter(): PRESENTER? = presenter
    protected fun setPresenter(presenter: PRESENTER?) {
        this.presenter = presenter
    }

    protected fun getDialog(): AlertDialog? = dialog
    protected fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }

    protected abstract fun initView(): VIEW
    protected abstract fun initPresenter(): PRESENTER?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView = initView()
        presenter = initPresenter()
        // initPresenter must not return null at this point, or the !! throws.
        presenter!!.attachView(fragmentView)
    }

    override fun onPause() {
        super.onPause()
        // onPause can run without onViewCreated having assigned fragmentView, so this check avoids
        // reading an uninitialized property.
        if (::fragmentView.isInitialized) {
            fragmentView.hideProgress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        presenter?.destroy()
        presenter = null
    }

    protected fun setupProgressDialog() {
        // The dialog is built once and reused on later calls.
        if (dialog == null) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setView(R.layout.progress_dialog)
            dialog = builder.create()
        }
    }

    protected fun openUriInWeb(uri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        } catch (exception: Exception) {
            fragmentView.showMessage(exception.localizedMessage)
        }
    }
}
