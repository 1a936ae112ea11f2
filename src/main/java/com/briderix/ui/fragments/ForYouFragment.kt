/*
 * Runs a two-tab screen that switches one container between a training-program fragment and a
 * training-list fragment. onAttach injects the presenter, and onViewCreated wires the buttons,
 * queues the program fragment, registers the tab listener and then selects tab 1, so the first tab
 * switch already goes through manageFragment. manageFragment finds each child fragment by its tag
 * and shows one while hiding the other. Opening the program tab also asks the presenter for a
 * check. The view built in initView answers that check by opening the personal-program video
 * tutorial.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.mvp.model.dto.VideoTutorialDto
import com.briderix.mvp.presenter.ForYouPresenter
import com.briderix.mvp.view.ForYouView
import com.briderix.mvp.view.impl.ForYouViewImpl
import com.briderix.ui.activities.FeaturedTrainingActivity
import com.briderix.ui.activities.HelpActivity
import com.briderix.ui.activities.VideoTutorialActivity
import com.briderix.ui.fragments.help.HelpItem
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

class ForYouFragment: BaseFragment<ForYouView, ForYouPresenter>() {
    companion object {
        fun newInstance(): ForYouFragment {
            return ForYouFragment()
        }

        /**
         * Each tag serves both as the fragment-manager tag of a tab's fragment and as the key
         * manageFragment switches on.
         */
        private val TAB_PROGRAM = "TAB_PROGRAM"
        private val TAB_TRAININGS = "TAB_TRAININGS"
    }

    @Inject
    lateinit var forYouPresenter: ForYouPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_for_you, container, false)
    }

    /**
     * Injection runs before super.onAttach so the lateinit forYouPresenter is already set when
     * initPresenter reads it; an earlier read would throw UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.buttonIconFeaturedList).setOnClickListener {
            FeaturedTrainingActivity.start(requireContext())
        }
        // Tab 1 starts with TrainingProgramFragment under the TAB_PROGRAM tag. This transaction is
        // still pending when tab 1 is selected below, so manageFragment replaces it rather than
        // adding a second one.
        fragmentManager?.beginTransaction()?.replace(
            R.id.containerForYou,
            TrainingProgramFragment(),
            TAB_PROGRAM
        )?.commit()
        // The listener is registered before the select call below, or that first selection would
        // not reach manageFragment.
        requireView().findViewById<TabLayout>(R.id.tabLayoutForYou).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The position is read from the TabLayout rather than from the tab argument: 0
                // maps to trainings and 1 to program, and any other position does nothing.
                when (requireView().findViewById<TabLayout>(R.id.tabLayoutForYou).selectedTabPosition) {
                    0 -> {
                        manageFragment(TAB_TRAININGS)
                    }
                    1 -> {
                        manageFragment(TAB_PROGRAM)
                    }
                }
            }
        })
        // The TabLayout starts on tab 0, so selecting tab 1 fires onTabSelected and opens the
        // program tab. If tab 1 were already selected, only onTabReselected would run and nothing
        // would change.
        requireView().findViewById<TabLayout>(R.id.tabLayoutForYou).getTabAt(1)!!.select()
        requireView().findViewById<ImageButton>(R.id.imageButtonHelp).setOnClickListener {
            // The help screen opens on the PROGRAMS item, which is passed under
            // HelpActivity.KEY_ITEM.
            val intent = Intent(context, HelpActivity::class.java).apply {
                putExtra(HelpActivity.KEY_ITEM, HelpItem.PROGRAMS)
            }
            startActivity(intent)
        }
    }

    // Shows the fragment of the given tab (creating it if missing) and hides the other tab's fragment.
    private fun manageFragment(tabTag: String) {
        logD(this, ("manage tab: $tabTag"))
        when (tabTag) {
            TAB_PROGRAM -> {
                logD(this, ("manage tab: prog"))
                // An existing tab fragment is shown and the other hidden, so each keeps its state
                // across tab switches. A missing program fragment replaces what the container
                // holds; the trainings fragment is added the first time its tab is opened.
                val programFragment = fragmentManager?.findFragmentByTag(TAB_PROGRAM)
                if (programFragment != null) {
                    fragmentManager?.beginTransaction()?.show(programFragment)?.commit()
                } else {
                    fragmentManager?.beginTransaction()?.replace(
                        R.id.containerForYou,
                        TrainingProgramFragment(),
                        TAB_PROGRAM
                    )?.commit()
                }
                val otherFragment = fragmentManager?.findFragmentByTag(TAB_TRAININGS)
                if (otherFragment != null) {
                    logD(this, "other fragment is not null")
                    fragmentManager?.beginTransaction()?.hide(otherFragment)?.commit()
                } else {
                    logD(this, "other fragment is null")
                }
                // Only the program branch asks the presenter to check the personal-program video,
                // so it runs on every switch to that tab, including the first one from
                // onViewCreated.
                forYouPresenter.checkVideoPersonalProgramShown()
            }
            TAB_TRAININGS -> {
                logD(this, ("manage tab: tab"))
                val trainingsFragment = fragmentManager?.findFragmentByTag(TAB_TRAININGS)
                if (trainingsFragment != null) {
                    fragmentManager?.beginTransaction()?.show(trainingsFragment)?.commit()
                } else {
                    // add, not replace, so the program fragment stays in the container, hidden,
                    // and keeps its state for the next switch back.
                    fragmentManager?.beginTransaction()?.add(
                        R.id.containerForYou,
                        TrainingListFragment(),
                        TAB_TRAININGS
                    )?.commit()
                }
                val otherFragment = fragmentManager?.findFragmentByTag(TAB_PROGRAM)
                if (otherFragment != null) {
                    logD(this, "other fragnebt is not null")
                    fragmentManager?.beginTransaction()?.hide(otherFragment)?.commit()
                } else {
                    logD(this, "other fragment is null")
                }
            }
        }
    }

    override fun initView(): ForYouView {
        // The view is an anonymous ForYouViewImpl whose only override opens the tutorial of type
        // TYPE_PERSONAL_PROGRAM; context!! throws if the fragment is no longer attached.
        return object : ForYouViewImpl(this) {
            override fun showPersonalProgramTutorial() {
                VideoTutorialActivity.start(context!!, VideoTutorialDto.TYPE_PERSONAL_PROGRAM)
            }
        }
    }

    override fun initPresenter(): ForYouPresenter {
        return forYouPresenter
    }
}
