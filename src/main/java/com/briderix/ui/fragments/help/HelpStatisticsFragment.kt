/*
 * Statistics help page with a title and text and no topic links.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpStatisticsFragment : HelpPageFragment(R.string.help_statistics, R.string.help_statistics_text)
