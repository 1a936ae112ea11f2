/*
 * Help page on creating a program, with title and text and no links.
 */
package com.briderix.ui.fragments.help.programs

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpProgramsCreateFragment : HelpPageFragment(R.string.help_programs_create, R.string.help_programs_create_text)
