/*
 * Runs a three-step program-building flow inside one container: a personal-info form, a
 * measurements form, and a "program built" conclusion screen. Each form reports its input through
 * a listener callback, and the activity passes every value on to the injected presenter's save
 * methods. The presenter answers through the view object from initView: user info fills the first
 * form, and program creation opens the conclusion. The field currentFragment records which step is
 * on screen and decides what back does, so each navigation step must set it before it commits the
 * swap.
 */
package com.briderix.ui.activities

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.User
import com.briderix.data.UserConditionStats
import com.briderix.data.UsersMe
import com.briderix.enums.Days
import com.briderix.enums.PhysicalLevel
import com.briderix.enums.TrainingGoal
import com.briderix.enums.TrainingLocation
import com.briderix.extensions.logD
import com.briderix.mvp.presenter.ProgramCreationPresenter
import com.briderix.mvp.view.ProgramCreationView
import com.briderix.mvp.view.impl.ProgramCreationViewImpl
import com.briderix.ui.conclusions.ProgramBuiltFragment
import com.briderix.ui.fragments.ProgramCreationMeasurementsFragment
import com.briderix.ui.fragments.ProgramCreationPersonalInfoFragment
import javax.inject.Inject

class TrainingProgramCreationActivity : BaseActivity<ProgramCreationView, ProgramCreationPresenter>(),
        ProgramCreationPersonalInfoFragment.PersonalInfoFragmentListener,
        ProgramCreationMeasurementsFragment.MeasurementsFragmentListener,
        ProgramBuiltFragment.OnStartTrainingButtonClicked {

    @Inject
    lateinit var programCreationPresenter: ProgramCreationPresenter
    lateinit var personalInfoFragment: ProgramCreationPersonalInfoFragment
    lateinit var measurementsFragment: ProgramCreationMeasurementsFragment
    lateinit var currentFragment: Fragment
    /**
     * Cached copy of the profile from onUserInfoReady. It stays null until the presenter delivers
     * it, so a user who advances quickly gives the measurements form null stats.
     */
    private var user: UsersMe? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so programCreationPresenter is already set if the
        // base class asks initPresenter for it during creation.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_program_creation)
        personalInfoFragment = ProgramCreationPersonalInfoFragment()
        currentFragment = personalInfoFragment

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.containerProgramCreation, currentFragment)
                .addToBackStack(null)
                .commit()

        // The answer comes back asynchronously through onUserInfoReady in the view object from
        // initView.
        programCreationPresenter.getPersonalUserInfo()
    }

    /**
     * From the first step or the conclusion, back finishes the activity with RESULT_OK. From
     * measurements it returns to the personal-info step instead of popping the fragment back
     * stack.
     */
    override fun onBackPressed() {
        when (currentFragment) {
            is ProgramBuiltFragment -> finishSuccessful()
            is ProgramCreationMeasurementsFragment ->  goToPersonalInfoFragment()
            is ProgramCreationPersonalInfoFragment -> finishSuccessful()
            else -> super.onBackPressed()
        }
    }

    private fun finishSuccessful(){
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initView(): ProgramCreationViewImpl = object : ProgramCreationViewImpl(this) {
        override fun onProgramCreated() {
            logD(this, "program created")
            goToConclusionFragment()
        }

        // The incoming user is always cached, but it is pushed into the form only while the
        // personal-info step is still showing. Once the user has moved on, goToMeasureFragment
        // reads it from the cache.
        override fun onUserInfoReady(user: UsersMe) {
            logD(this, "user info in training program creation activity ${this@TrainingProgramCreationActivity.user}")
            this@TrainingProgramCreationActivity.user = user
            if (currentFragment is ProgramCreationPersonalInfoFragment && currentFragment != null){
                (currentFragment as ProgramCreationPersonalInfoFragment).setUserInfo(user)
            }

        }
    }

    override fun initPresenter(): ProgramCreationPresenter = programCreationPresenter

    /**
     * Every value is saved before navigation, so the presenter holds the full first-step input by
     * the time createTrainingProgram runs from the measurements step.
     */
    override fun onNextButtonClicked(
        personalInfo: User,
        userConditionStats: UserConditionStats,
        location: TrainingLocation,
        goal: TrainingGoal,
        days: Set<Days>
    ) {
        programCreationPresenter.saveTrainingLocation(location)
        programCreationPresenter.saveTrainingGoal(goal)
        programCreationPresenter.saveTrainingDays(days)
        programCreationPresenter.saveUserConditionStats(userConditionStats)
        programCreationPresenter.saveGender(personalInfo.gender)
        programCreationPresenter.saveFirstName(personalInfo.firstName)
        programCreationPresenter.saveLastName(personalInfo.lastName)
        goToMeasureFragment()
    }

    override fun onToolbarBackClicked() {
        onBackPressed()
    }

    private fun goToMeasureFragment() {
        // A new measurements fragment is created on every visit, so values typed there earlier are
        // not kept when the user goes back and forth.
        measurementsFragment = ProgramCreationMeasurementsFragment()
        currentFragment = measurementsFragment
        // Prefills the form from the cached profile, not from the stats just entered in the first
        // step.
        measurementsFragment.setUserConditionStats(user?.userConditionStats)

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.containerProgramCreation, currentFragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Completes the saved data, then asks for the program. Success arrives via onProgramCreated,
     * which switches to the conclusion screen.
     */
    override fun onBuildButtonClicked(chest: Double, waist: Double, hips: Double, physicalLevel: PhysicalLevel) {
        programCreationPresenter.saveMeasurements(chest, waist, hips)
        programCreationPresenter.savePhysicalLevel(physicalLevel)
        programCreationPresenter.createTrainingProgram()
    }

    private fun goToConclusionFragment() {
        currentFragment = ProgramBuiltFragment()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.containerProgramCreation, currentFragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * onCreate always sets personalInfoFragment, so normally the same instance returns with its
     * entered values. These replaces are not added to the back stack, unlike the forward steps.
     */
    private fun goToPersonalInfoFragment() {
        if (!::personalInfoFragment.isInitialized) {
            currentFragment = ProgramCreationPersonalInfoFragment()
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.containerProgramCreation, currentFragment)
                    .commit()

        } else {
            currentFragment = personalInfoFragment
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.containerProgramCreation, currentFragment)
                    .commit()

        }
    }

    override fun onStartTrainingButtonClicked() {
        finishSuccessful()
    }
}
