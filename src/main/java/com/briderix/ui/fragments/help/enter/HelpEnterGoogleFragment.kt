/*
 * Help page for the Google topic, showing title and text without links.
 */
package com.briderix.ui.fragments.help.enter

import com.briderix.R
import com.briderix.ui.fragments.help.HelpPageFragment

class HelpEnterGoogleFragment : HelpPageFragment(R.string.help_enter_google, R.string.help_enter_google_text)
