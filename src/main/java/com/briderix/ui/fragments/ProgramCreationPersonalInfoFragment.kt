/*
 * Collects the personal data needed to create a training program: name, gender, height, weight,
 * training location, goal and training days. Values known from a UsersMe are prefilled, and a
 * known name or gender is locked against editing. Location and goal buttons act as exclusive
 * groups, and choosing home hides the gain-weight goal. Pressing Next reads every field, validates
 * them, and hands the results to the host activity through PersonalInfoFragmentListener.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.briderix.R
import com.briderix.data.User
import com.briderix.data.UserConditionStats
import com.briderix.data.UsersMe
import com.briderix.enums.Days
import com.briderix.enums.Gender
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.logD
import com.briderix.extensions.toEditable
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.fragment_program_creation_personal_info.*
import java.util.Locale

class ProgramCreationPersonalInfoFragment : Fragment() {

    /**
     * Assigned in onAttach from the host activity, so it is only usable after the fragment is
     * attached.
     */
    private lateinit var buttonNextClickedListener : PersonalInfoFragmentListener
    private var userInfo : UsersMe? = null

    /**
     * Stores the user and fills the inputs right away; onViewCreated fills them again from the
     * stored value, so the data also shows when it was set before the view existed.
     */
    fun setUserInfo(user : UsersMe) {
        this.userInfo = user
        setupUserInfo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PersonalInfoFragmentListener, or this cast throws
        // ClassCastException.
        buttonNextClickedListener = activity as PersonalInfoFragmentListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_creation_personal_info, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gym and athleticism are turned on first so that a location and a goal are always picked
        // before any listener runs.
        setupInitialButtons()
        setupButtonListeners()
        setupGenderChooser()
        setupUserInfo()
        setupFocusListeners()
    }

    private fun setupGenderChooser() {
        textInputEditTextGender.setOnClickListener {
            createGenderDialog().show()
        }
    }

    private fun setupFocusListeners() {
        textInputEditTextWeight.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChange(view as TextInputEditText, hasFocus, getString(R.string.kg))
        }

        textInputEditTextHeight.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChange(view as TextInputEditText, hasFocus, getString(R.string.cm))
        }
    }

    // Strips the unit while editing and appends it back once focus is lost
    private fun onFocusChange(view: TextInputEditText, hasFocus: Boolean, measurementsUnit: String) {
        if(hasFocus) {
            // Example: "72.50 kg" with unit "kg" becomes "72.50", so the user edits only the
            // number.
            val measurements = view.text.toString().substringBefore(measurementsUnit).trim()
            view.text = measurements.toEditable()
        } else if(view.text.toString().isNotBlank()) {
            // A blank field gets no unit, so "" stays empty and validation still sees it as
            // missing.
            view.text =  (view.text.toString() + " " + measurementsUnit).toEditable()
        }
    }

    private fun setupUserInfo() {
        if(userInfo != null) {
            textInputEditTextName.text = userInfo?.firstName?.toEditable() ?: "".toEditable()

            if(!textInputEditTextName.text.isNullOrBlank())
                // A name that is already known cannot be edited by touch.
                textInputEditTextName.isFocusableInTouchMode = false

            userInfo?.gender?.let {
                textInputEditTextGender.text = getString(it.genderRes).toEditable()
                // Removing the click listener stops the gender dialog from opening, so a known
                // gender cannot be changed.
                textInputEditTextGender.setOnClickListener(null)
            }

            userInfo?.userConditionStats?.let {stats ->
                if(stats.height != 0.0)
                    textInputEditTextHeight.text = "%.2f".format(Locale.ENGLISH, stats.height).toEditable()
                if(stats.weight != 0.0)
                    textInputEditTextWeight.text = "%.2f".format(Locale.ENGLISH, stats.weight).toEditable()
            }
        }

    }

    private fun setupInitialButtons() {
        buttonGym.toggleOn()
        buttonAthletism.toggleOn()
    }

    private fun setupButtonListeners() {
        setupGoalPickerListeners()
        setupLocationPickerListeners()

        buttonNextStep.setOnClickListener {
            val personalInfo = formUser()
            val heightWeight = formHeightWeight()
            val location = formLocation()
            val goal = formGoal()
            val days = formDays()

            // Checks run in this order: days, height, weight, name, gender. Only the first failure
            // shows a toast, and the listener is called only when all checks pass.
            if(days.isEmpty())
                Toast.makeText(requireContext(), R.string.select_training_days, Toast.LENGTH_LONG).show()
            else if(heightWeight.height == 0.0 )
                Toast.makeText(requireContext(), R.string.please_fill_all_inputs, Toast.LENGTH_LONG).show()
            else if(heightWeight.weight == 0.0 )
                Toast.makeText(requireContext(), R.string.please_fill_all_inputs, Toast.LENGTH_LONG).show()
            else if(personalInfo.firstName.isBlank())
                Toast.makeText(requireContext(), R.string.please_fill_all_inputs, Toast.LENGTH_LONG).show()
            else if(personalInfo.gender == null)
                Toast.makeText(requireContext(), R.string.please_fill_all_inputs, Toast.LENGTH_LONG).show()
            else
                buttonNextClickedListener.onNextButtonClicked(personalInfo, heightWeight, location, goal, days)
        }

        buttonBackToolbar.setOnClickListener {
            buttonNextClickedListener.onToolbarBackClicked()
        }
    }

    private fun formDays(): Set<Days> {
        val days: MutableSet<Days> = mutableSetOf()

        // Each picked day button adds its day. If none is picked, the set is empty and Next is
        // refused.
        if (buttonMon.isPicked) days.add(Days.MON)
        if (buttonTue.isPicked) days.add(Days.TUE)
        if (buttonWed.isPicked) days.add(Days.WED)
        if (buttonThu.isPicked) days.add(Days.THU)
        if (buttonFri.isPicked) days.add(Days.FRI)
        if (buttonSat.isPicked) days.add(Days.SAT)
        if (buttonSun.isPicked) days.add(Days.SUN)

        return days
    }

    private fun formGoal(): TrainingGoal {
        // Lose weight takes precedence over athleticism. When neither is picked, the goal falls
        // back to MASS_SET, which covers the gain-weight button.
        if(buttonLoseWeight.isPicked) return TrainingGoal.EMACIATION
        if(buttonAthletism.isPicked) return TrainingGoal.ATHLETICISM
        return TrainingGoal.MASS_SET
    }

    private fun formHeightWeight(): UserConditionStats {
        // Only the text before the first space is parsed. "180 cm" gives 180.0, and "180" without
        // a unit also gives 180.0, because substringBefore returns the whole string when there is
        // no space. Unparsable or empty text gives 0.0, which the Next check rejects.
        val height = textInputEditTextHeight.text.toString().substringBefore(" ").let {
            it.toDoubleOrNull() ?: 0.0
        }
        val weight = textInputEditTextWeight.text.toString().substringBefore(" ").let {
            it.toDoubleOrNull() ?: 0.0
        }
        return UserConditionStats().apply {
            this.height = height
            this.weight = weight
        }
    }

    private fun formLocation(): TrainingLocation {
        // Home is the only alternative, so any state without home picked counts as GYM.
        if(buttonHome.isPicked) return TrainingLocation.HOME
        return TrainingLocation.GYM
    }

    private fun formUser(): User {
        // The second constructor argument is always passed as an empty string.
        val personalInfo = User(textInputEditTextName.text.toString(), "")

        if (!textInputEditTextGender.text.isNullOrBlank()) {
            val genderString = textInputEditTextGender.text.toString()
            // The shown text is compared with the localized male and female strings. Any other
            // text leaves gender null, which blocks Next.
            personalInfo.gender = if (genderString.isNotBlank()) {
                when {
                    genderString == getString(R.string.male) -> Gender.MALE.identifier
                    genderString == getString(R.string.female) -> Gender.FEMALE.identifier
                    else -> null
                }
            } else null
        }
        logD(this, "form use : $personalInfo")
        return personalInfo
    }

    private fun createGenderDialog(): AlertDialog {
        val genders =
            arrayOf<CharSequence>(getString(Gender.MALE.genderRes), getString(Gender.FEMALE.genderRes))
        // Preselects the option that matches the current field text. An empty or unmatched field
        // gives -1, which falls back to the first option.
        var checkedItem = genders.indexOf(textInputEditTextGender.text.toString())
        if(checkedItem == -1) checkedItem = 0

        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(genders,
                checkedItem
            ) {
                    dialog, which ->
                if(which < genders.size) {
                    textInputEditTextGender.text = genders[which].toString().toEditable()
                    dialog.dismiss()
                }
            }
            .setCancelable(true)
            .create()
    }

    private fun setupLocationPickerListeners() {
        buttonGym.setOnClickListener {
            // Clicking an already picked button does nothing, so exactly one of gym and home stays
            // picked. setupGoal then updates which goals are offered.
            if (!buttonGym.isPicked) {
                buttonGym.toggleOn()
                buttonHome.toggleOff()
                setupGoal()
            }
        }

        buttonHome.setOnClickListener {
            if (!buttonHome.isPicked) {
                buttonHome.toggleOn()
                buttonGym.toggleOff()
                setupGoal()
            }
        }
    }

    // Gaining weight is not offered for home training
    private fun setupGoal() {
        if(buttonHome.isPicked) {
            buttonGainWeight.visibility = View.GONE
            // If gain weight was the current goal, it is turned off and the athleticism button is
            // switched so that a goal remains picked.
            if(buttonGainWeight.isPicked) {
                buttonGainWeight.toggleOff()
                buttonAthletism.toggle()
            }
        } else {
            buttonGainWeight.visibility = View.VISIBLE
        }
    }

    private fun setupGoalPickerListeners() {
        buttonAthletism.setOnClickListener {
            // Each goal button turns itself on and turns the other two off. Re-clicking the picked
            // button changes nothing.
            if (!buttonAthletism.isPicked) {
                buttonAthletism.toggleOn()
                buttonGainWeight.toggleOff()
                buttonLoseWeight.toggleOff()
            }
        }

        buttonGainWeight.setOnClickListener {
            if (!buttonGainWeight.isPicked) {
                buttonGainWeight.toggleOn()
                buttonAthletism.toggleOff()
                buttonLoseWeight.toggleOff()
            }
        }

        buttonLoseWeight.setOnClickListener {
            if (!buttonLoseWeight.isPicked) {
                buttonLoseWeight.toggleOn()
                buttonAthletism.toggleOff()
                buttonGainWeight.toggleOff()
            }
        }
    }


    /**
     * Implemented by the host activity. onNextButtonClicked receives only data that passed the
     * Next checks.
     */
    interface PersonalInfoFragmentListener {
        fun onNextButtonClicked(personalInfo : User, userConditionStats : UserConditionStats, location: TrainingLocation, goal: TrainingGoal, days : Set<Days>)

        fun onToolbarBackClicked()
    }
}
