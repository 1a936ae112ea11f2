/*
 * Names the seven weekdays by their full uppercase English names, maps each one to a short-label
 * resource and parses text back to a constant.
 */
package com.briderix.enums

import com.briderix.R
import com.briderix.extensions.logE
import java.util.Locale

enum class Days(val day: String) {
    MON("MONDAY"),
    TUE("TUESDAY"),
    WED("WEDNESDAY"),
    THU("THURSDAY"),
    FRI("FRIDAY"),
    SAT("SATURDAY"),
    SUN("SUNDAY");

    /**
     * The when covers every constant, so a new constant will not compile until it is given a
     * resource.
     */
    fun shortDayResource(): Int {
        return when(this) {
            MON -> R.string.mon
            TUE -> R.string.tue
            WED -> R.string.wed
            THU -> R.string.thu
            FRI -> R.string.fri
            SAT -> R.string.sat
            SUN -> R.string.sun
        }
    }

    companion object {
        fun parseDay(day: String): Days {
            // Locale.ROOT keeps the casing independent of the device locale, so "friday" becomes
            // "FRIDAY" and matches FRI.
            val uppercaseDay = day.toUpperCase(Locale.ROOT)

            return when {
                uppercaseDay == MON.day -> MON
                uppercaseDay == TUE.day -> TUE
                uppercaseDay == WED.day -> WED
                uppercaseDay == THU.day -> THU
                uppercaseDay == FRI.day -> FRI
                uppercaseDay == SAT.day -> SAT
                uppercaseDay == SUN.day -> SUN
                else -> {
                    logE(this, "error while parsing. return MON")
                    MON
                }
            }

        }
    }
}
