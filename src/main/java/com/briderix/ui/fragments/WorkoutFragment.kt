/*
 * Runs a workout while it is in progress. For each exercise in the shared WorkoutState it plays a
 * preview clip, then loops the exercise clip until a one-second timer or the adapter's attempt
 * callbacks end the exercise. When the view receives a Training through setTraining, the fragment
 * builds the WorkoutAdapter. It then either resumes at WorkoutState.activeExerciseIndex or starts
 * from the first exercise after two half-second delays. Each finished exercise advances the shared
 * index and leads to one of three things: the next preview, a water dialog before it on even
 * indices, or the presenter's sendResults once the list runs out. The mediaPlayer field and the
 * volume button are rewired on every prepared clip, so mute changes depend on a clip having been
 * prepared.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.common.VideoMediaManager
import com.briderix.data.Attempt
import com.briderix.data.Exercise
import com.briderix.data.Training
import com.briderix.downloader.VideoPathUtils
import com.briderix.extensions.durationToTimerString
import com.briderix.extensions.hideKeyboard
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.extensions.toEditable
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.presenter.WorkoutPresenter
import com.briderix.mvp.view.WorkoutView
import com.briderix.mvp.view.impl.WorkoutViewImpl
import com.briderix.recycler.adapter.WorkoutAdapter
import com.briderix.recycler.listener.OnExerciseCompleteListener
import com.briderix.ui.activities.WorkoutActivity
import com.briderix.workout.TimerExercise
import com.briderix.workout.WorkoutExercise
import com.briderix.workout.WorkoutState

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_workout_in_progress.*

class WorkoutFragment : BaseFragment<WorkoutView, WorkoutPresenter>() {

    // Injected at the start of onAttach; initPresenter returns this same instance, and
    // onViewCreated calls prepareTraining on it.
    @Inject
    lateinit var workoutPresenter: WorkoutPresenter

    // Built only in setTraining; timer ticks, previews and exercise completion all assume the
    // training has already arrived.
    private lateinit var adapter: WorkoutAdapter

    // The training's exercise list, handed to WorkoutState.initStartingState when a fresh workout
    // starts.
    private lateinit var exercises: List<Exercise>

    // Built by setupTimer and rebuilt on each resume once the previous subscription has been
    // disposed.
    private lateinit var timerObservable : Observable<Int>

    // The live timer subscription; stopTimer disposes it, and resumeTimer checks isDisposed to
    // decide whether a new one is needed.
    private lateinit var timerDisposable : Disposable

    // Tick handler that advances the active TimerExercise; set in setupConsumer together with the
    // error handler below.
    private lateinit var timerConsumer : Consumer<Int>

    private lateinit var timerErrorConsumer : Consumer<in Throwable>

    // Runs the delayed fade of the introduction text; onStop and onDestroy drop its pending posts.
    private val handler = Handler(Looper.getMainLooper())
    // Holds the delayed start of a new workout; only onDestroy drops it.
    private val startHandler = Handler(Looper.getMainLooper())

    // Training ids copied in setTraining and passed on to the pause screen and to sendResults.
    private var tpExerciseId = 0

    private var trainingId = 0

    // Read from the ARG_RESTORE argument in onAttach; true makes setTraining resume the stored
    // state instead of starting over.
    private var restoreTrainingState = false

    // Holds the timer subscription; clear() in onStop and onDestroy disposes it but leaves the
    // container usable for the next setupTimer.
    private var compositeDisposable = CompositeDisposable()

    // Player from the most recently prepared clip; setMutedState and setUnMutedState dereference
    // it with !!, so they work only after a clip has been prepared.
    private var mediaPlayer : MediaPlayer? = null

    // Milliseconds counted by the timer stream, 1000 per tick, and reset to 0 by resumeTimer; the
    // tick consumer does not read it to measure the exercise.
    private var timeProgress = 0

    // Filled in onAttach with the four water strings repeated 11 times (the loop 0..10 is
    // inclusive), giving 44 entries that showWaterSuggestion indexes.
    private val waterSuggestions : MutableList<String> = mutableListOf()

    companion object {
        private const val ARG_RESTORE = "com.fitstar.RESTORE_TRAINING_STATE"

        // Timer period in milliseconds, paired with TimeUnit.MILLISECONDS in setupTimer.
        private const val ONE_SECOND = 1000L
        // Stores the restore flag in the arguments bundle so that onAttach can read it back.
        fun getInstance(restoreTrainingState : Boolean) : WorkoutFragment {
            val args = Bundle()
            args.putBoolean(ARG_RESTORE, restoreTrainingState)
            val fragment = WorkoutFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Injection runs before super.onAttach so workoutPresenter is populated first. The water list
    // is built here because getString needs the fragment to be attached.
    override fun onAttach(context: Context) {
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
        VideoMediaManager.initialize(context)
        arguments?.let {
            restoreTrainingState = it.getBoolean(ARG_RESTORE)
        }
        for(i in 0..10){
            waterSuggestions.add(getString(R.string.water_1))
            waterSuggestions.add(getString(R.string.water_2))
            waterSuggestions.add(getString(R.string.water_3))
            waterSuggestions.add(getString(R.string.water_4))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_in_progress, container, false)
    }

    // Wires the pause button and then asks the presenter to prepare the training; the adapter and
    // the workout flow are set up later, in setTraining.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupVideoControls()
        workoutPresenter.prepareTraining()
    }

    override fun initPresenter(): WorkoutPresenter {
        return workoutPresenter
    }

    // Stops the timer and any pending introduction fade when the screen leaves view.
    override fun onStop() {
        stopTimer()
        handler.removeCallbacksAndMessages(null)
        compositeDisposable.clear()
        super.onStop()
    }
    // Besides repeating what onStop does, drops the delayed workout start and abandons the audio
    // focus held through VideoMediaManager.
    override fun onDestroy() {
        stopTimer()
        handler.removeCallbacksAndMessages(null)
        startHandler.removeCallbacksAndMessages(null)
        compositeDisposable.clear()
        VideoMediaManager.abandonFocus()
        super.onDestroy()
    }
    override fun initView(): WorkoutViewImpl {
        return object : WorkoutViewImpl(this) {
            /**
             * Copies the ids and exercises, builds the adapter with the fade-in animation, and
             * then either restores the stored state or starts a fresh workout.
             */
            override fun setTraining(training: Training) {
                this@WorkoutFragment.trainingId = training.id
                this@WorkoutFragment.tpExerciseId = training.tpExerciseId
                this@WorkoutFragment.exercises = training.exercises
                val decelerateRv =  AnimationUtils.loadAnimation(context, R.anim.fade_on_anim)

                recyclerViewWorkout.layoutManager = LinearLayoutManager(requireContext())
                adapter = WorkoutAdapter(decelerateRv)
                adapter.onExerciseCompleteListener = (object : OnExerciseCompleteListener{
                    override fun onAttemptComplete(attempt: Attempt) {
                        // Stops after the last set. With sets = 3, finishing set 1 shows the intro
                        // for attempt 2, while finishing set 3 returns here without an intro.
                        if (attempt.set >= WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex).exercise.exerciseData.sets) return
                        showAttemptIntro(attempt.set + 1)
                    }

                    override fun exerciseComplete() {
                        onExerciseComplete()
                    }

                })
                adapter.setHasStableIds(true)
                recyclerViewWorkout.adapter = adapter

                // Restoring skips the preview: it scrolls to the stored active exercise, goes
                // straight to its exercise clip through previewCompleted, and then reloads the
                // list.
                if (restoreTrainingState){
                    recyclerViewWorkout.scrollToPosition(WorkoutState.activeExerciseIndex)
                    previewCompleted()
                    adapter.reload()
                } else {
                    startNewWorkout()
                }
            }

            override fun finishTraining(trainingCompleteResponse: TrainingCompleteResponse) {
                (activity as WorkoutActivity).toConclusion(trainingCompleteResponse)
            }
        }
    }

    private fun setupVideoControls(){
        // Pauses playback if it is running, then hands the activity a pause fragment that carries
        // the training ids.
        imageButtonPause.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v : View?) {
                if (videoViewExercise.isPlaying){
                    videoViewExercise.pause()
                }
                this@WorkoutFragment.onPauseClicked()
            }
        })
        imageButtonPause.background = this.activity?.getDrawable(R.drawable.icon_pause)
    }

    // Called from each onPrepared, so the listener is reattached for every clip. It flips
    // WorkoutState.isMuted, with the when yielding the new value after applying it.
    internal fun setVolumeButton() {
        imageButtonVolume.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                WorkoutState.isMuted = when (WorkoutState.isMuted) {
                    true -> {
                        this@WorkoutFragment.setUnMutedState()
                        false
                    }

                    false -> {
                        this@WorkoutFragment.setMutedState()
                        true
                    }
                }
            }

        })
    }

    // Releases audio focus before muting; like setUnMutedState, it needs mediaPlayer to be
    // non-null.
    internal fun setMutedState() {
        VideoMediaManager.abandonFocus()
        VideoMediaManager.muteVideo(mediaPlayer!!)
        imageButtonVolume.setImageDrawable(context?.getDrawable(R.drawable.ic_volume_mute))
    }

    internal fun setUnMutedState(){
        VideoMediaManager.requestFocus()
        VideoMediaManager.unMuteVideo(mediaPlayer!!)
        imageButtonVolume.setImageDrawable(context?.getDrawable(R.drawable.ic_volume_on))
    }

    fun onPauseClicked() {
        (activity as WorkoutActivity).workoutToPause(WorkoutPausedFragment.newInstance(trainingId, tpExerciseId))
    }

    // Resets WorkoutState for the exercise list, scrolls to the top after 500 ms, and 500 ms later
    // (about 1 s in total) begins the first preview.
    internal fun startNewWorkout() {
        WorkoutState.initStartingState(exercises)
        startHandler.postDelayed({
            recyclerViewWorkout?.scrollToPosition(0)
            startHandler.postDelayed({ activity?.runOnUiThread {
                startWorkout()
            }
            }, 500)
        } , 500)
    }

    internal fun onExerciseComplete(){

        // Marks the exercise complete before notifying the adapter and before incrementing, so the
        // changed row is the one just finished. With 5 exercises, finishing index 1 makes it 2,
        // which is below 5 and even, so the water dialog appears. Finishing index 4 makes it 5,
        // and the results are sent.
        WorkoutState.completeActiveExercise()
        (activity as AppCompatActivity).hideKeyboard()
        adapter.notifyItemChanged(WorkoutState.activeExerciseIndex)
        WorkoutState.incrementActiveExercise()

        // activeExerciseIndex has just been incremented, so it counts the exercises already
        // finished. Every second exercise gets a water dialog, and the dialog's OK button starts
        // the next preview. The timer stops in both branches.
        if (WorkoutState.activeExerciseIndex < WorkoutState.getExercisesSize()) {
            if (WorkoutState.activeExerciseIndex % 2 == 0 ){
                stopTimer()
                showWaterSuggestion()
            } else {
                tempPreview(WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex))
                stopTimer()
            }
        } else {
            goToConclusion()
        }
    }
    // Only sends the results; the screen moves on when finishTraining delivers the response.
    private fun goToConclusion() {
        workoutPresenter.sendResults(trainingId, tpExerciseId)
    }

    // Always restarts at the first exercise; an empty list starts nothing.
    internal fun startWorkout(){
        if (WorkoutState.getExercisesSize() > 0) {
            WorkoutState.activeExerciseIndex = 0
            tempPreview(WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex))
        }
    }

    // Shows the type-specific intro and loads the preview clip only if the file is on disk; if it
    // is missing, the video view keeps whatever path it had. On prepare, it starts playback, sizes
    // the preview progress bar to the clip length and chains previewCompleted on completion.
    private fun startPreview(workoutExercise: WorkoutExercise){
        val previewVideoAbsolutePath = VideoPathUtils.urlToAbsolutePath(workoutExercise.exercise.previewVideoUrl)

        // 0 - timed exercise, 1 - exercise with attempts
        when (workoutExercise.exercise.exerciseType) {
            Exercise.TYPE_TIMER -> {
                showTimerIntro()
            }
            Exercise.TYPE_REPS -> {
                showAttemptsIntro()
            }
        }

        if (File(previewVideoAbsolutePath).exists()) {
            videoViewExercise.setVideoPath(previewVideoAbsolutePath)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoViewExercise.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }

        videoViewExercise.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
            override fun onPrepared(mp: MediaPlayer?) {
                mediaPlayer = mp
                setVolumeButton()

                when (WorkoutState.isMuted) {
                    true -> this@WorkoutFragment.setMutedState()
                    false -> if (!WorkoutState.isMuted) this@WorkoutFragment.setUnMutedState()
                }

                mp?.start()
                // set max value for preview progress bar to duration of clip
                adapter.startPreviewProgressBar(mp?.duration!!)
                // Registered after playback starts, so the end of the preview switches to the
                // exercise clip.
                videoViewExercise.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                    override fun onCompletion(mp: MediaPlayer?) {
                        this@WorkoutFragment.previewCompleted()
                    }

                })
            }

        })
    }
    // Sets the path and audio focus, refreshes the adapter row at previewExerciseIndex, then
    // delegates to startPreview, which repeats the path and focus steps.
    private fun tempPreview(workoutExercise: WorkoutExercise){
        val previewVideoAbsolutePath = VideoPathUtils.urlToAbsolutePath(workoutExercise.exercise.previewVideoUrl)
        if (File(previewVideoAbsolutePath).exists()) {
            videoViewExercise.setVideoPath(previewVideoAbsolutePath)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoViewExercise.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
        adapter.notifyItemChanged(WorkoutState.previewExerciseIndex)
        startPreview(workoutExercise)
    }
    private fun showWaterSuggestion() {
        // The index is activeExerciseIndex/2 - 1. After the 2nd exercise it is 0 (water_1), after
        // the 4th it is 1 (water_2), and after the 10th it is 4, wrapping back to water_1.
        val suggestionText = waterSuggestions[(WorkoutState.activeExerciseIndex/2) - 1]
        AlertDialog.Builder(requireContext())
                .setMessage(suggestionText)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
                    // The dialog is not cancelable, so the next preview starts only once OK is
                    // pressed.
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        tempPreview(WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex))
                        stopTimer()
                        dialog?.cancel()
                    }
                })
                .create()
                .show()

    }

    // Starts the active exercise in the adapter and shows "go" for timer exercises or the
    // first-attempt intro for reps. It then loads the exercise clip without checking that the file
    // exists.
    internal fun previewCompleted() {
        adapter.startExercise(WorkoutState.activeExerciseIndex)
        when (WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex).exercise.exerciseType) {
            Exercise.TYPE_TIMER -> showGoIntro()
            Exercise.TYPE_REPS -> showAttemptIntro(1)
        }
        val exerciseVideoAbsolutePath = VideoPathUtils.urlToAbsolutePath(WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex).exercise.videoUrl)
        videoViewExercise.setVideoPath(exerciseVideoAbsolutePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoViewExercise.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
        videoViewExercise.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
            override fun onPrepared(mp: MediaPlayer?) {
                // Only TimerExercise items show the clock and start the timer; rep exercises end
                // through the adapter's exerciseComplete callback.
                if (WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex) is TimerExercise) {
                    this@WorkoutFragment.textViewVideoTiming.makeVisible()
                    resumeTimer()
                }
                mediaPlayer = mp
                setVolumeButton()
                when (WorkoutState.isMuted) {
                    true -> this@WorkoutFragment.setMutedState()
                    false -> if (!WorkoutState.isMuted) this@WorkoutFragment.setUnMutedState()
                }
                mp?.start()
                // Loops so the clip keeps playing until the timer or the attempts end the
                // exercise.
                mp?.setLooping(true)
            }
        })
    }

    private fun setupTimer() {

        // Ticks every second and delivers on the main thread. Each tick adds 1000 to timeProgress
        // and emits the total, so values rise 1000, 2000, ..., and distinctUntilChanged passes
        // each one.
        timerObservable = Observable.interval(ONE_SECOND, TimeUnit.MILLISECONDS)
                .flatMap { timePassed -> Observable.create(ObservableOnSubscribe<Int> { emitter ->
                    this.timeProgress += 1000
                    emitter.onNext(timeProgress)
                })
                }.distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        setupConsumer()
        setupTimerDisposable()
    }

    private fun setupTimerDisposable() {
        timerDisposable = timerObservable.subscribe(timerConsumer, timerErrorConsumer)
        compositeDisposable.add(timerDisposable)
    }

    // Builds both subscribers before setupTimerDisposable subscribes them.
    private fun setupConsumer() {
        timerConsumer = object : Consumer<Int>{
            override fun accept(timeProgress: Int?) {
                if (timeProgress != null) {
                    if (WorkoutState.getExercisesSize() > WorkoutState.activeExerciseIndex) {
                        logD(this, "caught emission $timeProgress")
                        // Casts the active exercise to TimerExercise; the timer is resumed only
                        // for such exercises in previewCompleted.
                        val timerExercise = WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex) as TimerExercise
                        // Counts one per tick regardless of the emitted value. With
                        // exerciseData.time = 30, the 30th tick reaches the limit and completes
                        // the exercise.
                        timerExercise.currentExerciseTime++
                        logD(this, "tick tock ${timerExercise.currentExerciseTime}")

                        textViewVideoTiming.text = timerExercise.currentExerciseTime.toInt().durationToTimerString()
                        if (timerExercise.currentExerciseTime >= timerExercise.exercise.exerciseData.time) {
                            onExerciseComplete()
                        }
                    }
                }
            }
        }
        // Timer errors are only logged and printed.
        timerErrorConsumer = object : Consumer<Throwable>{
            override fun accept(throwable: Throwable?) {
                logE(this, "error in timer")
                throwable?.printStackTrace()
            }
        }
    }

    // Does nothing if no timer has been set up yet or if it is already disposed.
    private fun stopTimer() {
        if (this::timerDisposable.isInitialized) {
            if (!timerDisposable.isDisposed){
                timerDisposable.dispose()
            }
        }
    }

    // Resets the millisecond count, then builds a new subscription only when none exists or the
    // last one was disposed; a timer that is still running is kept.
    private fun resumeTimer() {
        logD(this, "resume timer")
        timeProgress = 0
        if (this::timerDisposable.isInitialized) {
            logD(this, "timer is initialized")
            if (timerDisposable.isDisposed) {
                logD(this, "timer is disposed. setting up new one")
                setupTimer()
            }
        } else {
            logD(this, "timer is not initialized. starting timer")
            setupTimer()
        }
    }

    private fun showGoIntro() {
        textViewExerciseIntroduction.alpha = 1f
        textViewExerciseIntroduction.text = getString(R.string.intro_go)
        fadeExerciseIntroduction()
    }

    // The null check covers a view that is already gone. It resets currentExerciseTime so the next
    // run counts from zero, and shows the target time as the intro.
    private fun showTimerIntro() {
        textViewVideoTiming?.let {
            textViewVideoTiming.text = getString(R.string.timer_zero)
            val timerExercise = WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex) as TimerExercise
            timerExercise.currentExerciseTime = 0
            textViewVideoTiming.makeVisible()
            textViewExerciseIntroduction.alpha = 1f
            textViewExerciseIntroduction.text = timerExercise.exercise.exerciseData.time.durationToTimerString()
            fadeExerciseIntroduction()
        }
    }

    private fun showAttemptsIntro() {
        textViewVideoTiming.makeInvisible()
        textViewExerciseIntroduction.alpha = 1f
        val attempts = WorkoutState.getExerciseByPosition(WorkoutState.activeExerciseIndex).exercise.exerciseData.sets
        // The plural form is chosen by the sets count, which is also passed as the format
        // argument.
        textViewExerciseIntroduction.text = resources.getQuantityString(R.plurals.n_attempts, attempts, attempts)
        fadeExerciseIntroduction()
    }

    internal fun showAttemptIntro(attemptNumber : Int) {
        // Builds text such as "2 " followed by the attempt string, lowercased with Locale.ROOT.
        val attemptString = requireContext().getString(R.string.attempt).toLowerCase(Locale.ROOT)
        textViewExerciseIntroduction.text = "$attemptNumber $attemptString".toEditable()
        textViewExerciseIntroduction.alpha = 1f

        fadeExerciseIntroduction()
    }

    private fun fadeExerciseIntroduction() {
        // After 2 s, fades the introduction to transparent over 1 s with an accelerating curve;
        // callers reset alpha to 1 beforehand so the text shows again.
        handler.postDelayed({ activity?.runOnUiThread { textViewExerciseIntroduction.animate().setDuration(1000).setInterpolator(AccelerateInterpolator()).alpha(0f).start() }}, 2000)
    }
}
