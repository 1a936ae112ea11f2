/*
 * Help page on the training process, showing title and text, no links.
 */
package com.briderix.ui.fragments.help.trainings

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpTrainingsProcessFragment : HelpPageFragment(R.string.help_trainings_process, R.string.help_trainings_process_text)
