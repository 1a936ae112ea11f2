/*
 * Shows the paused state of a workout: the active exercise's title, its progress and a replayable
 * preview video. There is also a finish button, which hands off to PausedWorkoutPresenter, and a
 * continue button, which returns to the workout. The displayed exercise data is read from the
 * shared WorkoutState using its activeExerciseIndex; nothing is filled in while that index is
 * negative. The fragment injects its presenter and reads its arguments in onAttach, before
 * onViewCreated wires the views. Continuing and finishing are delegated to the hosting activity,
 * which must be a WorkoutActivity.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.VideoView
import androidx.cardview.widget.CardView
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.downloader.VideoPathUtils
import com.briderix.extensions.durationToTimerString
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.presenter.PausedWorkoutPresenter
import com.briderix.mvp.view.PausedWorkoutView
import com.briderix.mvp.view.impl.PausedWorkoutViewImpl
import com.briderix.ui.activities.WorkoutActivity
import com.briderix.workout.AttemptExercise
import com.briderix.workout.TimerExercise
import com.briderix.workout.WorkoutState
import java.io.File
import javax.inject.Inject

class WorkoutPausedFragment : BaseFragment<PausedWorkoutView, PausedWorkoutPresenter>() {

    companion object {

        private const val ARG_TIME = "com.fitstar.TIME_PAUSED"
        private const val ARG_TITLE = "com.fitstar.EXERCISE_TITLE"
        private const val ARG_PREVIEW = "com.fitstar.PREVIEW_URL"
        private const val ARG_TRAINING_ID = "com.fitstar.TRAINING_ID"
        private const val ARG_TP_EXERCISE_ID = "com.fitstar.TP_EXERCISE_ID"

        /**
         * Bundles the pause time in milliseconds, the title, the preview URL and the training id.
         * No tp exercise id is stored.
         */
        fun newInstance(timePaused: Int, exerciseTitle: String, previewUrl: String, trainingId: Int) =
                WorkoutPausedFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_TIME, timePaused)
                        putString(ARG_TITLE, exerciseTitle)
                        putString(ARG_PREVIEW, previewUrl)
                        putInt(ARG_TRAINING_ID, trainingId)
                    }
                }

        /**
         * Bundles only the training and tp exercise ids. Title, preview and time are then left at
         * their field defaults.
         */
        fun newInstance(trainingId: Int, tpExerciseId: Int) =
                WorkoutPausedFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_TRAINING_ID, trainingId)
                        putInt(ARG_TP_EXERCISE_ID, tpExerciseId)
                    }
                }
    }

    @Inject
    lateinit var pausedWorkoutPresenter: PausedWorkoutPresenter

    private var exerciseTitle: String = ""
    private var timePaused: Int = 0
    private var previewPath: String = ""
    /**
     * Set once the player is prepared. A replay tap that arrives earlier instead sets
     * buttonReplayClicked, and the prepared callback then starts playback and clears that flag.
     */
    private var isVideoPrepared = false
    private var buttonReplayClicked = false
    private var trainingId: Int = 0
    /**
     * Keeps -1 only when there is no arguments bundle at all, because a missing int key read from
     * a bundle yields 0.
     */
    private var tpExerciseId: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_paused, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exercise info and preview are filled only once an exercise is active. Before that the
        // views keep their layout defaults.
        if (WorkoutState.activeExerciseIndex >= 0) {
            setupExerciseInfo()
            setupVideoView()
        }

        requireView().findViewById<Button>(R.id.buttonFinishTraining).setOnClickListener {
            // The message is shown before the presenter call, so the user sees feedback while the
            // training is being finished.
            fragmentView.showMessage(getString(R.string.finishing_training))
            pausedWorkoutPresenter.setTrainingFinished(trainingId, tpExerciseId)
        }
        requireView().findViewById<ImageButton>(R.id.imageButtonContinueExercise).setOnClickListener {
            fragmentView.continueTraining()
        }
    }

    private fun setupVideoView() {
        // The preview is resolved from the active exercise's video URL into a local file path, and
        // the video card is shown only if that file already exists.
        with(VideoPathUtils.urlToAbsolutePath(WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex).exercise.previewVideoUrl)) {
            val previewFile = File(this)
            this@WorkoutPausedFragment.logD("preview $this")
            if (previewFile.exists()) {
                requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).setVideoPath(previewFile.absolutePath)
                requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).setOnPreparedListener {
                    isVideoPrepared = true
                    // Seeking to 10 ms shows an early frame as a still poster instead of a blank
                    // view.
                    requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).seekTo(10)
                    if (buttonReplayClicked) {
                        it.start()
                        buttonReplayClicked = false
                    }
                }
                // When playback ends, the video rewinds to the same poster frame and pauses, and
                // the replay controls reappear.
                requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).setOnCompletionListener {
                    requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).seekTo(10)
                    requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).pause()
                    showVideoControls()
                }
                // A replay tap always rewinds and hides the controls. If the player is not yet
                // prepared, the start is deferred to the prepared listener.
                requireView().findViewById<ImageButton>(R.id.imageButtonReplayPreview).setOnClickListener {
                    requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).seekTo(10)
                    if (isVideoPrepared) {
                        requireView().findViewById<VideoView>(R.id.videoViewPausedTraining).start()
                    } else {
                        buttonReplayClicked = true
                    }
                    hideVideoControls()
                }
            } else {
                // Without a downloaded preview file, the whole video card is hidden and no video
                // listeners are set.
                requireView().findViewById<CardView>(R.id.cardViewPausedVideoHolder).makeInvisible()
            }
        }
    }

    private fun showVideoControls() {
        requireView().findViewById<ImageButton>(R.id.imageButtonReplayPreview).makeVisible()
        requireView().findViewById<TextView>(R.id.textViewReplayLabel).makeVisible()
        requireView().findViewById<View>(R.id.viewPausedVideoGradient).makeVisible()
    }

    private fun hideVideoControls() {
        requireView().findViewById<ImageButton>(R.id.imageButtonReplayPreview).makeInvisible()
        requireView().findViewById<TextView>(R.id.textViewReplayLabel).makeInvisible()
        requireView().findViewById<View>(R.id.viewPausedVideoGradient).makeInvisible()
    }

    private fun setupExerciseInfo() {
        val exercise = WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex)
        requireView().findViewById<TextView>(R.id.textViewPausedExerciseTitle).text = exercise.exercise.title

        // Timer exercises show the remaining or elapsed time formatted as a timer string, attempt
        // exercises show an attempt counter, and any other type shows empty text.
        val pausedState = when (exercise) {
            is TimerExercise -> exercise.currentExerciseTime.toInt().durationToTimerString()
            is AttemptExercise -> getPausedStateForAttemptExercise(exercise)
            else -> ""
        }
        requireView().findViewById<TextView>(R.id.textViewPausedTraining).text = pausedState
    }

    /**
     * Counts from 1 and adds one for each attempt whose set is not -1. For example, sets [12, -1,
     * -1] give index 2, so the result is the attempt label followed by " 2/3".
     */
    private fun getPausedStateForAttemptExercise(pausedExercise: AttemptExercise): String {
        var index = 1
        for (attempt in pausedExercise.attempts) {
            attempt.let {
                if (attempt.set == -1) {
                    // Returning from the let block only skips the increment for this attempt; the
                    // loop goes on to the next one.
                    return@let
                }
                index++
            }
        }
        return getString(R.string.attempt) + " " + index + "/" + pausedExercise.attempts.size
    }

    override fun initView(): PausedWorkoutViewImpl {
        return object : PausedWorkoutViewImpl(this) {
            /**
             * Casting the activity assumes this fragment is only hosted by WorkoutActivity; any
             * other host throws a ClassCastException on continue or finish.
             */
            override fun continueTraining() {
                (activity as WorkoutActivity).pauseToWorkout()
            }

            override fun finishTraining(trainingCompleteResponse: TrainingCompleteResponse) {
                (activity as WorkoutActivity).toConclusion(trainingCompleteResponse)
            }
        }
    }

    override fun initPresenter(): PausedWorkoutPresenter {
        return pausedWorkoutPresenter
    }

    override fun onAttach(context: Context) {
        // Injection runs first so that the lateinit presenter is set before super.onAttach and
        // later lifecycle steps can reach it through initPresenter.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
        readArguments()
        logD("timePaused: $timePaused, exerciseTitle: $exerciseTitle, previewPath: $previewPath, trainingId: $trainingId")
    }

    private fun readArguments() {
        arguments?.getString(ARG_TITLE)?.let {
            exerciseTitle = it
        }
        arguments?.getString(ARG_PREVIEW)?.let {
            previewPath = it
        }
        // Converts milliseconds to whole seconds with integer division, so 4500 becomes 4. The let
        // here skips only when arguments is null, since getInt never returns null.
        arguments?.getInt(ARG_TIME)?.let {
            timePaused = it / 1000
        }
        arguments?.getInt(ARG_TRAINING_ID)?.let {
            trainingId = it
        }
        arguments?.getInt(ARG_TP_EXERCISE_ID)?.let {
            tpExerciseId = it
        }
    }
}
