/*
 * Help page on the physical level for programs: title and text, no links.
 */
package com.briderix.ui.fragments.help.programs

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpProgramsPhysicalLevelFragment : HelpPageFragment(R.string.help_programs_physical_level, R.string.help_programs_physical_level_text)
