/*
 * Lets the user pick a training location and a gender for an exercise filter, then returns the
 * filter to the caller as an activity result. onCreate reads an incoming ExerciseFilter from the
 * intent, wires the toggle buttons in setupView and shows the current selection through showData.
 * Each click writes a value into filter and then redraws its group of buttons. The clear methods
 * turn all three buttons off before the matching one is turned on, so each group keeps one button
 * on.
 */
package com.briderix.ui.dialogs

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import com.briderix.R
import com.briderix.custom_view.ToggleButton
import com.briderix.data.ExerciseFilter
import com.briderix.enums.Gender
import com.briderix.enums.TrainingLocation


class ExerciseFilterDialogActivity: Activity() {
    companion object {
        /**
         * One key serves both the incoming filter extra and the returned result extra.
         */
        const val KEY_FILTER = "KEY_FILTER"
    }

    /**
     * Starts as a fresh ExerciseFilter, which stays in use when the launch intent has no
     * ExerciseFilter under KEY_FILTER. Clicks write the chosen values straight into this object.
     */
    private var filter: ExerciseFilter? = ExerciseFilter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_filter_dialog)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The type check guards the cast: a missing extra, or one of another type, keeps the
        // default filter instead of throwing.
        if (intent.getSerializableExtra(KEY_FILTER) is ExerciseFilter) {
            filter = intent.getSerializableExtra(KEY_FILTER) as ExerciseFilter
        }

        findViewById<ImageButton>(R.id.imageButtonDismissDialog).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.layoutTransparentBackground).setOnClickListener { finish() }

        setupView()
        showData()
    }

    private fun setupView() {
        findViewById<ToggleButton>(R.id.buttonGym).setOnClickListener {
            filter?.location = TrainingLocation.GYM
            showLocation()
        }
        findViewById<ToggleButton>(R.id.buttonHome).setOnClickListener {
            filter?.location = TrainingLocation.HOME
            showLocation()
        }
        findViewById<ToggleButton>(R.id.buttonLocationAll).setOnClickListener {
            // null means no location restriction, and showLocation displays it with the all
            // button.
            filter?.location = null
            showLocation()
        }
        findViewById<ToggleButton>(R.id.buttonMen).setOnClickListener {
            filter?.gender = Gender.MALE
            showGender()
        }
        findViewById<ToggleButton>(R.id.buttonWomen).setOnClickListener {
            filter?.gender = Gender.FEMALE
            showGender()
        }
        findViewById<ToggleButton>(R.id.buttonGenderAll).setOnClickListener {
            filter?.gender = null
            showGender()
        }
        findViewById<Button>(R.id.buttonUseFilters).setOnClickListener {
            val intent = Intent()
            // Only this button sets RESULT_OK; the close button and the background finish without
            // a result, so the caller gets RESULT_CANCELED.
            intent.putExtra(KEY_FILTER, filter)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Runs once after setupView, so the toggles show the passed-in filter before any click.
     */
    private fun showData() {
        showGender()
        showLocation()
    }

    private fun clearGender() {
        findViewById<ToggleButton>(R.id.buttonMen).toggleOff()
        findViewById<ToggleButton>(R.id.buttonWomen).toggleOff()
        findViewById<ToggleButton>(R.id.buttonGenderAll).toggleOff()
    }
    private fun showGender() {
        clearGender()
        // Exactly one gender button ends up on, because the branches exclude each other and else
        // catches every remaining value.
        when {
            filter?.gender == Gender.MALE -> findViewById<ToggleButton>(R.id.buttonMen).toggleOn()
            // Elvis binds tighter than ==, so a null gender becomes MALE, compares unequal to
            // FEMALE and falls to the all button. For example, gender FEMALE gives FEMALE ==
            // FEMALE and turns on buttonWomen.
            filter?.gender ?: Gender.MALE == Gender.FEMALE -> findViewById<ToggleButton>(R.id.buttonWomen).toggleOn()
            else -> findViewById<ToggleButton>(R.id.buttonGenderAll).toggleOn()
        }

    }

    private fun clearLocation() {
        findViewById<ToggleButton>(R.id.buttonGym).toggleOff()
        findViewById<ToggleButton>(R.id.buttonHome).toggleOff()
        findViewById<ToggleButton>(R.id.buttonLocationAll).toggleOff()
    }
    private fun showLocation() {
        clearLocation()
        // Any location other than GYM or HOME, including null, turns on the all button.
        when {
            filter?.location == TrainingLocation.GYM -> findViewById<ToggleButton>(R.id.buttonGym).toggleOn()
            filter?.location == TrainingLocation.HOME -> findViewById<ToggleButton>(R.id.buttonHome).toggleOn()
            else -> findViewById<ToggleButton>(R.id.buttonLocationAll).toggleOn()
        }
    }
}
