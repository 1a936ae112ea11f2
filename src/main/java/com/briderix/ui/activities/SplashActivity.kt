/*
 * Shows a splash screen that starts token resolution, waits a fixed delay and then lets the
 * presenter choose between onboarding, login and the main screen. Meanwhile it reads any Firebase
 * dynamic link from the launching intent. When the link's last path segment names a known muscle
 * group, it stores that workout type on the application object, so the value outlives this screen.
 * The delayed navigation is one Runnable posted to a Handler and removed in onDestroy.
 */
package com.briderix.ui.activities

import android.os.Bundle
import android.os.Handler
import com.facebook.internal.Utility
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.enums.MuscleGroup
import com.briderix.mvp.presenter.SplashPresenter
import com.briderix.mvp.view.SplashView
import com.briderix.mvp.view.impl.SplashViewImpl
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import javax.inject.Inject

class SplashActivity : BaseActivity<SplashView, SplashPresenter>() {
    @Inject
    lateinit var splashPresenter: SplashPresenter

    /**
     * Built during construction on the main thread, so the posted runnable runs on the main
     * looper.
     */
    private val handler = Handler()
    /**
     * Kept in a field so onDestroy can cancel exactly this posted callback.
     */
    private val navigate = Runnable { splashPresenter.navigate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        splashPresenter.resolveFirebaseToken()
        // Navigation runs 1500 ms later on this thread's looper, whether or not the token or the
        // dynamic link has resolved, unless this activity is destroyed first.
        handler.postDelayed(navigate, 1500)
        val dynamicLinks = FirebaseDynamicLinks.getInstance()
        // Both listeners are given the activity, so they are removed when it stops and do not fire
        // into a stopped screen.
        dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                pendingDynamicLinkData?.let {
                    if (it.link?.lastPathSegment != null) {
                        try {
                            // A link whose last segment is abc yields WO_abc, which must match a
                            // MuscleGroup constant name exactly, including case.
                            val workoutType = "WO_${it.link?.lastPathSegment}"
                            // Throws for an unknown workout type, so only valid ones are stored
                            MuscleGroup.valueOf(workoutType)
                            FitStarApplication.instance.workoutTypeToOpen = workoutType
                        } catch (e: Exception) {
                            // Links to unknown workout types are ignored
                        }
                    }
                }
            }
            .addOnFailureListener(this) { e -> Utility.logd("FBDL", "getDynamicLink:onFailure", e) }
    }

    override fun initView(): SplashView {
        return object : SplashViewImpl(this) {
            override fun showOnboarding() {
                startActivity(getBaseStartIntent(this@SplashActivity, OnboardingActivity::class.java, true))
            }

            override fun showLogin() {
                startActivity(getBaseStartIntent(this@SplashActivity, LoginPhoneNumberActivity::class.java, true))
            }

            override fun showMain() {
                startActivity(getBaseStartIntent(this@SplashActivity, MainActivity::class.java, true))
            }
        }
    }

    override fun onDestroy() {
        // Cancels the pending navigation so that it cannot start another screen after this one is
        // gone.
        handler.removeCallbacks(navigate)
        super.onDestroy()
    }

    override fun initPresenter() = splashPresenter
}
