/*
 * Converts between dp and px using the app's display density, and formats second or millisecond
 * counts as a zero-padded minutes:seconds string.
 */
package com.briderix.extensions

import com.briderix.FitStarApplication
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

inline fun Int.dpToPx(): Int {
    return (this.toDouble() * FitStarApplication.instance.applicationContext.resources.displayMetrics.density).roundToInt()
}

inline fun Int.pxToDp(): Int {
    return (this.toDouble() / FitStarApplication.instance.applicationContext.resources.displayMetrics.density).roundToInt()
}

inline fun Int.durationToTimerString(): String {
    val minutes = this / 60
    val seconds = this - (minutes * 60)

    // For example, 125 gives 02:05, and minutes are not capped, so 6000 gives 100:00.
    return String.format("%02d:%02d", minutes, seconds)
}

inline fun Int.millisecondsToTimerString(): String {
    // Leftover milliseconds are dropped, so 125999 gives 02:05.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this.toLong())
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this.toLong()) - (minutes * 60)

    return String.format("%02d:%02d", minutes, seconds)
}
