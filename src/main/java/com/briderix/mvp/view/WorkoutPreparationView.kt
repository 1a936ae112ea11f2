package com.briderix.mvp.view

import com.briderix.data.Training

/**
 * Contract used by WorkoutPreparationPresenter: show the loaded training, report a downloaded
 * video path, and report featured add or remove errors.
 */
interface WorkoutPreparationView : BaseView {

    fun setTraining(training : Training)

    fun onVideoDownloaded(path: String)

    fun onAddToFeaturedError()

    fun onRemoveFromFeaturedError()

}
