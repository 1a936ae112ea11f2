/*
 * Checks whether every video of a training is in the app cache and, if not, sends the missing URLs
 * to VideoDownloadIntentService. Readiness is re-read from the files on disk on each query.
 * Results return as local broadcasts through VideoDownloadBroadcastReceiver. The constructor calls
 * onStart, so each instance listens from creation until onStop.
 */
package com.briderix.downloader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.data.Training
import com.briderix.extensions.logAll
import com.briderix.extensions.logD
import com.briderix.service.VideoDownloadIntentService
import com.briderix.service.VideoDownloadServiceActions

import java.io.File

class TrainingDownloaderImpl (
    private val context: Context,
    private val training: Training,
    private val stateListener: TrainingDownloadStateListener
) : TrainingDownloader {
    /**
     * Replaced on every onStart; onStop unregisters whichever instance is current.
     */
    private lateinit var receiver: VideoDownloadBroadcastReceiver

    private val cacheDir: File = FitStarApplication.instance.cacheDir
    /**
     * Holds only the last resolveIsReady result; isTrainingReady recomputes it before returning
     * it.
     */
    private var isReady = false

    init {
        onStart()
    }

    override fun isTrainingReady() : Boolean {
        resolveIsReady()
        return isReady
    }

    private fun resolveIsReady() {
        val allExercises = getAllExercisesFromTraining()
        logD(this, "this training checking video for ${allExercises.size} exercises")
        // A training with no exercises counts as ready, so downloadTraining reports completion at
        // once.
        isReady = if (allExercises.isEmpty()) true else isAllExercisesDownloaded(allExercises)
    }

    /**
     * Main exercises are copied as they are, duplicates included. Alternatives are added only if
     * an equal Exercise is not listed yet: main [A, B] with alternative groups [B, C] and [C]
     * gives [A, B, C].
     */
    private fun getAllExercisesFromTraining(): List<Exercise> = with(training) {
        val allExercises: ArrayList<Exercise> = arrayListOf()
        allExercises.addAll(exercises)
        alternativeExercises.forEach {
            it.alternativeExercises.forEach {
                if (!allExercises.contains(it)) {
                    allExercises.add(it)
                }
            }
        }
        return@with allExercises
    }

    private fun isAllExercisesDownloaded(allExercises: List<Exercise>): Boolean {
        allExercises.forEach { exercise ->
            if (!isExerciseDownloaded(exercise)) {
                return false
            }
        }
        return true
    }

    private fun isExerciseDownloaded(exercise: Exercise): Boolean {
        val videoFileUrl = exercise.videoUrl
        val previewVideoFileUrl = exercise.previewVideoUrl

        return isVideoUrlDownloaded(videoFileUrl) && isVideoUrlDownloaded(previewVideoFileUrl)
    }

    // A blank URL has nothing to download and counts as downloaded.
    private fun isVideoUrlDownloaded(videoFileUrl: String): Boolean {
        if (videoFileUrl.isNotBlank()) {
            // Presence is judged only by a file with this derived name existing in the cache
            // directory; its size and content are not checked.
            val videoFilePath = VideoPathUtils.urlToPath(videoFileUrl)
            File(cacheDir, videoFilePath).apply {
                if (!exists()) {
                    logD(this@TrainingDownloaderImpl,"video $absolutePath does not exist")
                    return false
                }
            }
        }
        return true
    }

    override fun downloadTraining() {
        // When nothing is missing, the listener hears completion synchronously and no service is
        // started.
        if (isTrainingReady()) {
            stateListener.onDownloadComplete()
            return
        }

        val notDownloadedExercises: List<Exercise> = getNotDownloadedExercises()
        logD(this,"notDownloadedExercises")
        logAll(notDownloadedExercises)
        // An exercise missing only its preview contributes just that URL; blank URLs never appear
        // because they count as downloaded.
        val videoUrls: List<String> = getUrlToDownload(notDownloadedExercises)
        downloadUrls(videoUrls)
    }

    private fun downloadUrls(urlsToDownload: List<String>) {
        val intent = Intent(context, VideoDownloadIntentService::class.java)
        intent.action = VideoDownloadServiceActions.ACTION_DOWNLOAD_URL
        // All missing URLs travel in one intent, so a single service start covers the whole
        // training.
        intent.putStringArrayListExtra(VideoDownloadServiceActions.EXTRA_VIDEO_URL_LIST, ArrayList(urlsToDownload))
        context.startService(intent)
    }

    private fun getUrlToDownload(exercises: List<Exercise>): List<String> {
        val urlsToDownload = arrayListOf<String>()
        exercises.forEach {
            if (!isVideoUrlDownloaded(it.videoUrl)) {
                urlsToDownload.add(it.videoUrl)
            }
            if (!isVideoUrlDownloaded(it.previewVideoUrl)) {
                urlsToDownload.add(it.previewVideoUrl)
            }
        }
        return urlsToDownload
    }

    private fun getNotDownloadedExercises(): List<Exercise> {
        val allExercises = getAllExercisesFromTraining()
        val notDownloadedExercises =
            allExercises.filterTo(ArrayList()) { exercise -> !isExerciseDownloaded(exercise) }
        logD(this, "not downloaded exercises size: ${notDownloadedExercises.size}")
        return notDownloadedExercises
    }

    private fun onBroadcastResult(result: String) {
        // Matched exactly, unlike the error prefix below, which ignores case.
        if (result == "cancel") {
            stateListener.onDownloadCanceled()
        } else if (result.startsWith("error:", true)) {
            // Any "404" in the text, as in "error: 404 not found", selects the not-found message.
            if (result.contains("404")) {
                stateListener.onDownloadError(context.getString(R.string.exercise_video_not_found))
            } else {
                stateListener.onDownloadError(context.getString(R.string.error_while_downloading_exercise_video))
            }
        } else if (isTrainingReady()) {
            stateListener.onDownloadComplete()
        } else {
            stateListener.onOneMoreFileDownloaded()
            logD(this@TrainingDownloaderImpl, "video $result is downloaded")
        }
    }

    override fun getAllExercisesInTrainingCount(): Int = getAllExercisesFromTraining().size

    override fun getDownloadedExercisesCount(): Int {
        val allExercisesCount = getAllExercisesFromTraining().size
        // Counts exercises whose files are all present, not files: 5 exercises with 2 lacking a
        // video gives 3.
        return allExercisesCount - getNotDownloadedExercises().size
    }

    override fun cancelTrainingDownloading() {
        val intent = Intent(context, VideoDownloadIntentService::class.java)
        // Only stops the service; onDownloadCanceled comes only from a "cancel" broadcast.
        context.stopService(intent)
    }

    override fun onStart() {
        receiver = VideoDownloadBroadcastReceiver(::onBroadcastResult)

        val intentFilter = IntentFilter()
        intentFilter.addAction(VideoDownloadServiceActions.ACTION_VIDEO_PATH)
        // Only broadcasts sent in-process through LocalBroadcastManager with ACTION_VIDEO_PATH
        // reach onBroadcastResult.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    override fun onStop() {
        // The IllegalArgumentException is printed and swallowed, so onStop never passes it to the
        // caller.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        }catch (ex: IllegalArgumentException){
            ex.printStackTrace()
        }
    }

}
