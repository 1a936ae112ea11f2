/*
 * Holder-to-adapter callbacks for one attempt finishing and its whole exercise finishing.
 */
package com.briderix.recycler.listener

import com.briderix.data.Attempt

interface OnAttemptExerciseCompleteListener {
    fun onAttemptComplete(attempt: Attempt)
    fun onExerciseComplete()
}
