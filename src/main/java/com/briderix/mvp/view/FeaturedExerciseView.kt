package com.briderix.mvp.view

import com.briderix.data.Exercise

/**
 * Callbacks for the featured exercises list: the loaded exercises or a download error.
 */
interface FeaturedExerciseView : BaseView {

    fun onFeaturedExercisesReady(exercises: List<Exercise>)

    fun onFeaturedExercisesDownloadError()

}
