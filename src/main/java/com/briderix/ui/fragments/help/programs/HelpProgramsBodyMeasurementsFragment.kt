/*
 * Help page on body measurements for programs; title and text only, without further topic links.
 */
package com.briderix.ui.fragments.help.programs

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpProgramsBodyMeasurementsFragment : HelpPageFragment(R.string.help_programs_body_measurements, R.string.help_programs_body_measurements_text)
