/*
 * Shows a list of workout muscle groups with a search field, and opens ExerciseGroupActivity for
 * the group that is tapped. onCreate builds the toolbar, the list and the search box. It then
 * checks for a pending workout type stored on the application instance; if one is there, it opens
 * that group at once and clears it. Each keystroke in the search box restarts a one-second Timer,
 * and the timer is cancelled in onDestroy.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.enums.MuscleGroup
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.recycler.adapter.WoGroupsAdapter
import com.briderix.repository.DataRepository
import kotlinx.android.synthetic.main.activity_wo_groups.*
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class WoGroupsActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WoGroupsActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var dataRepository: DataRepository

    /**
     * Replaced on every keystroke because a cancelled java.util.Timer cannot schedule again; each
     * instance owns its own background thread.
     */
    var searchTimer: Timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wo_groups)
        setupUI()
        // Runs after the UI is built, so the group list sits beneath the opened group and back
        // returns to it.
        checkDeepLink()
    }

    private fun checkDeepLink() {
        if (FitStarApplication.instance.workoutTypeToOpen != null) {
            // valueOf throws IllegalArgumentException when the stored string is not exactly the
            // name of a MuscleGroup constant.
            ExerciseGroupActivity.start(this, MuscleGroup.valueOf(FitStarApplication.instance.workoutTypeToOpen!!))
            // Clearing consumes the pending value, so a later creation of this screen does not
            // open the same group again.
            FitStarApplication.instance.workoutTypeToOpen = null
        }
    }

    private fun setupUI() {
        setupToolbar()
        setupRecyclerView()
        setupSearchEditText()
    }

    private fun setupToolbar() {
        findViewById<View>(R.id.buttonBack).setOnClickListener {
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // If nothing has focus the token is null and no keyboard is hidden; finish runs
                // either way.
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            finish()
        }
    }

    private fun setupSearchEditText() {
            imageButtonClearText.setOnClickListener {
                editTextSearch.text.clear()
            }
            // The clear button is visible only while the search field has focus.
            editTextSearch.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    imageButtonClearText.makeVisible()
                } else {
                    imageButtonClearText.makeInvisible()
                }
            }
            editTextSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        val query = s.toString()
                        searchTimer.cancel() // Check if there's any previous timer request or not
                        searchTimer = Timer()
                        // The task fires 1000 ms after the last keystroke, on the timer's own
                        // thread rather than the main thread. Typing again within that second
                        // cancels it, so three letters typed 300 ms apart run only one task, one
                        // second after the third letter.
                        searchTimer.schedule(object : TimerTask() {
                            override fun run() {
                                logD("timer task")
                            }
                        },
                            1000) // 1 second delay
                    }
                }
            })
    }

    private fun setupEditTextForAllExercises() {
        imageButtonClearText.setOnClickListener {
            editTextSearch.text.clear()
        }
        editTextSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                imageButtonClearText.makeVisible()
            } else {
                imageButtonClearText.makeInvisible()
            }
        }
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val query = s.toString()
                    searchTimer.cancel() // Check if there's any previous timer request or not
                    searchTimer = Timer()
                    searchTimer.schedule(object : TimerTask() {
                        override fun run() {
                            logD("timer task")
                        }
                    },
                        1000) // 1 second delay
                }
            }
        })
    }

    override fun onDestroy() {
        // Cancels any pending search task and ends its timer thread so that it does not outlive
        // the activity.
        searchTimer.cancel()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        // Tapping an item opens ExerciseGroupActivity with the value the adapter passes to this
        // callback.
        val adapter = WoGroupsAdapter {
            ExerciseGroupActivity.start(this, it)
        }
        recyclerViewGroups.layoutManager = LinearLayoutManager(this)
        recyclerViewGroups.adapter = adapter
    }
}
