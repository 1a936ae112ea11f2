/*
 * Presenter for the screen shown before a workout starts. It loads the last saved training into
 * the view, sends every exercise video URL to a background download service, and calls the
 * training API to add or remove the training from featured. Each Rx subscription goes into
 * compositeDisposable through a safe call. Kotlin skips the argument of a safe call when the
 * receiver is null, so while compositeDisposable is null no request is made at all. Results reach
 * the view only through the nullable view, so anything that arrives while no view is set is
 * dropped.
 */
package com.briderix.mvp.presenter

import android.content.Intent
import com.briderix.FitStarApplication
import com.briderix.data.Training
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.view.WorkoutPreparationView
import com.briderix.repository.DataRepository
import com.briderix.service.VideoDownloadIntentService
import com.briderix.service.VideoDownloadServiceActions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WorkoutPreparationPresenter @Inject constructor(
        val repository: DataRepository,
        val trainingApi: TrainingApi) : BasePresenter<WorkoutPreparationView>() {

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    /**
     * The stream is subscribed without its own schedulers, so it runs on whatever threads the
     * repository stream already uses. A null training is ignored and the view keeps its current
     * state.
     */
    fun getCurrentTrainingFromRepository(){
        compositeDisposable?.add(
                repository.getLastSavedTraining()
                        .subscribe(
                                {
                                    if (it != null) {

                                        view?.setTraining(it)

                                    }
                                },
                                {
                                    // A load error is only logged and the view is not told.
                                    logE("error in repository $it")
                                    it.printStackTrace()
                                }
                        )
        )
    }


    fun downloadTraining(training: Training){
        logD("downloading...")
        // URLs are gathered in exercise order, the main video before the preview. Empty strings
        // are skipped and duplicates are kept. For example, two exercises where only the second
        // has an empty preview give three URLs.
        val urlsToDownload = ArrayList<String>()
        // Collect both the main and the preview video of every exercise
        for (exercise in training.exercises) {
            val videoUrl = exercise.videoUrl
            val previewVideoUrl = exercise.previewVideoUrl

            if (videoUrl.isNotEmpty()) {
                urlsToDownload.add(videoUrl)
            }
            if (previewVideoUrl.isNotEmpty()) {
                urlsToDownload.add(previewVideoUrl)
            }
        }

        // The service is started even when the list is empty.
        startDownloadingService(urlsToDownload)
    }

    /**
     * The application instance serves as the context, so starting the service does not depend on
     * the attached view.
     */
    private fun startDownloadingService(urlsToDownload: ArrayList<String>) {
        val context = FitStarApplication.instance
        val downloadIntent = Intent(context, VideoDownloadIntentService::class.java).apply {
            // The action and the URL list key are what the receiving service has to match.
            action = VideoDownloadServiceActions.ACTION_DOWNLOAD_URL
            putStringArrayListExtra(VideoDownloadServiceActions.EXTRA_VIDEO_URL_LIST, urlsToDownload)
        }
        context.startService(downloadIntent)
    }

    fun addToFeatured(training: Training){

        val id = training.id

        // The request runs on the IO scheduler and its result is handled on the main thread.
        // Success is only logged; only failure reaches the view.
        compositeDisposable?.add(
                trainingApi.addFeaturedTraining(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    logD("successfully added")
                                },
                                {
                                    logE("cant add to featured ${it.message}")
                                    it.printStackTrace()

                                    view?.onAddToFeaturedError()

                                }
                        )
        )
    }

    fun removeFromFeatured(training: Training){

        val id = training.id

        // This mirrors addToFeatured: the work runs on IO, success is only logged, and an error
        // calls the view's remove-error callback.
        compositeDisposable?.add(
                trainingApi.removeFeaturedTraining(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    logD("successfully removed")
                                },
                                {
                                    logE("cant add to featured ${it.message}")
                                    it.printStackTrace()

                                    view?.onRemoveFromFeaturedError()

                                }
                        )
        )
    }

    fun videoDownloaded(intent: Intent){

    }

    fun pauseDownload(){

    }

    fun resumeDownload(){

    }

}
