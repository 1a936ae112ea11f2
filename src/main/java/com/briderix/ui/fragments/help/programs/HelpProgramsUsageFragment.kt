/*
 * Help page on program usage, showing title and text without topic links.
 */
package com.briderix.ui.fragments.help.programs

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpProgramsUsageFragment : HelpPageFragment(R.string.help_programs_usage, R.string.help_programs_usage_text)
