/*
 * Help page on the exercises favorite topic; it shows title and text but no links.
 */
package com.briderix.ui.fragments.help.exercises

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpExercisesFavoriteFragment : HelpPageFragment(R.string.help_exercises_favorite, R.string.help_exercises_favorite_text)
