/*
 * Shows the program-built screen and passes its start-training click to the host activity through
 * the OnStartTrainingButtonClicked interface, which is captured in onAttach.
 */
package com.briderix.ui.conclusions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.briderix.R

class ProgramBuiltFragment : BaseConclusionFragment() {

    lateinit var buttonListener: OnStartTrainingButtonClicked

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host activity does not implement OnStartTrainingButtonClicked, so every
        // host must implement it.
        buttonListener = activity as OnStartTrainingButtonClicked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_program_built, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click only forwards to the host; any navigation is left to the activity.
        requireView().findViewById<Button>(R.id.buttonStartTraining).setOnClickListener {
            buttonListener.onStartTrainingButtonClicked()
        }
    }

    interface OnStartTrainingButtonClicked {
        fun onStartTrainingButtonClicked()
    }
}
