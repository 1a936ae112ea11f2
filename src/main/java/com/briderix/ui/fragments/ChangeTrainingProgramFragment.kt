/*
 * Shows the user's current training program as picked buttons, lets the user change location,
 * goal, training days and physical level, and sends the new choices back through the presenter.
 * Once the fragment is attached, the presenter is injected. When the view is created, the fragment
 * asks the presenter for the program, and the reply arrives through setTrainingProgram in the
 * object built by initView. That reply stores the program, sets the buttons and only then attaches
 * the click listeners. The rebuild button reads the buttons back into enums, and the presenter's
 * answer either finishes the activity with RESULT_OK or restores the button.
 */
package com.briderix.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.custom_view.ToggleButton
import com.briderix.data.TrainingProgram
import com.briderix.data.UsersMe
import com.briderix.enums.Days
import com.briderix.enums.PhysicalLevel
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.activate
import com.briderix.extensions.deactivate
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.mvp.presenter.ChangeTrainingProgramPresenter
import com.briderix.mvp.view.ChangeTrainingProgramView
import com.briderix.mvp.view.impl.ChangeTrainingProgramViewImpl

import javax.inject.Inject

class ChangeTrainingProgramFragment :
    BaseFragment<ChangeTrainingProgramView, ChangeTrainingProgramPresenter>() {

    companion object {
        fun newInstance(): ChangeTrainingProgramFragment {
            return ChangeTrainingProgramFragment()
        }
    }

    /**
     * Set by the inject call in onAttach, and the same instance is handed to the base class
     * through initPresenter.
     */
    @Inject
    lateinit var changeProgramPresenter: ChangeTrainingProgramPresenter

    /**
     * Assigned only in setupInitialButtonsState. The setters and the rebuild click read it, and
     * the rebuild listener is attached only after the assignment, so no click can reach it unset.
     */
    lateinit var trainingProgram: TrainingProgram

    override fun onAttach(context: Context) {
        logD(this, "onAttach")
        // The injection runs before super.onAttach, so the presenter field is filled before any
        // later lifecycle step uses it.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_program, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finishes the host activity without calling setResult, unlike onEditComplete, so the
        // caller does not receive RESULT_OK from this path.
        requireView().findViewById<ImageButton>(R.id.buttonBackToolbar).setOnClickListener { activity?.finish() }
        logD(this@ChangeTrainingProgramFragment, "fragment taking user info")
        // Until the presenter answers, none of the picker or rebuild listeners exist, so taps on
        // the buttons do nothing.
        changeProgramPresenter.getTrainingProgram()
    }


    /**
     * The order matters because setupGoal reads the Home button, so it must run after setLocation
     * and setGoal. For example, a program with HOME and MASS_SET first picks Home and Gain weight,
     * and then setupGoal hides Gain weight and moves the goal to Athletism.
     */
    private fun setupInitialButtonsState(trainingProgram: TrainingProgram) {
        this.trainingProgram = trainingProgram
        setLocation()
        setGoal()
        setTrainingDays()
        setPickerListeners()
        setRebuildButton()
        setupPhysicalLevel()
        setupGoal()
    }

    /**
     * The progress state is shown before the days are checked, so the empty-days branch must undo
     * it with hideProgressIndicator or the button would stay disabled and blank.
     */
    private fun setRebuildButton() {
        requireView().findViewById<Button>(R.id.buttonRebuildProgram)
            .setOnClickListener {

                showProgress()
                val trainingGoal = formGoal()
                val location = formLocation()

                // This only logs the days loaded from the program, not the current selection.
                trainingProgram.days.forEach {
                    logD(this, "initial days ${it.day}")
                }
                val days = formDays()
                // If no day is picked, the user sees a toast and the presenter is never called.
                // The user's other selections stay as they are.
                if (days.isEmpty()) {
                    Toast.makeText(
                        requireContext(),
                        R.string.select_training_days, Toast.LENGTH_LONG
                    ).show()
                    hideProgressIndicator()
                    return@setOnClickListener
                }

                val physicalLevel = formPhysicalLevel()
                // The outcome comes back through onEditComplete or onEditError in the object built
                // by initView.
                changeProgramPresenter.changeTrainingProgram(
                    location,
                    trainingGoal,
                    physicalLevel,
                    days
                )
            }

    }

    /**
     * The text is cleared so the visible progress bar takes the button's place.
     * hideProgressIndicator reverses all three steps and restores the rebuild_program text.
     */
    private fun showProgress() {
        requireView().findViewById<Button>(R.id.buttonRebuildProgram).deactivate()
        requireView().findViewById<Button>(R.id.buttonRebuildProgram).text = ""
        requireView().findViewById<ProgressBar>(R.id.progressIndicator).makeVisible()
    }

    private fun hideProgressIndicator() {
        requireView().findViewById<Button>(R.id.buttonRebuildProgram).activate()
        requireView().findViewById<Button>(R.id.buttonRebuildProgram).text =
            getString(R.string.rebuild_program)
        requireView().findViewById<ProgressBar>(R.id.progressIndicator).makeInvisible()
    }

    private fun setPickerListeners() {
        setupGoalPickerListeners()
        setupLocationPickerListeners()
        setRadioButtonListeners()
    }

    /**
     * The row layout and its radio button both route to the same check function, so tapping
     * anywhere on a row selects that level.
     */
    private fun setRadioButtonListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutPhysicalLevelLow).setOnClickListener { checkLow() }
        requireView().findViewById<ConstraintLayout>(R.id.layoutPhysicalLevelMiddle).setOnClickListener { checkMiddle() }
        requireView().findViewById<ConstraintLayout>(R.id.layoutPhysicalLevelHigh).setOnClickListener { checkHigh() }
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelLow).setOnClickListener { checkLow() }
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelMiddle).setOnClickListener { checkMiddle() }
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelHigh).setOnClickListener { checkHigh() }
    }

    /**
     * Each check function sets all three radio buttons explicitly, so exactly one level stays
     * checked, whichever view was tapped.
     */
    private fun checkLow() {
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelLow).isChecked = true
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelHigh).isChecked =
            false
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelMiddle).isChecked =
            false
    }

    private fun checkMiddle() {
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelMiddle).isChecked =
            true
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelLow).isChecked =
            false
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelHigh).isChecked =
            false
    }

    private fun checkHigh() {
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelHigh).isChecked =
            true
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelLow).isChecked =
            false
        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelMiddle).isChecked =
            false
    }

    /**
     * Days are only toggled on. Buttons for days missing from the program are left as they are,
     * and the else branch ignores any other value.
     */
    private fun setTrainingDays() {

        trainingProgram.days.forEach { day ->
            when (day) {
                Days.MON -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonMon).toggleOn()
                }
                Days.TUE -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonTue).toggleOn()
                }
                Days.WED -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonWed).toggleOn()
                }
                Days.THU -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonThu).toggleOn()
                }
                Days.FRI -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonFri).toggleOn()
                }
                Days.SAT -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonSat).toggleOn()
                }
                Days.SUN -> {
                    requireView().findViewById<ToggleButton>(R.id.buttonSun).toggleOn()
                }
                else -> {

                }
            }
        }
    }

    /**
     * If the goal matches none of the three branches, no goal button is picked, and formGoal would
     * then report MASS_SET unless the user picks a goal.
     */
    private fun setGoal() {
        logD(this, "setGoal")
        when (trainingProgram.goal) {
            TrainingGoal.MASS_SET -> {
                requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).toggleOn()
            }
            TrainingGoal.ATHLETICISM -> {
                requireView().findViewById<ToggleButton>(R.id.buttonAthletism).toggleOn()
            }
            TrainingGoal.EMACIATION -> {
                requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).toggleOn()
            }
            else -> {}
        }
    }

    /**
     * If the location matches neither branch, neither button is picked. In that case formLocation
     * reports GYM and setupGoal keeps Gain weight visible.
     */
    private fun setLocation() {
        when (trainingProgram.location) {
            TrainingLocation.GYM -> {
                requireView().findViewById<ToggleButton>(R.id.buttonGym).toggleOn()
            }
            TrainingLocation.HOME -> {
                requireView().findViewById<ToggleButton>(R.id.buttonHome).toggleOn()
            }
            else -> {

            }
        }
    }

    /**
     * The buttons are checked in order from Monday to Sunday. The set preserves insertion order,
     * so picking Thursday and Monday yields MON, THU. The result is empty when nothing is picked,
     * and setRebuildButton rejects that case.
     */
    private fun formDays(): Set<Days> {

        val selectedDays: MutableSet<Days> = mutableSetOf()

        if (requireView().findViewById<ToggleButton>(R.id.buttonMon).isPicked) {
            selectedDays.add(Days.MON)
        }

        if (requireView().findViewById<ToggleButton>(R.id.buttonTue).isPicked) {
            selectedDays.add(Days.TUE)
        }

        if (requireView().findViewById<ToggleButton>(R.id.buttonWed).isPicked) {
            selectedDays.add(Days.WED)
        }

        if (requireView().findViewById<ToggleButton>(R.id.buttonThu).isPicked) {
            selectedDays.add(Days.THU)
        }

        if (requireView().findViewById<ToggleButton>(R.id.buttonFri).isPicked) {
            selectedDays.add(Days.FRI)
        }

        if (requireView().findViewById<ToggleButton>(R.id.buttonSat).isPicked) {
            selectedDays.add(Days.SAT)
        }

        if (requireView().findViewById<ToggleButton>(R.id.buttonSun).isPicked) {
            selectedDays.add(Days.SUN)
        }

        selectedDays.forEach {
            logD(this, "days picked ${it.day}")
        }


        return selectedDays

    }

    /**
     * Lose weight takes priority, then Athletism. Otherwise MASS_SET is returned even when Gain
     * weight is not picked, so an empty selection still produces a goal.
     */
    private fun formGoal(): TrainingGoal {
        return when {
            requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).isPicked -> {
                TrainingGoal.EMACIATION
            }
            requireView().findViewById<ToggleButton>(R.id.buttonAthletism).isPicked -> {
                TrainingGoal.ATHLETICISM
            }
            else -> {
                TrainingGoal.MASS_SET
            }
        }
    }


    /**
     * HIGH is the fallback, so it is also returned when no radio button is checked, for example
     * when setupPhysicalLevel matched none of the levels and the user tapped nothing.
     */
    private fun formPhysicalLevel(): PhysicalLevel {
        return when {
            requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelLow).isChecked -> {
                PhysicalLevel.LOW
            }

            requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonLevelMiddle).isChecked -> {
                PhysicalLevel.MIDDLE
            }
            else -> {
                PhysicalLevel.HIGH
            }
        }
    }

    /**
     * HOME is returned only when the Home button is picked, so having neither button picked means
     * GYM.
     */
    private fun formLocation(): TrainingLocation {
        return if (requireView().findViewById<ToggleButton>(R.id.buttonHome).isPicked) {
            TrainingLocation.HOME
        } else {
            TrainingLocation.GYM
        }
    }

    /**
     * Tapping the location that is already picked does nothing, so one location cannot be
     * unpicked. Switching locations reruns setupGoal so the Gain weight option follows the new
     * location.
     */
    private fun setupLocationPickerListeners() {
        requireView().findViewById<ToggleButton>(R.id.buttonGym).setOnClickListener {
            if (!requireView().findViewById<ToggleButton>(R.id.buttonGym).isPicked) {
                requireView().findViewById<ToggleButton>(R.id.buttonGym).toggleOn()
                requireView().findViewById<ToggleButton>(R.id.buttonHome).toggleOff()
                setupGoal()
            }
        }

        requireView().findViewById<ToggleButton>(R.id.buttonHome).setOnClickListener {
            if (!requireView().findViewById<ToggleButton>(R.id.buttonHome).isPicked) {
                requireView().findViewById<ToggleButton>(R.id.buttonHome).toggleOn()
                requireView().findViewById<ToggleButton>(R.id.buttonGym).toggleOff()
                setupGoal()
            }
        }
    }

    /**
     * Gain weight is hidden for Home training. Example: the user has Gym with Gain weight picked
     * and taps Home. Gain weight becomes GONE and is toggled off, and Athletism is switched with
     * toggle(). Going back to Gym only shows Gain weight again, and the goal stays Athletism.
     */
    private fun setupGoal() {
        if (requireView().findViewById<ToggleButton>(R.id.buttonHome).isPicked) {
            requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).visibility =
                View.GONE
            if (requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).isPicked) {
                requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).toggleOff()
                requireView().findViewById<ToggleButton>(R.id.buttonAthletism).toggle()
            }
        } else {
            requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).visibility =
                View.VISIBLE
        }
    }

    /**
     * The program stores a raw level, so it is compared against each enum's level property. If it
     * matches none of them, no radio button is checked, and formPhysicalLevel falls back to HIGH.
     */
    private fun setupPhysicalLevel() {
        if (trainingProgram.physicalLevel == PhysicalLevel.LOW.level) {
            checkLow()
        } else if (trainingProgram.physicalLevel == PhysicalLevel.MIDDLE.level) {
            checkMiddle()
        } else if (trainingProgram.physicalLevel == PhysicalLevel.HIGH.level) {
            checkHigh()
        }
    }

    /**
     * The goal buttons act as a single choice: tapping an unpicked goal picks it and clears the
     * other two, and tapping the picked goal does nothing. While Gain weight is GONE, it cannot be
     * tapped.
     */
    private fun setupGoalPickerListeners() {
        requireView().findViewById<ToggleButton>(R.id.buttonAthletism).setOnClickListener {

            if (!requireView().findViewById<ToggleButton>(R.id.buttonAthletism).isPicked) {
                requireView().findViewById<ToggleButton>(R.id.buttonAthletism).toggleOn()
                requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).toggleOff()
                requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).toggleOff()
            }

        }

        requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).setOnClickListener {
            if (!requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).isPicked) {
                requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).toggleOn()
                requireView().findViewById<ToggleButton>(R.id.buttonAthletism).toggleOff()
                requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).toggleOff()
            }
        }
        requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).setOnClickListener {
            if (!requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).isPicked) {
                requireView().findViewById<ToggleButton>(R.id.buttonLoseWeight).toggleOn()
                requireView().findViewById<ToggleButton>(R.id.buttonAthletism).toggleOff()
                requireView().findViewById<ToggleButton>(R.id.buttonGainWeight).toggleOff()
            }
        }
    }

    /**
     * The returned object forwards presenter callbacks to this fragment's private methods, through
     * the outer instance passed to ChangeTrainingProgramViewImpl.
     */
    override fun initView(): ChangeTrainingProgramView {
        return object : ChangeTrainingProgramViewImpl(this) {

            /**
             * This runs after the presenter answers getTrainingProgram from onViewCreated, and
             * only this path sets trainingProgram and the listeners.
             */
            override fun setTrainingProgram(trainingProgram: TrainingProgram) {
                logD(this, "set training program ")
                setupInitialButtonsState(trainingProgram)
            }

            override fun setPersonalInfo(usersMe: UsersMe) {
                TODO("not implemented")
            }

            /**
             * RESULT_OK is set before finish so the caller can tell that the program changed. If
             * the fragment is no longer attached, activity is null and neither call runs.
             */
            override fun onEditComplete() {
                this@ChangeTrainingProgramFragment.activity?.setResult(Activity.RESULT_OK)
                this@ChangeTrainingProgramFragment.activity?.finish()
            }

            override fun onEditError(throwable: Throwable) {
                // The presenter has shown the error message; only the button state is restored, so
                // the user can retry with the same selections.
                hideProgressIndicator()
            }

        }
    }

    /**
     * This returns the same injected instance that the fragment calls directly, so both paths
     * share one presenter.
     */
    override fun initPresenter(): ChangeTrainingProgramPresenter {
        return changeProgramPresenter
    }
}
