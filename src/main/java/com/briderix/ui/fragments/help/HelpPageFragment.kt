/*
 * Base of every help page: a subclass passes its title, its text and its linked topics to the
 * constructor, and onViewCreated fills the shared fragment_help layout from them. Each link is a
 * TextView that asks the hosting HelpActivity to open its topic.
 */
package com.briderix.ui.fragments.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.briderix.R
import com.briderix.ui.activities.HelpActivity
import kotlinx.android.synthetic.main.fragment_help.*

/**
 * One help page: a title, a text and links to further topics, which HelpActivity opens.
 */
abstract class HelpPageFragment(
    private val titleRes: Int,
    private val textRes: Int,
    private vararg val links: HelpItem
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_help, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textViewHelpTitle.setText(titleRes)
        textViewHelpText.setText(textRes)

        links.forEach { item ->
            val link = layoutInflater.inflate(R.layout.fragment_help_link, layoutHelpLinks, false) as TextView
            link.setText(item.titleRes)
            // The host must be a HelpActivity, or this cast throws on tap.
            link.setOnClickListener { (activity as HelpActivity).open(item) }
            layoutHelpLinks.addView(link)
        }
    }
}
