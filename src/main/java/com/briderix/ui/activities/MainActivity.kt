/*
 * Hosts the bottom-navigation screen, which swaps five tab fragments in one container and keeps a
 * stack of selected tab ids for back navigation. On create it injects its fields, binds the
 * layout, and wires the navigation listener. It then loads the saved user, asking the presenter
 * only when none is stored, and opens the workout-groups screen if a workout type is pending. The
 * view built in initView receives the user and, from the registration time and subscription,
 * decides which dialogs to show and whether the blog tab is visible. Back presses pop the stack
 * and reselect the previous tab through the same listener, and isBackPressed keeps that
 * reselection from being pushed again.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.common.AnalyticsManager
import com.briderix.data.UsersMe
import com.briderix.databinding.ActivityMainBinding
import com.briderix.enums.RegistrationSource
import com.briderix.extensions.logD
import com.briderix.extensions.makeVisible
import com.briderix.mvp.model.dto.VideoTutorialDto
import com.briderix.mvp.presenter.MainPresenter
import com.briderix.mvp.view.MainView
import com.briderix.mvp.view.impl.MainViewImpl
import com.briderix.repository.DataRepository
import com.briderix.ui.fragments.BlogFragment
import com.briderix.ui.fragments.DashboardFragment
import com.briderix.ui.fragments.ExercisesFragment
import com.briderix.ui.fragments.ForYouFragment
import com.briderix.ui.fragments.ProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class MainActivity : BaseActivity<MainView, MainPresenter>() {

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var mainPresenter: MainPresenter

    private lateinit var binding: ActivityMainBinding

    /**
     * Counts dashboard selections, including those reached by back presses, because both go
     * through the listener. Its parity decides whether the subscribe dialog appears.
     */
    private var dashboardClickedTimes = 0

    /**
     * Set by onBackPressed just before it changes the selected item, so the listener skips the
     * push; the listener resets it to false.
     */
    private var isBackPressed = false

    /**
     * Stays false until onMeReady runs, so the dashboard dialog cannot appear before the user is
     * known.
     */
    private var shouldShowDashboardPopUp = false

    private val compositeDisposable = CompositeDisposable()

    private val forYouFragment = ForYouFragment.newInstance()

    private val exercisesFragment = ExercisesFragment.newInstance()

    private val dashboardFragment = DashboardFragment()

    private val profileFragment = ProfileFragment()

    /**
     * Created only on the first blog selection.
     */
    private val blogFragment by lazy { BlogFragment() }

    /**
     * Updated by every tab switch and put back into the container by onResume.
     */
    private var activeFragment: Fragment = forYouFragment

    /**
     * Holds menu item ids with the most recent at the head, because push adds to the front.
     * pushFragmentToDeque caps it at 20.
     */
    private val fragmentDeque = ArrayDeque<Int>()

    override fun initPresenter(): MainPresenter {
        return mainPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before anything reads mainPresenter; initPresenter returns the lateinit field
        // directly and would throw if it were still unset.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        logD(this, "main activity created")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        // Also commits the For You fragment and seeds the deque with its id.
        setupBottomNavigationView()
        requestUser()

        checkDeepLink()
    }

    override fun onResume() {
        // Runs on every resume, so the container shows the last selected tab. This replace does
        // not set a tag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, activeFragment)
                .commit()

        super.onResume()
    }

    override fun onDestroy() {
        // Disposes the user lookup so its callbacks cannot run after the activity is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun checkDeepLink() {
        // A non-null pending workout type opens the groups screen on top. The value is not cleared
        // here.
        if (FitStarApplication.instance.workoutTypeToOpen != null) {
            WoGroupsActivity.start(this)
        }
    }

    private fun requestUser() {
        // A stored user is only logged and is not passed to onMeReady. Only the error path asks
        // the presenter to fetch one.
        compositeDisposable.add(dataRepository
                .getLastSavedUser()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    logD(this, "there is users/me in memory")
                }, { error ->
                    error.printStackTrace()
                    mainPresenter.getUsersMe()
                    logD(this, "there is NO users/me in memory, requesting one")
                })
        )
    }

    override fun initView(): MainView {
        return object : MainViewImpl(this) {
            override fun onMeReady(user: UsersMe) {
                logD(this, "me in main activity: $user")
                val now = Calendar.getInstance().timeInMillis
                logD(
                    this, "user registered " + (now
                            - user.registrationDate) + " milliseconds ago."
                )
                // 60 * 60 * 1000 = 3,600,000 ms, one hour. A user who registered 30 minutes ago
                // (1,800,000 ms) gets the trial popup and registration analytics. A user who
                // registered two hours ago falls to the else branch.
                if (now - user.registrationDate < 60 * 60 * 1000) {
                    showTrialPopup()
                    val registrationSource = user.registrationSource.source
                    // Locale.ROOT keeps the lowercase event name independent of the device
                    // language.
                    AnalyticsManager.logRegistrationAnalytics(registrationSource.lowercase(Locale.ROOT))
                    if (user.registrationSource == RegistrationSource.KYIVSTAR) {
                        AnalyticsManager.logKyivstarRegistrationAnalytics(
                            user.registrationSource.source.lowercase(
                                Locale.ROOT
                            )
                        )
                    }
                } else {
                    // Only users registered more than an hour ago reach this check, so new users
                    // never see both dialogs at once.
                    if (user.subscription.type == "Trial" && !user.subscription.isActive) {
                        createSubscribeDialog().show()
                    }
                }
                // Computed for every user, whichever branch ran above. For example, type "Trial"
                // with isActive false gives true.
                shouldShowDashboardPopUp = !user.subscription.isActive && user.subscription.type == "Trial"

                // The blog tab is shown only for KYIVSTAR registrations and hidden for every other
                // source.
                if (user.registrationSource == RegistrationSource.KYIVSTAR) {
                    logD(this, "kyivstar registration. showing blog")
                    findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(R.id.nav_blog).isVisible = true
                } else {
                    findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(R.id.nav_blog).isVisible = false
                }
            }

            override fun showCharityTutorial() {
                VideoTutorialActivity.start(this@MainActivity, VideoTutorialDto.TYPE_CHARITY)
            }
        }
    }

    private fun setupBottomNavigationView() {
        val bottomNavView: BottomNavigationView = findViewById(R.id.bottomNavigationView)
        // Each known item pushes its id unless the selection came from a back press, swaps the
        // fragment, records activeFragment, and returns true so the item shows as selected.
        // Unknown ids return false and leave the selection unchanged.
        bottomNavView.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.nav_for_you -> {
                    if (!isBackPressed) pushFragmentToDeque(item.itemId)
                    isBackPressed = false
                    replaceCurrentFragmentWith(forYouFragment, TAB_FOR_YOU)
                    activeFragment = forYouFragment
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_exercises -> {
                    if (!isBackPressed) pushFragmentToDeque(item.itemId)
                    isBackPressed = false
                    replaceCurrentFragmentWith(exercisesFragment, TAB_EXERCISES)
                    activeFragment = exercisesFragment
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_profile -> {
                    if (!isBackPressed) pushFragmentToDeque(item.itemId)
                    isBackPressed = false
                    replaceCurrentFragmentWith(profileFragment, TAB_PROFILE)
                    activeFragment = profileFragment
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_dashboard -> {
                    if (!isBackPressed) pushFragmentToDeque(item.itemId)
                    isBackPressed = false
                    replaceCurrentFragmentWith(dashboardFragment, TAB_DASHBOARD)
                    activeFragment = dashboardFragment

                    // The counter is incremented before the check, so the first dashboard tap
                    // gives 1 and no dialog, and the second gives 2 and shows it.
                    dashboardClickedTimes++
                    showSubscribeDashboardPopUp()
                    // Runs on every dashboard selection, including ones caused by back presses.
                    mainPresenter.checkVideoCharityShown()
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_blog -> {
                    if (!isBackPressed) pushFragmentToDeque(item.itemId)
                    isBackPressed = false
                    replaceCurrentFragmentWith(blogFragment, TAB_BLOG)
                    activeFragment = blogFragment
                    return@setOnNavigationItemSelectedListener true
                }
                else -> {
                }
            }
            false
        }

        // The first screen is committed directly rather than through the listener. It is pushed
        // here so that a back press from the first other tab returns to For You.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, forYouFragment, TAB_FOR_YOU)
                .commit()
        pushFragmentToDeque(R.id.nav_for_you)
    }

    private fun showSubscribeDashboardPopUp() {
        // Only even counts show the dialog. With shouldShowDashboardPopUp true, taps 2, 4, 6 show
        // it and taps 1, 3, 5 do not.
        if (dashboardClickedTimes % 2 == 0 && shouldShowDashboardPopUp) {
            createSubscribeDialog().show()
        }
    }

    private fun createSubscribeDialog(): AlertDialog {
        return AlertDialog.Builder(this)
            .setMessage(R.string.subscribe_pop_up_title)
            .setPositiveButton(R.string.ok) { d: DialogInterface, _: Int -> d.dismiss() }
                .create()
    }


    /**
     * If there are 20 or more elements in deque will delete last one
     * @param fragmentId - id of fragment to be pushed
     */
    private fun pushFragmentToDeque(fragmentId: Int) {
        // At 20 entries the oldest id at the tail is dropped before the push, so the size stays at
        // 20.
        if (fragmentDeque.size < 20) {
            fragmentDeque.push(fragmentId)
        } else {
            fragmentDeque.removeLast()
            fragmentDeque.push(fragmentId)
        }
    }

    /**
     * Replace fragment in container and set tag to it
     * @param fragment - transaction fragment
     * @param tag - fragment tag
     */
    private fun replaceCurrentFragmentWith(fragment: Fragment, tag: String) {
        // When no fragment with this tag is found, the replacement is tagged. Otherwise the
        // replacement is committed without a tag.
        val existingFragment = supportFragmentManager.findFragmentByTag(tag)
        // Re-shows the navigation bar on every tab switch.
        findViewById<View>(R.id.bottomNavigationView).makeVisible()
        logD(this, "tag is :$tag")

        if (existingFragment == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, fragment, tag)
                    .commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.commit()
        }
    }

    override fun onBackPressed() {
        // Logs the whole stack, head first.
        for (i in fragmentDeque) {
            logD(this, i.toString())
        }
        // With stack [profile, exercises, forYou], back pops profile and selects exercises, and
        // the listener then swaps the fragment. With one entry left, back falls through to the
        // default behaviour.
        if (fragmentDeque.size > 1) {
            isBackPressed = true
            fragmentDeque.pop()
            val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottomNavigationView)
            // After popping from a stack of at least two, peek returns a value, so the non-null
            // assertion holds.
            bottomNavigationView.selectedItemId = fragmentDeque.peek()!!
        } else {
            super.onBackPressed()
        }
    }

    private fun showTrialPopup() {
        AlertDialog.Builder(this)
            .setMessage(R.string.trial_text_alert)
            .setPositiveButton(R.string.ok) { d: DialogInterface, _: Int -> d.dismiss() }
                .show()
    }

    companion object {
        /**
         * These tags are the ones replaceCurrentFragmentWith looks up through findFragmentByTag.
         */
        const val TAB_FOR_YOU = "tab_for_you"
        const val TAB_EXERCISES = "tab_exercises"
        const val TAB_DASHBOARD = "tab_dashboard"
        const val TAB_PROFILE = "tab_profile"
        const val TAB_BLOG = "tab_blog"

        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK makes this activity the root of a fresh task and finishes
            // activities left in the old one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
