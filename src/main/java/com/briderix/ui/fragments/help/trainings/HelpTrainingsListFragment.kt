/*
 * Help page on the trainings list, with title and text, no links.
 */
package com.briderix.ui.fragments.help.trainings

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpTrainingsListFragment : HelpPageFragment(R.string.help_trainings_list, R.string.help_trainings_list_text)
