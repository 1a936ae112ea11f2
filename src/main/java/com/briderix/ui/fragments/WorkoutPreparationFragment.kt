/*
 * Shows the current training as a list of exercises with a toolbar, before the workout starts.
 * onAttach injects the presenter and reads the active flag from the arguments. onViewCreated then
 * asks the presenter for the training, which comes back through setTraining on the view object
 * built in initView. That callback fills the toolbar and the list. The featured button flips its
 * local state at once, and the presenter's error callbacks flip it back. A changed training from
 * the replace dialog triggers a fresh load, and onStop passes the stop on to the adapter's
 * downloader.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Training
import com.briderix.extensions.logD
import com.briderix.mvp.presenter.WorkoutPreparationPresenter
import com.briderix.mvp.view.WorkoutPreparationView
import com.briderix.mvp.view.impl.WorkoutPreparationViewImpl
import com.briderix.recycler.adapter.WorkoutOverviewAdapter
import com.briderix.recycler.listener.OnItemsClickListener
import com.briderix.ui.activities.WorkoutActivity
import com.briderix.ui.dialogs.ReplaceExerciseDialogActivity
import com.briderix.workout.WorkoutState
import kotlinx.android.synthetic.main.fragment_workout_preparation.*
import kotlinx.android.synthetic.main.fragment_workout_preparation.view.*
import javax.inject.Inject

class WorkoutPreparationFragment : BaseFragment<WorkoutPreparationView, WorkoutPreparationPresenter>
(), OnItemsClickListener {

    @Inject
    lateinit var workoutPreparationPresenter: WorkoutPreparationPresenter

    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: WorkoutOverviewAdapter?=null
    /**
     * Passed to each new WorkoutOverviewAdapter; stays false when the fragment has no arguments.
     */
    private var isActive:Boolean = false
    /**
     * Mirrors the icon on buttonAddToFeatured; featuredChanged must run after each change for the
     * two to agree.
     */
    private var isFeatured:Boolean = false
    /**
     * Limits the swipe hint to one run per fragment instance, however often the list scrolls.
     */
    private var wasSwipeAnimationShown = false
    override fun onAttach(context: Context) {

        // Fills workoutPreparationPresenter, which initPresenter, onViewCreated and the click
        // handlers read; the lateinit property throws if read before this runs.
        FitStarApplication.instance.applicationComponent.inject(this)

        arguments?.let {
            isActive = it.getBoolean(WorkoutActivity.EXTRA_ACTIVE)
            logD(this, "onAttach let ${it.getBoolean(WorkoutActivity.EXTRA_ACTIVE)}")
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return inflater.inflate(R.layout.fragment_workout_preparation , container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(requireContext())
        requireView().recyclerViewTrainingGroup.layoutManager = layoutManager

        // The training arrives later through setTraining of the view object from initView, not as
        // a return value.
        workoutPreparationPresenter.getCurrentTrainingFromRepository()
    }

    override fun initPresenter(): WorkoutPreparationPresenter = workoutPreparationPresenter

    /**
     * These callbacks revert the change setupToolbar made on click; for example, a failed add sets
     * isFeatured back to false and shows the save icon again.
     */
    override fun initView() = object : WorkoutPreparationViewImpl(this) {
        override fun onVideoDownloaded(path: String) {
        }

        override fun onRemoveFromFeaturedError() {
            isFeatured = true
            showMessage(R.string.error_while_removing_from_featured_training)
            featuredChanged()
        }

        override fun onAddToFeaturedError() {
            isFeatured = false
            showMessage(R.string.error_while_adding_to_featured_training)
            featuredChanged()
        }

        override fun setTraining(training: Training) {
            logD(this,"Training is $training")
            setupToolbar(training)
            setupWorkoutOverviewRecyclerView(training)
        }

    }

    fun setupWorkoutOverviewRecyclerView(training: Training){
        // A new adapter is built on every setTraining, so a reload replaces the whole list and its
        // downloader.
        adapter = WorkoutOverviewAdapter(training, requireActivity(),this@WorkoutPreparationFragment, isActive)
        requireView().recyclerViewTrainingGroup.adapter = adapter
        // Checked on every scroll change until the hint has played once.
        requireView().recyclerViewTrainingGroup.setOnScrollChangeListener { _, _, _, _, _ ->

            val firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastIndex =  layoutManager.findLastCompletelyVisibleItemPosition()
            logD(this,"positions $firstIndex $lastIndex")

            // show swipe animation on second item
            if (!wasSwipeAnimationShown && layoutManager.findFirstCompletelyVisibleItemPosition() == 1) {

                // Position 1 is the second row; the hint plays only when that row is the first
                // fully visible one.
                val secondView = layoutManager.findViewByPosition(1)
                // With completelyVisible true, the hint waits until the whole row is on screen.
                if (layoutManager.isViewPartiallyVisible(secondView!!, true, false)) {

                    wasSwipeAnimationShown = true

                    val swipeRevealLayout = secondView.findViewById<SwipeRevealLayout>(R.id.swipeReveal)
                    // Opens the row with animation and closes it 1000 ms later, showing the user
                    // that rows can be swiped.
                    swipeRevealLayout.open(true)
                    Handler().postDelayed({ swipeRevealLayout.close(true) }, 1000)
                }
            }
        }

        // Scrolls the list back to the top, but only when WorkoutState holds at least one
        // exercise.
        if (WorkoutState.getExercisesSize() > 0) {
            requireView().recyclerViewTrainingGroup.fling(0, 0)
            requireView().recyclerViewTrainingGroup.scrollTo(0, 0)
        }
    }

    override fun onClickToAnimateLastItem(position: Int) {
        // After about one second, scrolls only if the item at position is not already the last
        // fully visible row.
        Handler().postDelayed({
            if (layoutManager.findLastCompletelyVisibleItemPosition() == position) {
                return@postDelayed
            }
            recyclerViewTrainingGroup?.smoothScrollToPosition(position)
        }, 1001L)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logD(this,"onActivityResult in fragment  request: $requestCode result: $resultCode")
        // Only REQUEST_REPLACE with RESULT_TRAINING_CHANGED reloads the training. Any other
        // result keeps the current list.
        if (requestCode == ReplaceExerciseDialogActivity.REQUEST_REPLACE && resultCode == ReplaceExerciseDialogActivity.RESULT_TRAINING_CHANGED) {
            reloadTraining()
        }
    }

    private fun reloadTraining(){
        workoutPreparationPresenter.getCurrentTrainingFromRepository()
    }

    private fun setupToolbar(training: Training){

        // initialize featured button
        isFeatured = training.favourite
        featuredChanged()

        buttonBackPreparation.setOnClickListener {
            requireActivity().finish()
        }
        // The state and icon change before the presenter call's outcome is known; the error
        // callbacks in initView undo it if the call fails.
        buttonAddToFeatured.setOnClickListener {

            if(isFeatured){
                workoutPreparationPresenter.removeFromFeatured(training)
                isFeatured = false
                featuredChanged()
            } else{
                workoutPreparationPresenter.addToFeatured(training)
                isFeatured = true
                featuredChanged()
            }
        }


    }

    /**
     * The remove icon means the training is already featured; the save icon means it is not.
     */
    private fun featuredChanged() {
        if (isFeatured) {
            buttonAddToFeatured.setImageResource(R.drawable.icon_remove)
        } else {
            buttonAddToFeatured.setImageResource(R.drawable.icon_save)
        }
    }

    override fun onClickStartTraining() {
        startTraining()
    }

    /**
     * The host activity must be a WorkoutActivity, or the cast throws.
     */
    private fun startTraining(){
        (activity as WorkoutActivity).preparationToWorkout()
    }


    override fun onStop() {
        adapter?.let {
            // The adapter's downloader is touched only once the adapter reports it initialized.
            if (it.isTrainingDownloaderInitialized) {
                it.trainingDownloader.onStop()
            }
        }
        super.onStop()
    }

}
