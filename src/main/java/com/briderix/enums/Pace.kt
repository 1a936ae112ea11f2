/*
 * Pairs each pace level with a stored name and a label resource.
 */
package com.briderix.enums

import com.briderix.R

enum class Pace(val pace: String, val paceStringId: Int) {
    LOW("Low", R.string.pace_low),
    MIDDLE("Middle", R.string.pace_middle),
    HIGH("High", R.string.pace_high),
    MID("Mid", R.string.mid_intensity)
}
