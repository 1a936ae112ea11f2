/*
 * Shows the training program settings screen and routes each tap on its back button or its two
 * option rows. The back button finishes the hosting activity. Each row's layout, label and arrow
 * all lead to the same helper, and that helper swaps a schedule or change-program fragment into
 * R.id.settingsContainer. The click listeners are wired in onViewCreated, which is the first point
 * where requireView() returns the inflated layout.
 */
package com.briderix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.briderix.R

class TrainingProgramSettingsFragment: Fragment() {

    companion object {
        fun newInstance(): TrainingProgramSettingsFragment =
                TrainingProgramSettingsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_program_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarListener()
        setChangeProgramOnClickListeners()
        setProgramScheduleOnClickListeners()
    }

    /**
     * Back closes the whole hosting activity instead of popping a fragment, so the user leaves
     * every settings screen at once.
     */
    private fun setToolbarListener() {
        requireView().findViewById<ImageButton>(R.id.buttonBackToolbar).setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * The container, its label and its arrow each get the same listener, so a tap anywhere on the
     * row opens the schedule, even where a child view would consume the touch.
     */
    private fun setProgramScheduleOnClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutFullProgramSchedule).setOnClickListener {
            goToProgramSchedule()
        }
        requireView().findViewById<TextView>(R.id.textViewProgramSchedule).setOnClickListener {
            goToProgramSchedule()
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonForwardProgramSchedule).setOnClickListener {
            goToProgramSchedule()
        }
    }


    /**
     * Uses the same three-view row pattern as the schedule row, here leading to the change-program
     * screen.
     */
    private fun setChangeProgramOnClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutChangeProgramSettings).setOnClickListener {
            goToChangeProgram()
        }
        requireView().findViewById<TextView>(R.id.textViewProgramSettings).setOnClickListener {
            goToChangeProgram()
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonForwardProgramSettings).setOnClickListener {
            goToChangeProgram()
        }
    }

    /**
     * The nullable fragmentManager makes a tap while detached do nothing. The replace is not added
     * to the back stack, so Back does not return to this screen through the fragment manager.
     */
    private fun goToProgramSchedule() {
        fragmentManager?.beginTransaction()
                ?.replace(R.id.settingsContainer, FullProgramScheduleFragment.newInstance())
                ?.commit()
    }

    private fun goToChangeProgram() {
        fragmentManager?.beginTransaction()
                ?.replace(R.id.settingsContainer, ChangeTrainingProgramFragment.newInstance())
                ?.commit()
    }

}
