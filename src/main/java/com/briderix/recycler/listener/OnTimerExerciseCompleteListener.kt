/*
 * Single callback for a timer-based exercise reaching its end.
 */
package com.briderix.recycler.listener

interface OnTimerExerciseCompleteListener {
    fun onTimerExerciseComplete()
}
