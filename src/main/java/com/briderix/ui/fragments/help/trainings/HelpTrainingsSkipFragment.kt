/*
 * Help page on the trainings skip topic, with title and text and no links.
 */
package com.briderix.ui.fragments.help.trainings

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpTrainingsSkipFragment : HelpPageFragment(R.string.help_trainings_skip, R.string.help_trainings_skip_text)
