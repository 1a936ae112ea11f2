/*
 * Two training locations, each with a stored name and a label resource.
 */
package com.briderix.enums

import com.briderix.R

enum class TrainingLocation(val location: String, val locationStringId: Int) {
    HOME("Home", R.string.home),
    GYM("Gym", R.string.gym)
}
