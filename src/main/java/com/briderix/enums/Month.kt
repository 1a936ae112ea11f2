/*
 * Maps a Calendar month index to a month and its localized name string; the constants must stay in
 * January-to-December order, since the index picks by position.
 */
package com.briderix.enums

import com.briderix.R
import java.util.Calendar

/**
 * Months in Calendar.MONTH order; monthResource is the localized month name.
 */
enum class Month(val monthResource: Int) {
    JANUARY(R.string.month_january),
    FEBRUARY(R.string.month_february),
    MARCH(R.string.month_march),
    APRIL(R.string.month_april),
    MAY(R.string.month_may),
    JUNE(R.string.month_june),
    JULY(R.string.month_july),
    AUGUST(R.string.month_august),
    SEPTEMBER(R.string.month_september),
    OCTOBER(R.string.month_october),
    NOVEMBER(R.string.month_november),
    DECEMBER(R.string.month_december);

    companion object {
        /**
         * Calendar.MONTH is zero-based: 0 gives JANUARY and 11 gives DECEMBER.
         */
        fun monthFromCalendar(calendar: Calendar): Month = values()[calendar.get(Calendar.MONTH)]
    }
}
