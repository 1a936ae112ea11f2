/*
 * Fetches the featured exercises from the API on the IO scheduler and delivers them on the main
 * thread, converted to Exercise objects. The view gets one of two callbacks: a list, which may be
 * empty, or a download error.
 */
package com.briderix.mvp.presenter

import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.ExercisesApi
import com.briderix.mvp.view.FeaturedExerciseView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class FeaturedExercisePresenter @Inject constructor(
        val exercisesApi: ExercisesApi
) : BasePresenter<FeaturedExerciseView>() {

    override fun onViewAttached() {

    }

    fun getFeaturedExercises() {
        compositeDisposable?.add(exercisesApi.getFeaturedExercises()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    logD(this@FeaturedExercisePresenter, "featured exercise list successfully received")
                    // Logs each item before any conversion, purely as a trace of the response.
                    response.componentList?.forEach { logD(this@FeaturedExercisePresenter, it.toString()) }
                    // A null or empty list is treated the same way: the view gets an empty list,
                    // not an error, so it can show an empty state.
                    if (!response.componentList.isNullOrEmpty()) {
                        view?.onFeaturedExercisesReady(response.componentList!!.map { it.toExercise() })
                    } else {
                        view?.onFeaturedExercisesReady(listOf())
                    }
                }, { error ->
                    logE(this@FeaturedExercisePresenter,
                            "error while downloading featured exercises ${error.message}")
                    error.printStackTrace()
                    // Only a stream error reaches this callback, for example a network or parsing
                    // failure, and it is the only case the view sees as an error.
                    view?.onFeaturedExercisesDownloadError()
                }))
    }

    override fun onViewDetached() {

    }
}
