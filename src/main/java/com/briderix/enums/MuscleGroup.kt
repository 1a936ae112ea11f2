/*
 * Pairs each muscle group or equipment entry with a name string, a label resource and an icon
 * resource. The first eight entries share the generic icon_exercise drawable and use title-cased
 * names. Every WO_ entry has its own drawable and a name that is identical to its constant.
 */
package com.briderix.enums

import com.briderix.R

/**
 * muscleGroup is the plain text form, while stringRes and imageRes are Android resource ids.
 */
enum class MuscleGroup(val muscleGroup: String, val stringRes: Int, val imageRes: Int) {
    CHEST("Chest", R.string.chest, R.drawable.icon_exercise),
    ARMS("Arms", R.string.arms, R.drawable.icon_exercise),
    LEGS("Legs", R.string.legs, R.drawable.icon_exercise),
    BACK("Back", R.string.muscle_back, R.drawable.icon_exercise),
    SHOULDERS("Shoulders", R.string.shoulders, R.drawable.icon_exercise),
    ABS("Abs", R.string.abs, R.drawable.icon_exercise),
    CARDIO("Cardio", R.string.cardio, R.drawable.icon_exercise),
    NONE("None", R.string.none, R.drawable.icon_exercise),
    /**
     * From this entry on, the name string equals the constant name, so name and muscleGroup give
     * the same text for these entries.
     */
    WO_HYPEREXTENSION("WO_HYPEREXTENSION", R.string.WO_HYPEREXTENSION, R.drawable.ic_wo_hyperextension),
    WO_BARS_PRESS("WO_BARS_PRESS", R.string.WO_BARS_PRESS, R.drawable.ic_wo_bars_press),
    WO_BARS("WO_BARS", R.string.WO_BARS, R.drawable.ic_wo_bars),
    WO_RINGS("WO_RINGS", R.string.WO_RINGS, R.drawable.ic_wo_rings),
    WO_HORIZONTAL_BAR("WO_HORIZONTAL_BAR", R.string.WO_HORIZONTAL_BAR, R.drawable.ic_wo_horizontal_bar),
    WO_CC_SQUAT("WO_CC_SQUAT", R.string.WO_CC_SQUAT, R.drawable.ic_wo_cc_squat),
    WO_SWEDISH_WALL("WO_SWEDISH_WALL", R.string.WO_SWEDISH_WALL, R.drawable.ic_wo_swedish_wall),
    /**
     * Its drawable, ic_wo_spinning_bar, does not follow the constant name, unlike the drawables of
     * its neighbours.
     */
    WO_HORIZONTAL_BAR_SPINNING("WO_HORIZONTAL_BAR_SPINNING", R.string.WO_HORIZONTAL_BAR_SPINNING, R.drawable.ic_wo_spinning_bar),
    WO_RUKOKHID("WO_RUKOKHID", R.string.WO_RUKOKHID, R.drawable.ic_wo_rukokhid),
    WO_ROMAN_CHAIR("WO_ROMAN_CHAIR", R.string.WO_ROMAN_CHAIR, R.drawable.ic_wo_roman_chair),
    WO_BARS_LOWER("WO_BARS_LOWER", R.string.WO_BARS_LOWER, R.drawable.ic_wo_bars_lower),
    WO_EVMINOV_BOARD_SMALL("WO_EVMINOV_BOARD_SMALL", R.string.WO_EVMINOV_BOARD_SMALL, R.drawable.ic_wo_evminov_board_small),
    WO_EVMINOV_BOARD_BIG("WO_EVMINOV_BOARD_BIG", R.string.WO_EVMINOV_BOARD_BIG, R.drawable.ic_wo_evminov_board_big),
    WO_BENCH_PRESS("WO_BENCH_PRESS", R.string.WO_BENCH_PRESS, R.drawable.ic_wo_bench_press),
    WO_STANDING_PRESS("WO_STANDING_PRESS", R.string.WO_STANDING_PRESS, R.drawable.ic_wo_standing_press),
    WO_DEADLIFT("WO_DEADLIFT", R.string.WO_DEADLIFT, R.drawable.ic_wo_deadlift),
    WO_STAND("WO_STAND", R.string.WO_STAND, R.drawable.ic_wo_stand)
}
