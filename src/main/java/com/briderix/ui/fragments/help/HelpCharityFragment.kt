/*
 * Charity help page: title and text only, with no links to topics.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpCharityFragment : HelpPageFragment(R.string.help_charity, R.string.help_charity_text)
