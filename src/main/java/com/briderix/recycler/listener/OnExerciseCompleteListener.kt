/*
 * Callbacks WorkoutAdapter invokes when an exercise or one attempt completes.
 */
package com.briderix.recycler.listener

import com.briderix.data.Attempt

interface OnExerciseCompleteListener {
    fun exerciseComplete()
    fun onAttemptComplete(attempt: Attempt)
}
