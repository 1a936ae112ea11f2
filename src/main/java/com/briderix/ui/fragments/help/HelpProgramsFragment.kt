/*
 * Programs help page; its five links to PROGRAMS_ topics appear in this order.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpProgramsFragment : HelpPageFragment(
    R.string.help_programs,
    R.string.help_programs_text,
    HelpItem.PROGRAMS_CREATE,
    HelpItem.PROGRAMS_PARAMETERS,
    HelpItem.PROGRAMS_BODY_MEASUREMENT,
    HelpItem.PROGRAMS_PHYSICAL_LEVEL,
    HelpItem.PROGRAMS_USAGE
)
