/*
 * ENTER help page; its links appear in the order given: KS, FB, Google, terms.
 */
package com.briderix.ui.fragments.help

import com.briderix.R

class HelpEnterFragment : HelpPageFragment(
    R.string.help_enter,
    R.string.help_enter_text,
    HelpItem.ENTER_KS,
    HelpItem.ENTER_FB,
    HelpItem.ENTER_GOOGLE,
    HelpItem.ENTER_TERMS
)
