/*
 * Base activity that ties a view and a presenter to the activity lifecycle. onCreate builds the
 * view through initView, then the presenter through initPresenter, and attaches the view to it, so
 * a subclass must supply both factory methods. onDestroy detaches and destroys the presenter and
 * then clears it. The companion object adds a launch-intent helper and a mapping from the device
 * language to a short code.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briderix.FitStarApplication
import com.briderix.mvp.presenter.BasePresenter
import com.briderix.mvp.view.BaseView

import java.util.Locale

abstract class BaseActivity<VIEW : BaseView, PRESENTER : BasePresenter<*>> : AppCompatActivity() {


    companion object {
        @JvmStatic
        fun getBaseStartIntent(
            context: Context,
            activityClass: Class<out BaseActivity<*, *>>,
            clearStack: Boolean
        ): Intent {
            val intent = Intent(context, activityClass)
            // NEW_TASK lets a non-activity context start the activity; with clearStack, CLEAR_TASK
            // also empties the existing task so the target becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (clearStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            return intent
        }

        fun getLocale(): String {
            // For example "uk" gives "ua", "en" gives "eng", and any unlisted language such as
            // "de" falls back to "ua".
            return when (Locale.getDefault().language) {
                "ru" -> "ru"
                "uk" -> "ua"
                "en" -> "eng"
                else -> "ua"
            }
        }
    }

    /**
     * Set to true between onPause and onResume.
     */
    private var isPaused: Boolean = false

    protected lateinit var app: FitStarApplication

    lateinit var view: VIEW
        protected set

    protected var presenter: PRESENTER? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = application as FitStarApplication
        view = initView()
        presenter = initPresenter()
        // The view has to exist before this call because it is passed to the presenter here.
        presenter!!.attachView(view)
    }

    protected abstract fun initView(): VIEW

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Any progress indicator is hidden whenever the activity leaves the foreground.
        view.hideProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.detachView()
        presenter!!.destroy()
        // After onDestroy the presenter is null, so a later presenter!! access would throw.
        presenter = null
    }

    protected abstract fun initPresenter(): PRESENTER

    fun openUrlInWeb(uri: Uri) {
        try {
            val webIntent: Intent = Intent(Intent.ACTION_VIEW).apply {
                data = uri
            }
            startActivity(webIntent)
        } catch (ex: Exception) {
            // If starting the activity fails, for example when no installed app handles the URI,
            // the error text goes to the view instead of crashing.
            view.showMessage(ex.localizedMessage)
        }

    }


}
