/*
 * Pairs each training goal with a stored name and a label resource.
 */
package com.briderix.enums

import com.briderix.R

enum class TrainingGoal(val goal: String, val stringRes: Int) {
    EMACIATION("Emaciation", R.string.emaciation),
    ATHLETICISM("Athleticism", R.string.athleticism),
    MASS_SET("Mass set", R.string.mass_set)
}
