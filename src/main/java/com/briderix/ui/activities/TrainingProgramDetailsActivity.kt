/*
 * Opens either the program settings screen or the full program schedule in one container. The
 * choice comes from an int extra that getStartIntent or start puts on the intent. The presenter is
 * injected before super.onCreate, and its view closes the activity once the presenter reports that
 * the program has ended.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.mvp.presenter.ProgramSettingsPresenter
import com.briderix.mvp.view.ProgramSettingView
import com.briderix.mvp.view.impl.ProgramSettingViewImpl
import com.briderix.ui.fragments.ChangeTrainingProgramFragment
import com.briderix.ui.fragments.FullProgramScheduleFragment
import javax.inject.Inject

class TrainingProgramDetailsActivity : BaseActivity<ProgramSettingView, ProgramSettingsPresenter>() {

    @Inject
    lateinit var programSettingsPresenter: ProgramSettingsPresenter

    /**
     * When the presenter signals that the program has ended, the activity finishes, so nothing is
     * left to show.
     */
    override fun initView(): ProgramSettingViewImpl = object : ProgramSettingViewImpl(this) {
        override fun onProgramEnded() {
            this@TrainingProgramDetailsActivity.finish()
        }
    }

    override fun initPresenter(): ProgramSettingsPresenter = programSettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_program_settings)
        // With no extra this falls back to the settings screen. Any other unknown value leaves the
        // container empty. A recreated activity keeps its restored fragment.
        if (savedInstanceState == null) when (intent.getIntExtra(EXTRA_FRAGMENT, FRAGMENT_SETTINGS)) {
            FRAGMENT_SETTINGS -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.settingsContainer, ChangeTrainingProgramFragment.newInstance())
                        .commit()
                logD(this, "settings REPLACE")
            }
            FRAGMENT_FULL_PROGRAM -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.settingsContainer, FullProgramScheduleFragment.newInstance())
                        .commit()
                logD(this, "full program REPLACE")
            }
        }
    }

    /**
     * The two FRAGMENT_ constants are the accepted startFragment values. For example,
     * start(context, FRAGMENT_FULL_PROGRAM) opens the schedule screen. Any other value gives an
     * empty container.
     */
    companion object {
        const val FRAGMENT_SETTINGS = 1
        const val FRAGMENT_FULL_PROGRAM = 2
        /**
         * This key is private, so callers set the extra only through getStartIntent or start.
         */
        private const val EXTRA_FRAGMENT = "com.fitstar.training_program_details_activity.fragment"
        fun getStartIntent(context: Context, startFragment: Int): Intent {
            return Intent(context, TrainingProgramDetailsActivity::class.java).putExtra(EXTRA_FRAGMENT, startFragment)
        }

        @JvmStatic
        fun start(context: Context, startFragment: Int) {
            context.startActivity(getStartIntent(context, startFragment))
        }
    }
}
