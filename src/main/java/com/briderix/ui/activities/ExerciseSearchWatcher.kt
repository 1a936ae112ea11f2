package com.briderix.ui.activities

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.TimerTask

/**
 * Searches the activity's exercises for the typed text once typing has paused for 1 s.
 */
internal open class ExerciseSearchWatcher(private val activity: ExerciseGroupActivity) : TextWatcher {

    /**
     * A blank query shows the whole muscle group again.
     */
    protected open fun shouldSearch(query: String) = true

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s?.toString() ?: return
        // Each change drops the pending search, so only the text standing after 1 s is searched.
        activity.searchTimer.cancel()
        activity.searchTimer = Timer()
        if (!shouldSearch(query)) return
        activity.searchTimer.schedule(object : TimerTask() {
            override fun run() {
                // The timer runs on its own thread; the presenter touches the view.
                activity.runOnUiThread {
                    activity.isLastPage = false
                    activity.exercisePresenter.reset()
                    activity.exercisePresenter.search(query)
                }
            }
        }, 1000)
    }
}
