/*
 * Maps each body region to a stored name string and a localized label resource.
 */
package com.briderix.enums

import com.briderix.R

enum class BodyPart(val bodyPart: String, val stringRes: Int) {
    UPPER_BODY("Upper body", R.string.upper_body),
    LOWER_BODY("Lower body", R.string.lower_body),
    GENERAL("General", R.string.general)
}
