package com.briderix.ui.activities

import android.widget.ProgressBar
import com.briderix.R
import com.briderix.extensions.makeInvisible

// Hides the progress indicator of the given activity
internal class HideProgressIndicatorRunnable(private val activity: ExerciseGroupActivity): Runnable {
	/**
	 * Runs 5 s after startLoading, whether or not stopLoading already hid it.
	 */
	override fun run() {
		activity.findViewById<ProgressBar>(R.id.progressIndicator).makeInvisible()
	}

}
