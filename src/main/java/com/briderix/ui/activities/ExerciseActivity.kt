/*
 * Shows one exercise that the presenter loads from the repository, with a button that toggles its
 * featured state and a preview video player. onCreate only asks the presenter for the current
 * exercise; the view's setExercise callback stores it and then fills the text, wires the toolbar
 * and prepares the video, in that order. Featured state lives in isFeatured, is flipped as soon as
 * the button is tapped, and is rolled back by the two error callbacks. Playback uses
 * isVideoPrepared and buttonReplayClicked together, so a tap on play before the video is ready
 * starts it once preparation finishes.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.downloader.VideoPathUtils
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeItGone
import com.briderix.extensions.makeVisible
import com.briderix.mvp.presenter.ExerciseDetailsPresenter
import com.briderix.mvp.view.ExerciseDetailsView
import com.briderix.mvp.view.impl.ExerciseDetailsViewImpl
import com.briderix.repository.DataRepository
import kotlinx.android.synthetic.main.activity_exercise_details.*
import java.io.File
import javax.inject.Inject

class ExerciseActivity : BaseActivity<ExerciseDetailsView, ExerciseDetailsPresenter>() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ExerciseActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var repository: DataRepository

    @Inject
    lateinit var exerciseDetailsPresenter: ExerciseDetailsPresenter

    /**
     * Assigned only in setExercise; reading it before the presenter has delivered an exercise
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var exercise: Exercise
    private var isFeatured: Boolean = false
    private var isVideoPrepared: Boolean = false
    /**
     * Records a play tap made while the video was still preparing, so the prepared listener can
     * start playback.
     */
    private var buttonReplayClicked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the presenter field is already set if
        // base-class code calls initPresenter during its own onCreate.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_details)

        // The answer comes back through setExercise in initView, and all setup methods depend on
        // the exercise it stores.
        exerciseDetailsPresenter.getCurrentExerciseFromRepository()
    }

    override fun initPresenter(): ExerciseDetailsPresenter {
        return exerciseDetailsPresenter
    }

    private fun setupExerciseInfo() {
        textViewExerciseTitle.text = exercise.title
        textViewInfo.text = getString(exercise.muscleGroup.stringRes)
        textViewExerciseDescription.text = exercise.description
    }

    private fun setupToolbar() {
        setupIsFeatured()
        imageButtonBackToolbar.setOnClickListener {
            finish()
        }
    }

    /**
     * The icon always shows the action a tap will perform: remove when featured, save when not.
     */
    private fun setupIsFeatured() {
        isFeatured = exercise.isFeatured
        if (isFeatured) {
            buttonAddToFeatured.setImageResource(R.drawable.icon_remove)
        } else {
            buttonAddToFeatured.setImageResource(R.drawable.icon_save)
        }

        // The toggle is optimistic: the presenter is called, then the local flag and icon flip at
        // once without waiting for a result; onAddToFeaturedError and onRemoveFromFeaturedError
        // restore them on failure.
        buttonAddToFeatured.setOnClickListener {
            if (isFeatured) {
                exerciseDetailsPresenter.removeExerciseFromFeatured(exercise)
                isFeatured = false
                buttonAddToFeatured.setImageResource(R.drawable.icon_save)
            } else {
                exerciseDetailsPresenter.addExerciseToFeatured(exercise)
                isFeatured = true
                buttonAddToFeatured.setImageResource(R.drawable.icon_remove)
            }
        }
    }

    private fun setupVideo() {
        val previewVideoUrl = exercise.previewVideoUrl
        // With an empty URL no source is set and the play button is hidden, but the listeners
        // below are still attached.
        if (previewVideoUrl.isNotEmpty()) {
            val absoluteVideoPath = VideoPathUtils.urlToAbsolutePath(previewVideoUrl)
            val file = File(absoluteVideoPath)
            // A previously downloaded copy at the path derived from the URL is preferred;
            // otherwise the URL is streamed directly.
            if (file.exists()) {
                videoViewDetailsExercise.setVideoPath(absoluteVideoPath)
            } else {
                videoViewDetailsExercise.setVideoURI(Uri.parse(previewVideoUrl))
            }
        } else {
            imageButtonPlayPreview.makeInvisible()
            textViewPlayLabel.text = getString(R.string.video_is_unavailable)
        }

        videoViewDetailsExercise.setOnCompletionListener {
            // When playback ends, the video is put back at 200 ms, paused, and the controls return
            // so it can be replayed.
            videoViewDetailsExercise.seekTo(200)
            videoViewDetailsExercise.pause()
            showVideoControls()
        }

        // Fires once the source is ready: the placeholder image is removed and the video is
        // positioned at 200 ms. If play was tapped earlier, it starts now, and the flag is cleared
        // so a later preparation does not start on its own.
        videoViewDetailsExercise.setOnPreparedListener {
            imageViewPreviewVideoPlaceholder.makeItGone()
            logD("onVideoPrepared")
            isVideoPrepared = true
            it.seekTo(200)
            if (buttonReplayClicked) {
                it.start()
                buttonReplayClicked = false
            }
        }

        // Hides the controls immediately; if preparation hasn't finished, the start is deferred to
        // the prepared listener through buttonReplayClicked.
        imageButtonPlayPreview.setOnClickListener {
            hideVideoControls()
            videoViewDetailsExercise.seekTo(200)
            if (isVideoPrepared) {
                videoViewDetailsExercise.start()
            } else {
                buttonReplayClicked = true
            }
        }
    }

    private fun hideVideoControls() {
        viewPausedVideoGradient.makeInvisible()
        imageButtonPlayPreview.makeInvisible()
        textViewPlayLabel.makeInvisible()
    }

    private fun showVideoControls() {
        viewPausedVideoGradient.makeVisible()
        imageButtonPlayPreview.makeVisible()
        textViewPlayLabel.makeVisible()
    }

    override fun initView(): ExerciseDetailsViewImpl {
        return object : ExerciseDetailsViewImpl(this) {
            override fun setExercise(exercise: Exercise) {
                this@ExerciseActivity.exercise = exercise

                this@ExerciseActivity.setupExerciseInfo()
                this@ExerciseActivity.setupToolbar()
                this@ExerciseActivity.setupVideo()
            }

            /**
             * Undoes the optimistic switch to featured made in the button listener.
             */
            override fun onAddToFeaturedError() {
                showMessage(R.string.error_while_adding_to_featured_exercise)
                buttonAddToFeatured.setImageResource(R.drawable.icon_save)
                isFeatured = false

            }

            /**
             * Undoes the optimistic removal made in the button listener.
             */
            override fun onRemoveFromFeaturedError() {
                showMessage(R.string.error_while_removing_from_featured_exercise)
                buttonAddToFeatured.setImageResource(R.drawable.icon_remove)
                isFeatured = true
            }
        }
    }
}
