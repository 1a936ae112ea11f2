/*
 * Shows a two-column, paged grid of exercises in one of two modes. In category mode it lists one
 * muscle group; when the launch extra is missing or equals SEARCH, it runs a free-text search
 * across all exercises. onCreate injects dependencies before super.onCreate, builds the progress
 * dialog, then picks the search or category setup from the intent extras. Loading goes through the
 * injected presenter: scrolling bumps its page and calls refresh, while pull-to-refresh and filter
 * results reset it first. The ExerciseView built in initView updates the adapter on the
 * RecyclerView's queue and clears isLoading, so the scroll listener can ask for the next page.
 */
package com.briderix.ui.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.ExerciseFilter
import com.briderix.data.Exercise
import com.briderix.enums.MuscleGroup
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.extensions.toEditable
import com.briderix.mvp.presenter.ExercisePresenter
import com.briderix.mvp.view.ExerciseView
import com.briderix.mvp.view.impl.ExerciseViewImpl
import com.briderix.recycler.adapter.ExerciseAdapter
import com.briderix.recycler.listener.PaginationScrollListener
import com.briderix.repository.DataRepository
import com.briderix.ui.dialogs.ExerciseFilterDialogActivity
import java.util.Locale
import java.util.Timer
import javax.inject.Inject

class ExerciseGroupActivity : BaseActivity<ExerciseView, ExercisePresenter>() {

    /**
     * Set when a next page is requested and cleared when that page's result reaches
     * addExercisesToList, so scrolling can't request overlapping pages.
     */
    var isLoading = false

    /**
     * Set when the presenter reports noMorePages; pull-to-refresh clears it again.
     */
    var isLastPage = false

    /**
     * Defaults to ARMS; in category mode onCreate overwrites it from the intent and copies it into
     * the presenter, while the search path leaves it untouched.
     */
    var muscleGroup: MuscleGroup = MuscleGroup.ARMS

    /**
     * Each onCreate builds this activity's own progress dialog.
     */
    private var dialog: AlertDialog? = null

    /**
     * onDestroy cancels this java.util.Timer, after which it accepts no new tasks.
     */
    var searchTimer = Timer()

    /**
     * Filled by the inject call at the top of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException. initPresenter hands this same instance to the base
     * class.
     */
    @Inject
    lateinit var exercisePresenter: ExercisePresenter

    /**
     * Both adapters use it to save the tapped exercise before ExerciseActivity starts.
     */
    @Inject
    lateinit var dataRepository: DataRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so both lateinit fields are set before anything below, including
        // the base class's onCreate, could read them.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_exercises_list)

        setupProgressDialog()

        val muscleGroupString = intent.getStringExtra(EXTRA_MUSCLE_GROUP)
        // A missing muscle-group extra is treated like SEARCH; a missing search string becomes
        // empty, which still opens the search screen with an empty box.
        if (muscleGroupString == null || muscleGroupString == SEARCH) {
            val searchString = intent.getStringExtra(EXTRA_SEARCH_STRING)?: ""
            setupSearchUi(searchString)
            return
        }

        // The extra is upper-cased and matched against enum constant names, e.g. "arms" becomes
        // ARMS; a string naming no constant makes valueOf throw IllegalArgumentException.
        // Locale.ROOT keeps the upper-casing independent of the device language.
        muscleGroup = MuscleGroup.valueOf(muscleGroupString.uppercase(Locale.ROOT))
        exercisePresenter.muscleGroup = muscleGroup

        // Only category mode reaches setupUI and its refresh call; the search path returns above
        // without calling refresh itself.
        setupUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the filter screen that carries a filter extra is applied; a
        // cancelled dialog keeps the current filter and list.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILTERS) {
            if (data?.hasExtra(ExerciseFilterDialogActivity.KEY_FILTER) == true) {
                // reset runs before the new filter is set and refresh is called, the same
                // reset-then-refresh order pull-to-refresh uses.
                exercisePresenter.reset()
                // The cast assumes the extra is an ExerciseFilter; anything else throws
                // ClassCastException.
                val filter = data.getSerializableExtra(ExerciseFilterDialogActivity.KEY_FILTER) as ExerciseFilter
                exercisePresenter.filter = filter
                exercisePresenter.refresh()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupSearchUi(searchString: String) {
        val textViewTitle = findViewById<TextView>(R.id.textViewToolbarTitle)
        textViewTitle.text = getString(R.string.exercise_search)

        val buttonBack = findViewById<ImageButton>(R.id.buttonBackToolbar)

        buttonBack.setOnClickListener {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            finish()
        }

        setupSearchRecyclerView()
        setupEditTextForAllExercises()
        // Setting the text fires the AllExercisesSearchWatcher registered just above, so a
        // prefilled query goes through the same watcher as typed input; blank strings are skipped.
        if (searchString.isNotBlank()) {
            findViewById<EditText>(R.id.editTextSearch).text = searchString.toEditable()
        }
    }

    private fun setupProgressDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setView(R.layout.progress_dialog)
        dialog = builder.create()
    }

    /**
     * Search-mode grid; unlike setupRecyclerView, its pull-to-refresh only stops the spinner and
     * does not reset or reload the presenter.
     */
    private fun setupSearchRecyclerView() {
        val adapter = ExerciseAdapter {
            dataRepository.saveExercise(it)
            ExerciseActivity.start(context = this)
        }
        findViewById<RecyclerView>(R.id.recyclerViewExercise).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerViewExercise).adapter = adapter
        // The cast succeeds because GridLayoutManager is a subclass of LinearLayoutManager.
        findViewById<RecyclerView>(R.id.recyclerViewExercise).addOnScrollListener(object : PaginationScrollListener(
            findViewById<RecyclerView>(R.id.recyclerViewExercise).layoutManager as LinearLayoutManager) {
            override fun isLastPage(): Boolean {
                // Page 0 never counts as last, whatever the presenter reports.
                if (exercisePresenter.page == 0) {
                    return false
                }
                return exercisePresenter.isLastPage()
            }

            override fun isLoading(): Boolean {
                return this@ExerciseGroupActivity.isLoading
            }

            override fun loadMore() {
                // The flag goes up before the page bump and refresh; e.g. starting from page 0,
                // this asks for page 1.
                isLoading = true
                exercisePresenter.page++
                exercisePresenter.refresh()
            }

        })

        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
        }
    }

    private fun setupUI() {
        setupToolbar()
        setupRecyclerView()
        setupSearchEditText()

        // The hint reads as the search_in_category text, a space, then the group's display name in
        // double quotes.
        val hintMessage = getString(R.string.search_in_category) + " \"" + getString(muscleGroup.stringRes) + "\""

        val editTextSearch = findViewById<EditText>(R.id.editTextSearch)
        editTextSearch.hint = hintMessage

        // First load for the category, using the presenter's page and filter as they stand.
        exercisePresenter.refresh()
    }

    private fun setupToolbar() {
        val textViewTitle = findViewById<TextView>(R.id.textViewToolbarTitle)
        textViewTitle.text = getString(R.string.navigation_exercises)

        val buttonBack = findViewById<ImageButton>(R.id.buttonBackToolbar)

        buttonBack.setOnClickListener {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            finish()
        }

        val buttonFilter = findViewById<ImageView>(R.id.buttonFilter)
        buttonFilter.setOnClickListener {
            // presenter is the base class's nullable reference, so a tap while it is null does
            // nothing.
            presenter?.startFiltering()
        }
    }

    private fun setupSearchEditText() {
        findViewById<ImageButton>(R.id.imageButtonClearText).setOnClickListener {
            findViewById<EditText>(R.id.editTextSearch).text.clear()
        }

        // The clear button is visible only while the search box has focus.
        findViewById<EditText>(R.id.editTextSearch).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            findViewById<ImageButton>(R.id.imageButtonClearText).makeVisible()
        }
        else {
            findViewById<ImageButton>(R.id.imageButtonClearText).makeInvisible()
        }
        }

        // Category mode attaches ExerciseSearchWatcher, while search mode attaches
        // AllExercisesSearchWatcher; both receive this activity.
        findViewById<EditText>(R.id.editTextSearch).addTextChangedListener(ExerciseSearchWatcher(activity = this))
    }

    private fun setupEditTextForAllExercises() {
        findViewById<ImageButton>(R.id.imageButtonClearText).setOnClickListener {
            findViewById<EditText>(R.id.editTextSearch).text.clear()
        }

        findViewById<EditText>(R.id.editTextSearch).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<ImageButton>(R.id.imageButtonClearText).makeVisible()
            }
            else {
                findViewById<ImageButton>(R.id.imageButtonClearText).makeInvisible()
            }
        }

        findViewById<EditText>(R.id.editTextSearch).addTextChangedListener(AllExercisesSearchWatcher(activity = this))
    }

    override fun onDestroy() {
        // Cancelling here stops any task still scheduled on the timer from running after the
        // activity is destroyed.
        searchTimer.cancel()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        // The category adapter passes shouldDisplayMuscleGroup = false; tapping an item saves it
        // through dataRepository and opens ExerciseActivity.
        val adapter = ExerciseAdapter(shouldDisplayMuscleGroup = false) {
            dataRepository.saveExercise(it)
            ExerciseActivity.start(context = this)
        }
        findViewById<RecyclerView>(R.id.recyclerViewExercise).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerViewExercise).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerViewExercise).addOnScrollListener(object : PaginationScrollListener(
            findViewById<RecyclerView>(R.id.recyclerViewExercise).layoutManager as LinearLayoutManager) {
            override fun isLastPage(): Boolean {
                if (exercisePresenter.page == 0) {
                    return false
                }
                return exercisePresenter.isLastPage()
            }

            override fun isLoading(): Boolean {
                return this@ExerciseGroupActivity.isLoading
            }

            override fun loadMore() {
                isLoading = true
                exercisePresenter.page++
                exercisePresenter.refresh()
            }

        })

        // Pull-to-refresh resets and reloads the presenter and clears isLastPage; the spinner
        // stays until stopRefreshing hides it.
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            exercisePresenter.reset()
            exercisePresenter.refresh()
            isLastPage = false
        }
    }

    /**
     * The view object handed to the presenter; each of its methods acts on this activity's views,
     * flags or dialog.
     */
    override fun initView(): ExerciseView {
        return object : ExerciseViewImpl(this) {
            override fun addExercisesToList(exercises: Collection<Exercise>) {
                // post queues the update on the main thread, so the adapter is touched safely even
                // from a background caller, and isLoading clears only once the new list is in
                // place.
                findViewById<RecyclerView>(R.id.recyclerViewExercise).post {
                    val adapter = findViewById<RecyclerView>(R.id.recyclerViewExercise).adapter as ExerciseAdapter
                    isLoading = false
                    // The presenter passes the whole list built so far, so it replaces the shown one.
                    adapter.refreshData(exercises)
                    // An empty result hides the grid and shows the no-exercises text; a non-empty
                    // one reverses that.
                    if (exercises.isEmpty()) setNoExerciseFound() else setExercisesFound()
                }
            }

            override fun noMorePages() {
                isLastPage = true
            }

            override fun stopRefreshing() {
                findViewById<ProgressBar>(R.id.progressIndicator).makeInvisible()
                findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
            }

            override fun showDialog() {
                dialog?.show()
            }

            override fun hideDialog() {
                dialog?.dismiss()
            }

            override fun startFiltering(filter: ExerciseFilter) {
                val intent = Intent(this@ExerciseGroupActivity, ExerciseFilterDialogActivity::class.java)
                    .putExtra(ExerciseFilterDialogActivity.KEY_FILTER, filter)
                // The chosen filter comes back through onActivityResult under
                // REQUEST_CODE_FILTERS.
                startActivityForResult(intent, REQUEST_CODE_FILTERS)
            }
        }
    }

    private fun setNoExerciseFound() {
        findViewById<RecyclerView>(R.id.recyclerViewExercise).makeInvisible()
        findViewById<TextView>(R.id.no_exercises_found_view).makeVisible()
    }

    private fun setExercisesFound() {
        findViewById<RecyclerView>(R.id.recyclerViewExercise).makeVisible()
        findViewById<TextView>(R.id.no_exercises_found_view).makeInvisible()
    }

    override fun initPresenter() = exercisePresenter

    companion object {

        const val SEARCH = "SEARCH"

        const val REQUEST_CODE_FILTERS = 123

        /**
         * Carries either a muscle-group value or SEARCH; onCreate reads it to choose the mode.
         */
        const val EXTRA_MUSCLE_GROUP = "com.fitstar.exercise_group_activity.muscle_group"

        const val EXTRA_SEARCH_STRING = "com.fitstar.exercise_group_activity.search"

        /**
         * Opens category mode; the value stored must upper-case to a MuscleGroup constant name, or
         * onCreate's valueOf throws.
         */
        fun start(context: Context, muscleGroup: MuscleGroup) {
            val intent = Intent(context, ExerciseGroupActivity::class.java).apply {
                putExtra(EXTRA_MUSCLE_GROUP, muscleGroup.muscleGroup)
            }
            context.startActivity(intent)
        }

        /**
         * Opens search mode with searchText prefilled; a blank text leaves the search box empty.
         */
        fun startSearch(context: Context, searchText: String) {
            val intent = Intent(context, ExerciseGroupActivity::class.java).apply {
                putExtra(EXTRA_MUSCLE_GROUP, SEARCH)
                putExtra(EXTRA_SEARCH_STRING, searchText)
            }

            context.startActivity(intent)
        }
    }
}
