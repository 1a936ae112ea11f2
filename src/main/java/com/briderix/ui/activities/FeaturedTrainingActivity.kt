/*
 * Shows featured trainings in a two-column grid, filters them as the user types, and opens a
 * workout screen when one is tapped. onCreate injects the presenter and repository, builds the
 * layout, and wires the toolbar, adapter and search field. It then asks the presenter to load
 * trainings. Results come back through the callbacks of the view object built in initView. That
 * view either shows an empty-state text and hides the search bar, or replaces the adapter's
 * contents. A tap saves the chosen training in the repository before the workout screen starts.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton

import androidx.recyclerview.widget.GridLayoutManager

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Training
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeItGone
import com.briderix.extensions.makeVisible
import com.briderix.mvp.presenter.FeaturedTrainingPresenter
import com.briderix.mvp.view.FeaturedTrainingView
import com.briderix.mvp.view.impl.FeaturedTrainingViewImpl
import com.briderix.recycler.adapter.FeaturedTrainingsAdapter
import com.briderix.repository.DataRepository

import kotlinx.android.synthetic.main.activity_featured_trainings.*

import javax.inject.Inject

class FeaturedTrainingActivity : BaseActivity<FeaturedTrainingView, FeaturedTrainingPresenter>() {

    @Inject
    lateinit var featuredTrainingPresenter: FeaturedTrainingPresenter

    @Inject
    lateinit var repository: DataRepository

    companion object {
        /**
         * Starts this screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeaturedTrainingActivity::class.java))
        }
    }

    /**
     * An empty result does not clear the adapter. It only hides the search bar and shows the
     * empty-state text.
     */
    override fun initView(): FeaturedTrainingViewImpl {
        return object : FeaturedTrainingViewImpl(this) {
            override fun onFeaturedTrainingsReady(trainings: List<Training>) {
                if (trainings.isEmpty()) {
                    textViewNoFavouriteTrainings.makeVisible()
                    featuredTrainingSearchBar.makeItGone()
                } else {
                    textViewNoFavouriteTrainings.makeItGone()
                    featuredTrainingSearchBar.makeVisible()
                    // setupAdapter runs before the presenter is asked for data, so the adapter is
                    // already a FeaturedTrainingsAdapter here. Clearing first means a second
                    // delivery replaces the list instead of appending to it. The adapter receives
                    // a new ArrayList copied from the given list.
                    recyclerViewFeaturedTrainings.adapter.let {
                        it as FeaturedTrainingsAdapter
                        it.clearTrainings()
                        it.addTrainings(ArrayList(trainings))
                    }
                }
            }

            /**
             * A load error only shows a message. The current list and the visibility of views are
             * left as they were.
             */
            override fun onFeaturedTrainingsDownloadError() {
                showMessage(R.string.error_while_loading_trainings)
            }
        }
    }

    override fun initPresenter(): FeaturedTrainingPresenter {
        return featuredTrainingPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit presenter is set before the base
        // class can ask initPresenter for it.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_trainings)
        setupToolbar()
        setupAdapter()
        // Tapping the empty-state text closes the screen.
        textViewNoFavouriteTrainings.setOnClickListener { finish() }
        setupSearchEditText()
        featuredTrainingPresenter.getFeaturedTrainings()
    }

    private fun setupToolbar() {
        findViewById<ImageButton>(R.id.buttonBackToolbar).setOnClickListener {
            // Hides the keyboard, which may be open for the search field, before closing. When
            // nothing has focus, the window token passed is null.
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            finish()
        }
    }

    private fun setupAdapter() {
        recyclerViewFeaturedTrainings.layoutManager = GridLayoutManager(this, 2)
        // The adapter's callback receives the tapped training.
        recyclerViewFeaturedTrainings.adapter = FeaturedTrainingsAdapter {
            goToTrainingActivity(it)
        }
    }

    private fun setupNoTrainingClickableSpan() {
        textViewNoFavouriteTrainings.text.also { (it as Spannable).setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                finish()
            }
        }, 78, 93, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    private fun setupSearchEditText() {
        findViewById<ImageButton>(R.id.imageButtonClearText).setOnClickListener {
            findViewById<EditText>(R.id.editTextSearch).text.clear()
        }
        // The clear button shows only while the search field has focus. Making it invisible rather
        // than gone keeps its space in the layout.
        editTextSearch.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus)
                findViewById<ImageButton>(R.id.imageButtonClearText).makeVisible()
            else
                findViewById<ImageButton>(R.id.imageButtonClearText).makeInvisible()
        }
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every text change pushes the whole current text to the adapter's search property.
            // The adapter applies it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val search = it.toString()
                    (recyclerViewFeaturedTrainings.adapter as FeaturedTrainingsAdapter).search = search
                }
            }
        })
    }

    private fun goToTrainingActivity(training: Training) {
        // The repository gets the training before the workout screen is launched.
        repository.saveTraining(training)
        // The intent is built with the application context and carries FLAG_ACTIVITY_NEW_TASK.
        // Inside apply, this is the intent, so startActivity is the activity's own method called
        // with it.
        Intent(FitStarApplication.instance.applicationContext, WorkoutActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(this)
        }
    }
}
