/*
 * Exercises help page; the list, favorite and process links show in this order.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpExercisesFragment : HelpPageFragment(
    R.string.help_exercises,
    R.string.help_exercises_text,
    HelpItem.EXERCISES_LIST,
    HelpItem.EXERCISES_FAVORITE,
    HelpItem.EXERCISES_PROCESS
)
