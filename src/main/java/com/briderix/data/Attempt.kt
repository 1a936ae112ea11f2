/*
 * Records one logged set: its set number, reps, weight and timestamp, with repsOther defaulting to
 * zero.
 */
package com.briderix.data

data class Attempt(
        val set: Int,
        val reps: Int,
        val repsOther: Int = 0,
        val weight: Double,
        val timestamp: Long
)
