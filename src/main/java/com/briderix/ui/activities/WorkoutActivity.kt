/*
 * Runs one workout session inside a single container, swapping fragments through preparation,
 * workout, pause and conclusion screens. Each screen change sets the shown fragment, sets
 * currentFragmentTag and commits a replace transaction, so the tag always names the screen on
 * display. onBackPressed dispatches on that tag, and the conclusion screen leads back to
 * preparation. From there a rating dialog may open, which goes either to the store page or,
 * through the injected presenter, to an email client built by the view from initView.
 */
package com.briderix.ui.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.presenter.TrainingPresenter
import com.briderix.mvp.view.TrainingView
import com.briderix.mvp.view.impl.TrainingViewImpl
import com.briderix.ui.conclusions.WorkoutCompleteFragment
import com.briderix.ui.fragments.WorkoutFragment
import com.briderix.ui.fragments.WorkoutPausedFragment
import com.briderix.ui.fragments.WorkoutPreparationFragment
import javax.inject.Inject

class WorkoutActivity : BaseActivity<TrainingView, TrainingPresenter>() {

    companion object {
        const val EXTRA_ACTIVE: String = "com.fitstar.training_activity.IS_ACTIVE"

        private const val TAG_WORKOUT_PREPARATION_FRAGMENT = "com.fitstar.training_activity.PREPARATION_FRAGMENT"
        private const val TAG_WORKOUT_FRAGMENT = "com.fitstar.training_activity.WORKOUT_FRAGMENT"
        private const val TAG_WORKOUT_PAUSED_FRAGMENT = "com.fitstar.training_activity.PAUSED_FRAGMENT"
        private const val TAG_WORKOUT_CONCLUSION_FRAGMENT = "com.fitstar.training_activity.CONCLUSION_FRAGMENT"
    }

    @Inject
    lateinit var trainingPresenter: TrainingPresenter
    /**
     * Starts at the preparation tag to match the fragment that onCreate shows first.
     */
    private var currentFragmentTag = TAG_WORKOUT_PREPARATION_FRAGMENT
    /**
     * Set in onCreate before any transition, back press or activity result can read it.
     */
    private lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // initPresenter returns the lateinit trainingPresenter, so injection must happen before
        // anything calls initPresenter; reading the field earlier throws
        // UninitializedPropertyAccessException.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)

        // Defaults to false when the launching intent carries no EXTRA_ACTIVE.
        val isActive = intent.getBooleanExtra(EXTRA_ACTIVE, false)
        logD("isActive = $isActive")
        val workoutPreparationFragment = WorkoutPreparationFragment()
        val bundle = Bundle()
        bundle.logD("putting isActive in bundle() $isActive")
        bundle.putBoolean(EXTRA_ACTIVE, isActive)
        workoutPreparationFragment.arguments = bundle
        this.currentFragment = workoutPreparationFragment
        logD("WorkoutOncreate isActive = $isActive")
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerWorkout, currentFragment)
            .commit()
    }

    fun preparationToWorkout() {
        // Passes false here, while pauseToWorkout passes true, so the workout fragment can tell a
        // fresh start from a resume.
        this.currentFragment = WorkoutFragment.getInstance(false)
        currentFragmentTag = TAG_WORKOUT_FRAGMENT
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerWorkout, currentFragment)
            .commit()
    }

    /**
     * The caller builds the paused fragment, so any state it needs is set before this swap.
     */
    fun workoutToPause(workoutPausedFragment: WorkoutPausedFragment) {
        this.currentFragment = workoutPausedFragment
        currentFragmentTag = TAG_WORKOUT_PAUSED_FRAGMENT
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerWorkout, workoutPausedFragment)
            .commit()
    }

    fun pauseToWorkout() {
        this.currentFragment = WorkoutFragment.getInstance(true)
        currentFragmentTag = TAG_WORKOUT_FRAGMENT
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerWorkout, currentFragment)
            .commit()
    }

    /**
     * Called from the conclusion screen with its response, or with null from a back press.
     */
    fun toPreparation(trainingCompleteResponse: TrainingCompleteResponse?) {
        currentFragmentTag = TAG_WORKOUT_PREPARATION_FRAGMENT
        val transaction = supportFragmentManager.beginTransaction()
        val preparationFragment = WorkoutPreparationFragment()
        val extras = Bundle()
        // Always true here, unlike onCreate, which copies the value from the launching intent.
        extras.putBoolean(EXTRA_ACTIVE, true)
        preparationFragment.arguments = extras
        this.currentFragment = preparationFragment
        transaction
            .replace(R.id.containerWorkout, preparationFragment)
            .commit()
        // The dialog opens only after a real completion whose response allows rating; the
        // back-press path passes null and gets no dialog.
        if (trainingCompleteResponse != null && trainingCompleteResponse.ratingAvailable) {
            // Handler() binds to the calling thread's Looper, and the dialog opens 500 ms later,
            // after the replace commit has had a chance to run.
            Handler().postDelayed({ showDialog() }, 500)
        }
    }

    fun toConclusion(trainingCompleteResponse: TrainingCompleteResponse) {
        // Does nothing unless the activity is resumed, because committing a transaction after
        // state is saved throws IllegalStateException.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        val conclusionFragment = WorkoutCompleteFragment()
        // The response goes in a property, not in arguments, so it is not restored if the fragment
        // is recreated.
        conclusionFragment.trainingCompleteResponse = trainingCompleteResponse
        // Only the tag changes here; the conclusion branch of onBackPressed never reads
        // currentFragment.
        currentFragmentTag = TAG_WORKOUT_CONCLUSION_FRAGMENT
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerWorkout, conclusionFragment)
            .commit()
    }

    /**
     * Back from a workout asks that fragment to pause, from preparation closes the activity, from
     * pause resumes with a new workout fragment, and from conclusion returns to preparation with
     * no rating dialog.
     */
    override fun onBackPressed() =
            when (currentFragmentTag) {
                // This cast holds only as long as every method that sets TAG_WORKOUT_FRAGMENT also
                // sets a WorkoutFragment.
                TAG_WORKOUT_FRAGMENT -> (currentFragment as WorkoutFragment).onPauseClicked()
                TAG_WORKOUT_PREPARATION_FRAGMENT -> finish()
                TAG_WORKOUT_PAUSED_FRAGMENT -> pauseToWorkout()
                TAG_WORKOUT_CONCLUSION_FRAGMENT -> toPreparation(null)
                else -> {
                }
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on only while the preparation screen is the tracked fragment; on any
        // other screen they are dropped.
        if (currentFragment is WorkoutPreparationFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        // No hands off to the presenter's mail step, and Yes opens the store page.
        dialogBuilder.setMessage(getString(R.string.did_you_like_fitstar))
                .setNegativeButton(getString(R.string.no)) { _, _ -> trainingPresenter.prepareMail() }
                .setPositiveButton(getString(R.string.yes)) { _, _ -> redirectToGooglePlay() }
        dialogBuilder.show()
    }

    private fun redirectToGooglePlay() {
        // The presenter is told about the rating before the store is opened.
        trainingPresenter.informAboutRating()
        val appPackageName = FitStarApplication.instance.packageName
        // Tries the store app's market scheme first, then the web page if no app can handle it;
        // that second startActivity is not guarded.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }

    }

    /**
     * The view overrides only openMailClient; the rest comes from TrainingViewImpl.
     */
    override fun initView() = object : TrainingViewImpl(this) {
        override fun openMailClient(emailBody: String) {
            // ACTION_SENDTO with the address from a string resource targets mail apps only.
            val intent = Intent(
                    Intent.ACTION_SENDTO, Uri.parse(getString(R.string.fit_star_mail)))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
            intent.putExtra(Intent.EXTRA_TEXT, emailBody)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Shown when no installed app accepts the SENDTO intent.
                Toast.makeText(this@WorkoutActivity, R.string.no_email_app, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun initPresenter() = trainingPresenter
}
