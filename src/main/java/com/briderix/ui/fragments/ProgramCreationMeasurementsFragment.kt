/*
 * Collects chest, waist and hip measurements plus a physical level, then hands them to the host
 * activity. onAttach casts the activity to MeasurementsFragmentListener. onViewCreated wires the
 * click handlers, fills the three fields from saved stats or defaults, and then adds focus
 * handlers that strip or re-add the centimetre unit. The level comes either from three radio rows
 * kept exclusive by checkLow, checkMiddle and checkHigh, or from the express test result delivered
 * to onActivityResult. setUserConditionStats has to run before the view is created, because
 * setInitialData reads the stats only once, in onViewCreated.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.briderix.R
import com.briderix.data.UserConditionStats
import com.briderix.enums.PhysicalLevel
import com.briderix.extensions.deactivate
import com.briderix.extensions.logD
import com.briderix.extensions.makeVisible
import com.briderix.extensions.toEditable
import com.briderix.ui.dialogs.BodyMeasurementsDialogActivity
import com.briderix.ui.dialogs.ExplanationDialogActivity
import com.briderix.ui.dialogs.ExpressTestActivity
import kotlinx.android.synthetic.main.fragment_program_creation_measurements.view.*

class ProgramCreationMeasurementsFragment : Fragment() {

    // Resolved on first use, which happens after attachment, so getString can reach the resources.
    private val cmMeasurementUnit by lazy { getString(R.string.cm) }
    // Assigned in onAttach and used only by the build button handler.
    private lateinit var buttonBuildClickedListener: MeasurementsFragmentListener
    // Stays null until setUserConditionStats receives a non-null value, and is read only by
    // setInitialData.
    private var userConditionStats: UserConditionStats? = null

    // A null argument is ignored, so a value that was already stored is never cleared here.
    fun setUserConditionStats(stats: UserConditionStats?) {
        if (stats != null) {
            userConditionStats = stats
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement MeasurementsFragmentListener.
        buttonBuildClickedListener = activity as MeasurementsFragmentListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_program_creation_measurements, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fields are filled with their "value cm" text before the focus handlers are attached.
        setListeners()
        setInitialData()
        setFocusListeners()
    }

    private fun setFocusListeners() {
        requireView().textInputEditTextChest.setOnFocusChangeListener { editText: View, hasFocus: Boolean ->
            onFocusChange(editText as AppCompatEditText, hasFocus)
        }

        requireView().textInputEditTextWaist.setOnFocusChangeListener { editText: View, hasFocus: Boolean ->
            onFocusChange(editText as AppCompatEditText, hasFocus)
        }

        requireView().textInputEditTextHips.setOnFocusChangeListener { editText: View, hasFocus: Boolean ->
            onFocusChange(editText as AppCompatEditText, hasFocus)
        }
    }

    // When a field gains focus, everything before the unit is kept and trimmed, so "90 cm" becomes
    // "90". When it loses focus, non-blank text gets the unit appended, so "92.5" becomes "92.5
    // cm". Blank text stays blank, which later makes the build button show the toast.
    private fun onFocusChange(editText: AppCompatEditText, hasFocus: Boolean) {
        val measurementUnit = cmMeasurementUnit
        if (hasFocus) {
            val text = editText.text.toString().substringBefore(measurementUnit)
            editText.setText(text.trim().toEditable())
        } else {
            if (editText.text.toString().isNotBlank()) {
                editText.setText("${editText.text} $measurementUnit".toEditable())
            }
        }
    }

    // The defaults are 90 for chest and hips and 60 for waist. A stored value replaces its default
    // only when it is non-zero, so 0.0 counts as not measured. For example, a stored chest of 95.0
    // shows as "95.0 cm".
    private fun setInitialData() {
        val measurementUnit = cmMeasurementUnit
        var chestData = "90 $measurementUnit".toEditable()
        var hipsData = "90 $measurementUnit".toEditable()
        var waistData = "60 $measurementUnit".toEditable()

        if (userConditionStats != null && userConditionStats!!.chest != 0.0) {
            chestData = "${userConditionStats?.chest.toString()} $measurementUnit".toEditable()
        }
        if (userConditionStats != null && userConditionStats!!.hips != 0.0) {
            hipsData = "${userConditionStats?.hips.toString()} $measurementUnit".toEditable()
        }
        if (userConditionStats != null && userConditionStats!!.waist != 0.0) {
            waistData = "${userConditionStats?.waist.toString()} $measurementUnit".toEditable()
        }

        requireView().textInputEditTextChest.setText(chestData)
        requireView().textInputEditTextHips.setText(hipsData)
        requireView().textInputEditTextWaist.setText(waistData)

    }

    private fun setListeners() {
        setButtonListeners()
        setRadioButtonListeners()
        setTextViewsListeners()
    }

    // The row layout and its radio button call the same check function, so tapping anywhere in a
    // row selects that level.
    private fun setRadioButtonListeners() {
        requireView().layoutPhysicalLevelLow.setOnClickListener {
            checkLow()
        }

        requireView().layoutPhysicalLevelMiddle.setOnClickListener {
            checkMiddle()
        }

        requireView().layoutPhysicalLevelHigh.setOnClickListener {
            checkHigh()
        }

        requireView().radioButtonLevelLow.setOnClickListener { checkLow() }
        requireView().radioButtonLevelMiddle.setOnClickListener { checkMiddle() }
        requireView().radioButtonLevelHigh.setOnClickListener { checkHigh() }

    }

    // Setting one level and clearing the other two keeps exactly one of them checked.
    private fun checkLow() {
        logD("checking low")
        requireView().radioButtonLevelLow.isChecked = true
        requireView().radioButtonLevelHigh.isChecked = false
        requireView().radioButtonLevelMiddle.isChecked = false
    }

    private fun checkMiddle() {
        requireView().radioButtonLevelMiddle.isChecked = true
        requireView().radioButtonLevelLow.isChecked = false
        requireView().radioButtonLevelHigh.isChecked = false
    }

    private fun checkHigh() {
        requireView().radioButtonLevelHigh.isChecked = true
        requireView().radioButtonLevelLow.isChecked = false
        requireView().radioButtonLevelMiddle.isChecked = false
    }

    private fun setTextViewsListeners() {
        // The chosen level comes back through onActivityResult under EXPRESS_TEST_REQUEST_CODE.
        requireView().textViewExpressTest.setOnClickListener {
            startActivityForResult(
                ExpressTestActivity.startIntent(requireContext()),
                EXPRESS_TEST_REQUEST_CODE
            )
        }

        requireView().textViewMeasurementsHint.setOnClickListener {
            BodyMeasurementsDialogActivity.start(requireContext())
        }
    }

    private fun setButtonListeners() {
        requireView().buttonBackToolbar.setOnClickListener {
            // fragmentManager is null once the fragment is detached, and the safe call then does
            // nothing.
            fragmentManager?.popBackStack()
        }
        requireView().imageButtonPhysicalLevelInfo.setOnClickListener {
            ExplanationDialogActivity.startPhysicalLevelExplanation(requireContext())
        }
        requireView().buttonBuildProgram.setOnClickListener {
            // The number before the " cm" suffix is read: "92.5 cm" gives 92.5.
            val chest = requireView().textInputEditTextChest.text.toString().substringBefore(" ")
            val hips = requireView().textInputEditTextHips.text.toString().substringBefore(" ")
            val waist = requireView().textInputEditTextWaist.text.toString().substringBefore(" ")

            if (chest.toDoubleOrNull() == null || hips.toDoubleOrNull() == null || waist.toDoubleOrNull() == null) {
                showToast()
            } else {
                val modifiedChest = chest.toDouble()
                val modifiedHips = hips.toDouble()
                val modifiedWaist = waist.toDouble()
                val physicalLevel = getPhysicalLevel()
                // The button is disabled and its label cleared while the progress indicator shows,
                // so repeated taps do not send again. This fragment never re-enables it.
                requireView().buttonBuildProgram.deactivate()
                requireView().buttonBuildProgram.text = ""
                requireView().progressIndicator.makeVisible()
                buttonBuildClickedListener.onBuildButtonClicked(
                    modifiedChest,
                    modifiedWaist,
                    modifiedHips,
                    physicalLevel
                )
            }
        }
    }

    private fun showToast() {
        Toast.makeText(requireContext(), R.string.please_fill_all_inputs, Toast.LENGTH_LONG)
            .show()
    }

    // High takes priority over middle, and LOW is returned when neither of those is checked.
    private fun getPhysicalLevel(): PhysicalLevel {
        return when {
            requireView().radioButtonLevelHigh.isChecked -> PhysicalLevel.HIGH
            requireView().radioButtonLevelMiddle.isChecked -> PhysicalLevel.MIDDLE
            else -> PhysicalLevel.LOW
        }
    }

    // Result codes 1, 2 and 3 map to low, middle and high, and both the highlight and the check
    // are updated. Any other code, including RESULT_OK (-1) and RESULT_CANCELED (0), leaves the
    // selection unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logD("program creation measurements fragment on activity result $resultCode")
        if (requestCode == EXPRESS_TEST_REQUEST_CODE && resultCode in 1..3) {
            highlightRadioButton(resultCode)
            when (resultCode) { 1 -> checkLow(); 2 -> checkMiddle(); 3 -> checkHigh() }
        }
    }

    // All three rows are reset to white first, so only the newly chosen row keeps the gradient.
    // For example, resultCode 2 highlights the middle row, and an earlier highlight on low is
    // removed.
    private fun highlightRadioButton(resultCode: Int) {
        requireView().layoutPhysicalLevelLow.background =
            ResourcesCompat.getDrawable(resources, R.color.colorWhite, null)

        requireView().layoutPhysicalLevelMiddle.background =
            ResourcesCompat.getDrawable(resources, R.color.colorWhite, null)

        requireView().layoutPhysicalLevelHigh.background =
            ResourcesCompat.getDrawable(resources, R.color.colorWhite, null)
        when (resultCode) {
            1 -> requireView().layoutPhysicalLevelLow.background =
                ResourcesCompat.getDrawable(resources, R.drawable.gradient_yellow_to_white, null)
            2 -> requireView().layoutPhysicalLevelMiddle.background =
                ResourcesCompat.getDrawable(resources, R.drawable.gradient_yellow_to_white, null)
            3 -> requireView().layoutPhysicalLevelHigh.background =
                ResourcesCompat.getDrawable(resources, R.drawable.gradient_yellow_to_white, null)
        }
    }

    // Implemented by the host activity, which receives the parsed measurements and the selected
    // level.
    interface MeasurementsFragmentListener {
        fun onBuildButtonClicked(
            chest: Double,
            waist: Double,
            hips: Double,
            physicalLevel: PhysicalLevel
        )
    }

    companion object {
        /**
         * Tags the express test launch so onActivityResult can recognise its result.
         */
        const val EXPRESS_TEST_REQUEST_CODE = 422
    }

}
