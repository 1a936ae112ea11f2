/*
 * Help page on the trainings overview: title and text only, with no topic links.
 */
package com.briderix.ui.fragments.help.trainings

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpTrainingsOverviewFragment : HelpPageFragment(R.string.help_trainings_overview, R.string.help_trainings_overview_text)
