/*
 * Help page on the exercise list, with title and text and no links.
 */
package com.briderix.ui.fragments.help.exercises

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpExercisesListFragment : HelpPageFragment(R.string.help_exercises_list, R.string.help_exercises_list_text)
