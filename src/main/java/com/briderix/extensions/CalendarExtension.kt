/*
 * Shifts a calendar by one week or one month in either direction, each time returning a new
 * Calendar and leaving the receiver unchanged.
 */
package com.briderix.extensions

import java.util.Calendar

inline fun Calendar.weekAgo(): Calendar {
    val calendar: Calendar = Calendar.getInstance()
    // Only the instant is copied, so the new calendar keeps the default time zone and locale from
    // getInstance rather than the receiver's.
    calendar.timeInMillis = this.timeInMillis
    calendar.add(Calendar.WEEK_OF_YEAR, -1)
    return calendar
}

inline fun Calendar.monthAgo(): Calendar {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = this.timeInMillis
    calendar.add(Calendar.MONTH, -1)
    return calendar
}

inline fun Calendar.weekAfter(): Calendar {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = this.timeInMillis
    calendar.add(Calendar.WEEK_OF_YEAR, 1)
    return calendar
}

inline fun Calendar.monthAfter(): Calendar {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = this.timeInMillis
    calendar.add(Calendar.MONTH, 1)
    return calendar
}
