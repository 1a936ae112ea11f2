/*
 * Help page on program parameters; it shows title and text and no topic links.
 */
package com.briderix.ui.fragments.help.programs

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpProgramsParametersFragment : HelpPageFragment(R.string.help_programs_parameters, R.string.help_programs_parameters_text)
