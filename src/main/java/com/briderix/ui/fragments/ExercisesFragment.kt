/*
 * Shows the exercise menu and turns each tap into the launch of another activity. onCreateView
 * inflates fragment_exercise, then onViewCreated wires the featured list, help, muscle-group
 * tiles, workout tile and search bar. Each helper looks its widgets up through requireView().
 * Muscle-group taps open the group activity for one MuscleGroup, while the keyboard's search
 * action opens that same activity in search mode with the typed text.
 */
package com.briderix.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.briderix.R
import com.briderix.enums.MuscleGroup
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.ui.activities.ExerciseGroupActivity
import com.briderix.ui.activities.FeaturedExerciseActivity
import com.briderix.ui.activities.HelpActivity
import com.briderix.ui.activities.WoGroupsActivity
import com.briderix.ui.fragments.help.HelpItem

/**
 * A plain Fragment with no presenter; it holds no state and only forwards taps to activities.
 */
class ExercisesFragment : Fragment() {

    /**
     * Runs after onCreateView has inflated the layout, so requireView() here and in setupButtons
     * and setupSearchBar returns that layout; calling those helpers before the view exists would
     * throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.imageButtonFeaturedList).setOnClickListener {
            FeaturedExerciseActivity.start(requireContext())
        }

        setupButtons()
        setupSearchBar()

        requireView().findViewById<ImageButton>(R.id.imageButtonHelp).setOnClickListener {
            // The help screen receives HelpItem.EXERCISES under HelpActivity.KEY_ITEM.
            Intent(context, HelpActivity::class.java).also { intent ->
                intent.putExtra(HelpActivity.KEY_ITEM, HelpItem.EXERCISES)
                startActivity(intent)
            }
        }
    }

    /**
     * Each muscle group has two touch targets, its layout tile and its image button, and both pass
     * the same MuscleGroup; the workout tile has only a layout listener and opens WoGroupsActivity
     * instead.
     */
    private fun setupButtons() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutCardio).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.CARDIO)
        }
        requireView().findViewById<ConstraintLayout>(R.id.layoutWo).setOnClickListener {
            WoGroupsActivity.start(requireContext())
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonCardio).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.CARDIO)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutShoulders).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.SHOULDERS)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonShoulders).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.SHOULDERS)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutArms).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.ARMS)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonArms).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.ARMS)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutAbs).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.ABS)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonAbs).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.ABS)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutLegs).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.LEGS)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonLegs).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.LEGS)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutChest).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.CHEST)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonChest).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.CHEST)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutBack).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.BACK)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonBack).setOnClickListener {
            startExerciseGroupActivity(MuscleGroup.BACK)
        }
    }

    /**
     * Single place that maps a chosen MuscleGroup to ExerciseGroupActivity using the fragment's
     * context.
     */
    private fun startExerciseGroupActivity(muscleGroup: MuscleGroup) {
        ExerciseGroupActivity.start(requireContext(), muscleGroup)
    }

    private fun setupSearchBar() {

        // Empties the field in place; no search is started by clearing.
        requireView().findViewById<ImageButton>(R.id.imageButtonClearText).setOnClickListener {
            requireView().findViewById<EditText>(R.id.editTextSearch).text.clear()
        }

        requireView().findViewById<EditText>(R.id.editTextSearch).apply {
            // The clear button is only shown while the search field has focus
            onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        requireView().findViewById<ImageButton>(R.id.imageButtonClearText)
                            .makeVisible()
                    } else {
                        requireView().findViewById<ImageButton>(R.id.imageButtonClearText)
                            .makeInvisible()
                    }
                }
            // Returns true only for IME_ACTION_SEARCH, which consumes the action; any other action
            // id returns false, so the framework's default handling still applies.
            this.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                logD("onEditorAction")
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    logD("onEditorAction SEARCH")
                    // text is the EditText's own text because this lambda runs inside apply;
                    // whatever is typed, including nothing, is passed on unchanged.
                    ExerciseGroupActivity.startSearch(requireContext(), text.toString())
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    companion object {

        /**
         * Takes no arguments, since the fragment needs nothing passed in.
         */
        fun newInstance(): ExercisesFragment = ExercisesFragment()
    }

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_exercise, container, false)

}
