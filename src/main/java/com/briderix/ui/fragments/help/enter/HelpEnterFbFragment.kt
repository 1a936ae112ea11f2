/*
 * Help page for the FB topic: title and text, no links.
 */
package com.briderix.ui.fragments.help.enter

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpEnterFbFragment : HelpPageFragment(R.string.help_enter_fb, R.string.help_enter_fb_text)
