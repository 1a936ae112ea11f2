/*
 * Shows the user's physical level on a conclusion screen and closes the host activity when the
 * button is pressed. newInstance stores the level code in arguments, onAttach copies it into
 * physicalLevel, and onViewCreated turns it into text: 1 low, 2 middle, 3 high, and any other
 * value low.
 */
package com.briderix.ui.conclusions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.briderix.R
import java.util.Locale

class PhysicalLevelFragment : BaseConclusionFragment() {

    companion object {
        const val ARG_PHYSICAL_LEVEL = "com.fitstar.PhysicalLevelFragment.ARG_PHYSICAL_LEVEL"

        fun newInstance(physicalLevelCode: Int): PhysicalLevelFragment {
            val fragment = PhysicalLevelFragment()
            val args = Bundle()
            args.putInt(ARG_PHYSICAL_LEVEL, physicalLevelCode)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 1 if arguments are missing or hold no level.
     */
    var physicalLevel: Int = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            physicalLevel = it.getInt(ARG_PHYSICAL_LEVEL, 1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_physical_level, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonGotIt).setOnClickListener { activity?.finish() }
        // For example, 2 gives the middle label, while 0 or 4 fall back to the low label.
        val physicalLevelString = when (physicalLevel) {
            1 -> getString(R.string.physical_level_low)
            2 -> getString(R.string.physical_level_middle)
            3 -> getString(R.string.physical_level_high)
            else -> getString(R.string.physical_level_low)
        }
        requireView().findViewById<TextView>(R.id.textViewPhysicalLevel).text =
                getString(R.string.s_physical_level, physicalLevelString)
        // Locale.ROOT keeps lowercasing the same whatever the device locale's casing rules are.
        requireView().findViewById<TextView>(R.id.textViewLevelExplanation).text =
                getString(R.string.physical_level_is_s, physicalLevelString.toLowerCase(Locale.ROOT))
    }
}
