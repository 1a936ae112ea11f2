/*
 * Fetches the featured trainings from the API on the IO scheduler and delivers them on the main
 * thread, converted to Training objects. The view gets one of two callbacks: a list, which may be
 * empty, or a download error.
 */
package com.briderix.mvp.presenter

import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.view.FeaturedTrainingView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class FeaturedTrainingPresenter @Inject constructor(
        private val trainingApi: TrainingApi
) : BasePresenter<FeaturedTrainingView>() {

    override fun onViewAttached() {

    }

    fun getFeaturedTrainings() {
        compositeDisposable?.add(trainingApi.getFeaturedTrainings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    logD(this@FeaturedTrainingPresenter, "featured list successfully received")
                    // Logs each item before any conversion, purely as a trace of the response.
                    response.componentList?.forEach { logD(this@FeaturedTrainingPresenter, it.toString()) }
                    // A null or empty list is treated the same way: the view gets an empty list,
                    // not an error, so it can show an empty state.
                    if (!response.componentList.isNullOrEmpty()) {
                        view?.onFeaturedTrainingsReady(response.componentList!!.map { it.toTraining() })
                    } else {
                        view?.onFeaturedTrainingsReady(listOf())
                    }
                }, { error ->
                    logE(this@FeaturedTrainingPresenter,
                            "error while downloading featured exercises ${error.message}")
                    error.printStackTrace()
                    // Only a stream error reaches this callback, for example a network or parsing
                    // failure, and it is the only case the view sees as an error.
                    view?.onFeaturedTrainingsDownloadError()
                }))
    }

    override fun onViewDetached() {

    }
}
