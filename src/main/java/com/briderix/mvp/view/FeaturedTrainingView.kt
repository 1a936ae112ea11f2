package com.briderix.mvp.view

import com.briderix.data.Training

/**
 * Callbacks for the featured trainings list: the loaded trainings or a download error.
 */
interface FeaturedTrainingView : BaseView {

    fun onFeaturedTrainingsReady(trainings: List<Training>)

    fun onFeaturedTrainingsDownloadError()

}
