/*
 * Shows and saves the signed-in user's profile: name, gender and body measurements. onCreate
 * injects the presenter, wires the listeners and asks for personal info. The view callback
 * onUsersMeReady fills the fields and keeps the loaded user. Measurement fields show a unit suffix
 * that is stripped on focus and added back on blur. Saving parses the fields back into numbers,
 * sends them through the presenter, and keeps the save button disabled until onProfileUpdated
 * hides the progress.
 */
package com.briderix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.UserConditionStats
import com.briderix.data.UsersMe
import com.briderix.enums.Gender
import com.briderix.enums.PhysicalLevel
import com.briderix.extensions.activate
import com.briderix.extensions.deactivate
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.extensions.toEditable
import com.briderix.mvp.presenter.EditProfilePresenter
import com.briderix.mvp.view.EditProfileView
import com.briderix.mvp.view.impl.EditProfileViewImpl
import com.briderix.ui.dialogs.BodyMeasurementsDialogActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.util.Calendar

import javax.inject.Inject

class EditProfileActivity : BaseActivity<EditProfileView, EditProfilePresenter>() {

    companion object {

        /**
         * Request code that startForResult passes, so the calling fragment can match the result;
         * the toolbar back button finishes with RESULT_OK.
         */
        const val ACTIVITY_REQUEST_CODE = 2645

        fun start(context: Context) {
            val intent = Intent(context, EditProfileActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * A null fragment is ignored and nothing is started.
         */
        fun startForResult(fragment: Fragment?) {
            if (fragment != null) {
                val intent = Intent(
                    fragment.requireContext(),
                    EditProfileActivity::class.java
                )
                fragment.startActivityForResult(intent, ACTIVITY_REQUEST_CODE)
            }
        }
    }

    @Inject
    lateinit var editProfilePresenter: EditProfilePresenter

    /**
     * Stays null until onUsersMeReady runs; formUserConditionStats reads physicalLevel from it and
     * falls back to MIDDLE while it is null.
     */
    var user: UsersMe? = null

    /**
     * Lazy, so getString runs on first use, after the activity has its resources.
     */
    val kg: String by lazy { getString(R.string.kg) }

    val cm: String by lazy { getString(R.string.cm) }

    override fun initView() = object : EditProfileViewImpl(this) {

        // Stats are written only when the id differs from NULL_OBJECT_ID. Waist, chest and hips
        // are always written, so 0.0 shows as "0.0 cm". Height and weight of 0.0 leave the field
        // empty, for example weight 70.0 shows "70.0 kg".
        override fun onUsersMeReady(usersMe: UsersMe) {
            logD("users me: $usersMe and condition stats : ${usersMe.userConditionStats}")
            user = usersMe
            textInputEditTextName.setText(usersMe.firstName.toEditable())
            usersMe.gender?.let { textInputEditTextGender.setText(getString(it.genderRes).toEditable()) }
            with(usersMe.userConditionStats) {
                if (id != UserConditionStats.NULL_OBJECT_ID) {
                    textInputEditTextWaist.setText("$waist ${cm}".toEditable())
                    textInputEditTextChest.setText("$chest ${cm}".toEditable())
                    textInputEditTextHips.setText("$hips ${cm}".toEditable())
                    if (height != 0.0) textInputEditTextHeight.setText("$height ${cm}".toEditable())
                    if (weight != 0.0) textInputEditTextWeight.setText("$weight ${kg}".toEditable())
                }
            }
        }

        // Undoes showProgress so the button can be pressed again.
        override fun onProfileUpdated() {
            hideProgress()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initPresenter returns the lateinit editProfilePresenter, so injection must come before
        // anything reads it; here it runs before super.onCreate.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setupListeners()
        setupFocusListener()
        editProfilePresenter.getPersonalInfo()
    }

    override fun initPresenter() = editProfilePresenter

    private fun createGenderDialog(): AlertDialog {
        val genderList = arrayOf(getString(Gender.MALE.genderRes), getString(Gender.FEMALE.genderRes))
        // Matches the displayed localized label; empty or unknown text gives -1, so the first item
        // (male) is preselected.
        val checkedIndex = genderList.indexOf(textInputEditTextGender.text.toString())
        val checkedIndexUpdated = if (checkedIndex == -1) 0 else checkedIndex
        return AlertDialog.Builder(this)
            .setTitle(R.string.transgender_warning)
            .setSingleChoiceItems(genderList, checkedIndexUpdated) { dialog, which ->
                if (which < genderList.size) {
                    textInputEditTextGender.setText(genderList[which].toEditable())
                    dialog.dismiss()
                }
            }
            .setCancelable(true)
            .create()
    }

    private fun setupFocusListener() {
        textInputEditTextWeight.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            onFocusChange(view as AppCompatEditText, isFocused, kg)
        }
        textInputEditTextHeight.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            onFocusChange(view as AppCompatEditText, isFocused, cm)
        }
        textInputEditTextChest.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            onFocusChange(view as AppCompatEditText, isFocused, cm)
        }
        textInputEditTextWaist.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            onFocusChange(view as AppCompatEditText, isFocused, cm)
        }
        textInputEditTextHips.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            onFocusChange(view as AppCompatEditText, isFocused, cm)
        }
    }

    // Strips the unit suffix while editing and appends it again when the field loses focus
    private fun onFocusChange(view: AppCompatEditText, isFocused: Boolean, unit: String) {
        if (isFocused) {
            // With unit "cm", "72.5 cm" becomes "72.5 " after substringBefore and "72.5" after
            // trim, leaving only the number to edit.
            view.setText(view.text.toString().substringBefore(unit).trim().toEditable())
        } else {
            // A blank field stays blank instead of becoming " cm".
            if (!view.text.toString().isBlank()) {
                view.setText("${view.text.toString()} $unit".toEditable())
            }
        }
    }

    private fun setupListeners() {
        // Progress is shown before the request and is cleared only by onProfileUpdated.
        buttonSaveChanges.setOnClickListener {
            showProgress()
            sendNewPersonalInfo()
        }

        textInputEditTextGender.setOnClickListener {
            createGenderDialog().show()
        }

        buttonExit.setOnClickListener {
            // Clears the session through the presenter, then signs out of Google, which handles
            // the navigation.
            editProfilePresenter.logOut()
            logOutFromGoogle()
        }

        textViewMeasurementsHint.setOnClickListener {
            BodyMeasurementsDialogActivity.start(this)
        }

        buttonBackToolbar.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun logOutFromGoogle() {
        // Builds sign-in options with a server auth code, email, and the profile and email scopes;
        // the client created from them performs the sign-out.
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(getString(R.string.web_client_id))
            .requestEmail()
            .requestScopes(Scope(Scopes.PROFILE), Scope(Scopes.EMAIL))
            .build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        logD("client $googleSignInClient")
        // LoginPhoneNumberActivity starts only after the Google sign-out task completes, whether
        // it succeeded or failed.
        googleSignInClient.signOut().addOnCompleteListener {
            logD("log out from google complete")
            startActivity(getBaseStartIntent(this, LoginPhoneNumberActivity::class.java, true))
        }
    }

    private fun sendNewPersonalInfo() {
        val userName = textInputEditTextName.text.toString()
        val gender = textInputEditTextGender.text.toString()
        // Maps the localized label to a fixed English value. It stays null when the field is blank
        // or matches neither label, and null is what gets sent.
        var genderEng: String? = null
        if (gender.isNotBlank()) {
            when (gender) {
                getString(R.string.male) -> {
                    genderEng = "Male"
                }
                getString(R.string.female) -> {
                    genderEng = "Female"
                }
            }
        }
        editProfilePresenter.editPersonalInfo(userName, genderEng, formUserConditionStats())
    }

    private fun showProgress() {
        with(buttonSaveChanges) {
            deactivate()
            // The label is cleared so the progress indicator shows in its place.
            text = ""
        }
        progressIndicator.makeVisible()
    }

    private fun hideProgress() {
        with(progressIndicator) {
            makeInvisible()
        }
        with(buttonSaveChanges) {
            activate()
            text = getString(R.string.save_changes)
        }
    }

    /**
     * Each measurement goes through validateStat, so an unparsable or empty field becomes 0.0. The
     * date is the current time in milliseconds.
     */
    private fun formUserConditionStats() = UserConditionStats().apply {
        chest = validateStat(textInputEditTextChest.text)
        hips = validateStat(textInputEditTextHips.text)
        waist = validateStat(textInputEditTextWaist.text)
        height = validateStat(textInputEditTextHeight.text)
        weight = validateStat(textInputEditTextWeight.text)
        physicalLevel = user?.userConditionStats?.physicalLevel ?: PhysicalLevel.MIDDLE.level
        date = Calendar.getInstance().timeInMillis
    }

    /**
     * Takes the text before the first space. "72.5 cm" gives "72.5", which is 72.5; null or blank
     * gives 0.0; "abc" throws NumberFormatException, which is logged and returns 0.0.
     */
    private fun validateStat(text: Editable?): Double {
        return if (text.isNullOrBlank()) 0.0 else {
            try {
                text.toString().substringBefore(" ").toDouble()
            } catch (e: NumberFormatException) {
                logE("number format ex ${e.message}")
                0.0
            }
        }
    }

}
