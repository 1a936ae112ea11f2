/*
 * Pairs each weight category with a stored name and a label resource, and parses that name back to
 * a constant.
 */
package com.briderix.enums

import com.briderix.R

enum class WeightType(val weightType: String, val weightTypeId: Int) {
    HEAVY_WEIGHT("Heavy weight", R.string.weight_heavy),
    MIDDLE_WEIGHT("Middle weight", R.string.weight_middle),
    LOW_WEIGHT("Easy weight", R.string.weight_low),
    OWN_WEIGHT("Own weight", R.string.weight_own);

    companion object {
        fun fromString(weightType: String): WeightType {
            // The match is exact and case-sensitive, so "heavy weight" or any unknown text falls
            // back to LOW_WEIGHT, whose stored name is "Easy weight".
            return when (weightType) {
                HEAVY_WEIGHT.weightType -> HEAVY_WEIGHT
                MIDDLE_WEIGHT.weightType -> MIDDLE_WEIGHT
                LOW_WEIGHT.weightType -> LOW_WEIGHT
                OWN_WEIGHT.weightType -> OWN_WEIGHT
                else -> LOW_WEIGHT
            }
        }
    }
}
