/*
 * Trainings help page linking its five TRAININGS_ topics, from list to process, in this order.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpTrainingsFragment : HelpPageFragment(
    R.string.help_trainings,
    R.string.help_trainings_text,
    HelpItem.TRAININGS_LIST,
    HelpItem.TRAININGS_FAVORITE,
    HelpItem.TRAININGS_OVERVIEW,
    HelpItem.TRAININGS_SKIP,
    HelpItem.TRAININGS_PROCESS
)
