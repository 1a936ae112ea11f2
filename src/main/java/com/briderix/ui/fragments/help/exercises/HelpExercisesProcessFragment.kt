/*
 * Help page on the exercise process, showing title and text, no links.
 */
package com.briderix.ui.fragments.help.exercises

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpExercisesProcessFragment : HelpPageFragment(R.string.help_exercises_process, R.string.help_exercises_process_text)
