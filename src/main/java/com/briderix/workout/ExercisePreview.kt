/*
 * Declares one hook that starts an exercise preview for a duration.
 */
package com.briderix.workout

interface ExercisePreview {

    fun startPreview(duration: Int)
}
