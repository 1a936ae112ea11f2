/*
 * Hosts the help pages as fragments swapped into one container, and sends two items out to other
 * screens. onCreate picks the first page from a HelpItem extra, or the root page when there is
 * none. open maps each help item to one of three outcomes: a fragment, the terms screen, or an
 * email intent. show replaces the container's fragment and may record the step on the back stack.
 * open is public.
 */
package com.briderix.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.briderix.R
import com.briderix.ui.fragments.help.HelpCharityFragment
import com.briderix.ui.fragments.help.HelpEnterFragment
import com.briderix.ui.fragments.help.HelpExercisesFragment
import com.briderix.ui.fragments.help.HelpItem
import com.briderix.ui.fragments.help.HelpProfileFragment
import com.briderix.ui.fragments.help.HelpProgramsFragment
import com.briderix.ui.fragments.help.HelpRootFragment
import com.briderix.ui.fragments.help.HelpStatisticsFragment
import com.briderix.ui.fragments.help.HelpTrainingsFragment
import com.briderix.ui.fragments.help.enter.HelpEnterFbFragment
import com.briderix.ui.fragments.help.enter.HelpEnterGoogleFragment
import com.briderix.ui.fragments.help.enter.HelpEnterKsFragment
import com.briderix.ui.fragments.help.exercises.HelpExercisesFavoriteFragment
import com.briderix.ui.fragments.help.exercises.HelpExercisesListFragment
import com.briderix.ui.fragments.help.exercises.HelpExercisesProcessFragment
import com.briderix.ui.fragments.help.programs.HelpProgramsBodyMeasurementsFragment
import com.briderix.ui.fragments.help.programs.HelpProgramsCreateFragment
import com.briderix.ui.fragments.help.programs.HelpProgramsParametersFragment
import com.briderix.ui.fragments.help.programs.HelpProgramsPhysicalLevelFragment
import com.briderix.ui.fragments.help.programs.HelpProgramsUsageFragment
import com.briderix.ui.fragments.help.trainings.HelpTrainingsFavoriteFragment
import com.briderix.ui.fragments.help.trainings.HelpTrainingsListFragment
import com.briderix.ui.fragments.help.trainings.HelpTrainingsOverviewFragment
import com.briderix.ui.fragments.help.trainings.HelpTrainingsProcessFragment
import com.briderix.ui.fragments.help.trainings.HelpTrainingsSkipFragment

class HelpActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key. Its value must be a HelpItem to choose the first page.
         */
        const val KEY_ITEM = "KEY_ITEM"
        /**
         * mailto URI used as the data of the feedback intent.
         */
        const val EMAIL_ADDRESS = "mailto:feedback@mail.example"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        setupToolbar()

        // A missing extra or one of any other type falls back to the root page. The first page is
        // not put on the back stack, so back from it closes the activity. A recreated activity
        // keeps the pages its fragment manager restored.
        val extra = intent.getSerializableExtra(KEY_ITEM)
        // Without this return, a recreated activity would replace its restored page with a new
        // first page.
        if (savedInstanceState != null) return
        if (extra is HelpItem) {
            open(extra, false)
        } else {
            show(HelpRootFragment(), false)
        }
    }

    private fun setupToolbar() {
        findViewById<View>(R.id.icon_back).setOnClickListener { finish() }
    }

    /**
     * Only PROGRAMS, EXERCISES and STATISTICS pass addToBackStack through. Every other fragment
     * item is always pushed, whatever the argument. So the default true only matters for those
     * three.
     */
    fun open(item: HelpItem, addToBackStack: Boolean = true) {
        when (item) {
            HelpItem.ENTER -> show(HelpEnterFragment(), true)
            HelpItem.ENTER_KS -> show(HelpEnterKsFragment(), true)
            HelpItem.ENTER_FB -> show(HelpEnterFbFragment(), true)
            HelpItem.ENTER_GOOGLE -> show(HelpEnterGoogleFragment(), true)
            HelpItem.ENTER_TERMS -> {
                // Terms open in their own activity in MODE_TERMS with FLAG_ACTIVITY_NEW_TASK. The
                // current help page and back stack are not touched.
                val intent = Intent(this, TermsActivity::class.java)
                intent.putExtra(TermsActivity.KEY_MODE, TermsActivity.MODE_TERMS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent)
            }
            HelpItem.PROGRAMS -> show(HelpProgramsFragment(), addToBackStack)
            HelpItem.PROGRAMS_CREATE -> show(HelpProgramsCreateFragment(), true)
            HelpItem.PROGRAMS_PARAMETERS -> show(HelpProgramsParametersFragment(), true)
            HelpItem.PROGRAMS_BODY_MEASUREMENT -> show(HelpProgramsBodyMeasurementsFragment(), true)
            HelpItem.PROGRAMS_PHYSICAL_LEVEL -> show(HelpProgramsPhysicalLevelFragment(), true)
            HelpItem.PROGRAMS_USAGE -> show(HelpProgramsUsageFragment(), true)
            HelpItem.TRAININGS -> show(HelpTrainingsFragment(), true)
            HelpItem.TRAININGS_LIST -> show(HelpTrainingsListFragment(), true)
            HelpItem.TRAININGS_FAVORITE -> show(HelpTrainingsFavoriteFragment(), true)
            HelpItem.TRAININGS_OVERVIEW -> show(HelpTrainingsOverviewFragment(), true)
            HelpItem.TRAININGS_SKIP -> show(HelpTrainingsSkipFragment(), true)
            HelpItem.TRAININGS_PROCESS -> show(HelpTrainingsProcessFragment(), true)
            HelpItem.EXERCISES -> show(HelpExercisesFragment(), addToBackStack)
            HelpItem.EXERCISES_LIST -> show(HelpExercisesListFragment(), true)
            HelpItem.EXERCISES_FAVORITE -> show(HelpExercisesFavoriteFragment(), true)
            HelpItem.EXERCISES_PROCESS -> show(HelpExercisesProcessFragment(), true)
            HelpItem.STATISTICS -> show(HelpStatisticsFragment(), addToBackStack)
            HelpItem.PROFILE -> show(HelpProfileFragment(), true)
            HelpItem.CHARITY -> show(HelpCharityFragment(), true)
            // If no app can handle the mailto intent, a message says so.
            HelpItem.FEEDBACK -> openEmailClient()
        }
    }

    private fun openEmailClient() {
        // ACTION_SENDTO with a mailto URI is resolved only by apps that handle email addresses.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(EMAIL_ADDRESS)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * replace removes whatever fragment is in the container. The back stack entry is named after
     * the fragment's canonical class name, so entries can be found or popped by class. commit
     * schedules the transaction rather than running it at once. Calling this after the activity's
     * state is saved throws IllegalStateException.
     */
    private fun show(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager
            .beginTransaction()
            .apply { if (addToBackStack) addToBackStack(fragment::class.java.canonicalName) }
            .replace(R.id.content, fragment, null)
            .commit()
    }


}
