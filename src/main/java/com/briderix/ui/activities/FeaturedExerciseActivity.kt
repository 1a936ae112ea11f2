/*
 * Lists the user's featured exercises in a two-column grid, with a search field that filters them.
 * onCreate wires the toolbar, the adapter and the search field, then asks the presenter for the
 * list; results arrive through the view callbacks in initView, which either show the empty-state
 * message or replace the adapter's contents. Tapping an exercise stores it in the repository and
 * opens ExerciseActivity, whose Intent carries no extras, so the repository is how the chosen
 * exercise reaches that screen.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeItGone
import com.briderix.extensions.makeVisible
import com.briderix.mvp.presenter.FeaturedExercisePresenter
import com.briderix.mvp.view.FeaturedExerciseView
import com.briderix.mvp.view.impl.FeaturedExerciseViewImpl
import com.briderix.recycler.adapter.FeaturedExercisesAdapter
import com.briderix.repository.DataRepository
import kotlinx.android.synthetic.main.activity_featured_exercises.*
import javax.inject.Inject

class FeaturedExerciseActivity : BaseActivity<FeaturedExerciseView, FeaturedExercisePresenter>() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FeaturedExerciseActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var featuredExercisesPresenter: FeaturedExercisePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_exercises)

        setupToolbar()
        setupAdapter()
        setupSearchEditText()

        // In the empty state, tapping the message closes this screen.
        textViewNoFavouriteExercises.setOnClickListener { finish() }

        featuredExercisesPresenter.getFeaturedExercises()
    }

    private fun setupToolbar() {
        buttonBackToolbar.setOnClickListener {
            // Hides the keyboard before finishing; when nothing has focus, a null window token is
            // passed.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow((currentFocus)?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            finish()
        }
    }

    private fun setupAdapter() {
        recyclerViewFeaturedExercises.apply {
            layoutManager = GridLayoutManager(this@FeaturedExerciseActivity, 2)
            // The exercise must be saved before ExerciseActivity starts, because that screen reads
            // the current exercise back from the repository.
            adapter = FeaturedExercisesAdapter { exercise ->
                dataRepository.saveExercise(exercise)
                ExerciseActivity.start(this@FeaturedExerciseActivity)
            }
        }
    }

    private fun setupSearchEditText() {
        imageButtonClearText.setOnClickListener {
            editTextSearch.text.clear()
        }

        // The clear button is shown only while the search field has focus.
        editTextSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                imageButtonClearText.makeVisible()
            } else {
                imageButtonClearText.makeInvisible()
            }
        }

        editTextSearch.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit passes the whole current text to the adapter's search property. The cast
            // relies on setupAdapter having run first, which onCreate ensures.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.let {
                    (recyclerViewFeaturedExercises.adapter as FeaturedExercisesAdapter).search = it
                }
            }
        })
    }

    override fun initView(): FeaturedExerciseView {
        return object : FeaturedExerciseViewImpl(this) {
            override fun onFeaturedExercisesDownloadError() {
                showMessage(R.string.error_while_downloading_exercises)
            }

            override fun onFeaturedExercisesReady(exercises: List<Exercise>) {
                // An empty result hides the search bar along with the grid content, showing only
                // the message.
                if (exercises.isEmpty()) {
                    textViewNoFavouriteExercises.makeVisible()
                    featuredExercisesSearchBar.makeItGone()
                } else {
                    textViewNoFavouriteExercises.makeItGone()
                    featuredExercisesSearchBar.makeVisible()

                    val adapter = recyclerViewFeaturedExercises.adapter as FeaturedExercisesAdapter
                    // Clearing before adding replaces the list rather than appending, so a
                    // repeated delivery does not duplicate items.
                    adapter.clearExercises()
                    adapter.addExercises(ArrayList(exercises))
                }
            }
        }
    }

    override fun initPresenter(): FeaturedExercisePresenter {
        return featuredExercisesPresenter
    }
}
