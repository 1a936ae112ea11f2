/*
 * Entry help page under the general help title, linking to each top-level topic in the order
 * shown.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpRootFragment : HelpPageFragment(
    R.string.help_title,
    R.string.help_root_text,
    HelpItem.ENTER,
    HelpItem.PROGRAMS,
    HelpItem.TRAININGS,
    HelpItem.EXERCISES,
    HelpItem.STATISTICS,
    HelpItem.PROFILE,
    HelpItem.CHARITY,
    HelpItem.FEEDBACK
)
