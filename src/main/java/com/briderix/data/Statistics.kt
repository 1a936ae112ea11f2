/*
 * Immutable holder of training and exercise totals, counters and per-category values.
 */
package com.briderix.data

data class Statistics(
    val trainingCount: Int,
    val exercisesCount: Int,
    val tonnage: Double,
    val calories: Double,
    val dynamics: Double,
    val stars: Int,
    val cardioExercise: Double,
    val exerciseWithWeight: Double,
    val exerciseWithoutWeight: Double
)
