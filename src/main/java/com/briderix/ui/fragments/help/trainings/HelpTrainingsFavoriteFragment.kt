/*
 * Help page on the trainings favorite topic; it shows title and text and no links.
 */
package com.briderix.ui.fragments.help.trainings

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpTrainingsFavoriteFragment : HelpPageFragment(R.string.help_trainings_favorite, R.string.help_trainings_favorite_text)
