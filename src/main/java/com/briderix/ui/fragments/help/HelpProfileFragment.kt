/*
 * Profile help page: title and text, without links to other topics.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpProfileFragment : HelpPageFragment(R.string.help_profile, R.string.help_profile_text)
