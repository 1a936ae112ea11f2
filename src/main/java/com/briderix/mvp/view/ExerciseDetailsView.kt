package com.briderix.mvp.view

import com.briderix.data.Exercise

/**
 * Callbacks for an exercise detail screen: the exercise and featured-toggle errors.
 */
interface ExerciseDetailsView : BaseView {

    fun onAddToFeaturedError()
    fun onRemoveFromFeaturedError()

    fun setExercise(exercise: Exercise)

}
