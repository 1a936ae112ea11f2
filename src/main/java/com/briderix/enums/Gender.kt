/*
 * Pairs each gender with a label resource and a fixed identifier string.
 */
package com.briderix.enums

import com.briderix.R

enum class Gender(val genderRes: Int, val identifier: String) {
    MALE(R.string.male, "Male"),
    FEMALE(R.string.female, "Female")
}
