/*
 * Callbacks for one attempt finishing, with a maximum, and whole-exercise completion.
 */
package com.briderix.recycler.listener

import com.briderix.data.Attempt

interface OnAttemptCompleteListener {
    fun onAttemptComplete(attempt: Attempt, maxAttempts: Int)
    fun onExerciseComplete()
}
