/*
 * Help page for the KS topic: title and text, no links.
 */
package com.briderix.ui.fragments.help.enter

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpEnterKsFragment : HelpPageFragment(R.string.help_enter_ks, R.string.help_enter_ks_text)
