/*
 * Plays one tutorial video, chosen by an integer type passed in the launching intent. start puts
 * the type into the intent, and onCreate injects the presenter and asks it for the tutorials. The
 * presenter answers through the view built in initView, which picks the matching URL from the DTO
 * and plays it. The screen closes when the video finishes or when skip is pressed.
 */
package com.briderix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.MediaController
import androidx.databinding.DataBindingUtil
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.databinding.ActivityVideoTutorialBinding
import com.briderix.mvp.model.dto.VideoTutorialDto
import com.briderix.mvp.presenter.VideoTutorialPresenter
import com.briderix.mvp.view.VideoTutorialView
import com.briderix.mvp.view.impl.VideoTutorialViewImpl
import javax.inject.Inject

class VideoTutorialActivity : BaseActivity<VideoTutorialView, VideoTutorialPresenter>() {

    private lateinit var binding: ActivityVideoTutorialBinding

    companion object {
        var KEY_TYPE = "KEY_TYPE"

        /**
         * Any int is accepted, but only the three VideoTutorialDto type constants lead to a video
         * being loaded.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, VideoTutorialActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var videoTutorialPresenter: VideoTutorialPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the lateinit presenter is assigned before getTutorials and
        // initPresenter read it; reading it unset throws UninitializedPropertyAccessException.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_tutorial)
        videoTutorialPresenter.getTutorials()

        findViewById<Button>(R.id.buttonSkip).setOnClickListener {
            finish()
        }
    }

    override fun initView(): VideoTutorialViewImpl {
        return object : VideoTutorialViewImpl(this) {
            override fun onTutorialsReceived(tutorials: VideoTutorialDto) {
                val mediaController = MediaController(this@VideoTutorialActivity)
                mediaController.setAnchorView(binding.videoViewTutorial)
                binding.videoViewTutorial.setMediaController(mediaController)

                // -1 stands for a missing extra. It, like any other unmatched value, falls through
                // every branch, so no URI is set, the prepared listener never fires, and only skip
                // closes the screen.
                val type = intent.getIntExtra(KEY_TYPE, -1)
                if (type == VideoTutorialDto.TYPE_ONBOARDING) {
                    binding.videoViewTutorial.setVideoURI(Uri.parse(tutorials.videoOnboarding))
                } else if (type == VideoTutorialDto.TYPE_CHARITY) {
                    binding.videoViewTutorial.setVideoURI(Uri.parse(tutorials.videoCharity))
                } else if (type == VideoTutorialDto.TYPE_PERSONAL_PROGRAM) {
                    binding.videoViewTutorial.setVideoURI(Uri.parse(tutorials.videoPersonalProgram))
                }

                // Playback starts as soon as the player is prepared, without waiting for the user
                // to press play in the controller.
                binding.videoViewTutorial.setOnPreparedListener { mp -> mp.start() }

                binding.videoViewTutorial.setOnCompletionListener { finish() }

            }
        }
    }

    override fun initPresenter(): VideoTutorialPresenter {
        return videoTutorialPresenter
    }
}
