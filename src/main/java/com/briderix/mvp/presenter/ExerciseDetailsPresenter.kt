/*
 * Connects an exercise details screen to the last saved exercise in the repository and to the
 * featured-exercise endpoints. The repository read pushes an exercise to the view, while the add
 * and remove calls send only the exercise id and report only failures back to the view. Every
 * stream is subscribed inside `compositeDisposable?.add(...)` from BasePresenter. Because Kotlin
 * skips the argument of a safe call on null, no request starts while that container is null.
 */
package com.briderix.mvp.presenter

import com.briderix.data.Exercise
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.ExercisesApi
import com.briderix.mvp.view.ExerciseDetailsView
import com.briderix.repository.DataRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ExerciseDetailsPresenter @Inject constructor(
       private val repository: DataRepository,
       private val exercisesApi: ExercisesApi
) : BasePresenter<ExerciseDetailsView>() {

    override fun onViewAttached() {

    }

    /**
     * No schedulers are set here, so the callback runs on whichever thread the repository's stream
     * emits on. The view always receives an exercise: the saved one, or a blank one when the
     * repository emits null.
     */
    fun getCurrentExerciseFromRepository() {
        compositeDisposable?.add(repository.getLastSavedExercise()
                .subscribe { exercise ->
                    if (exercise != null) {
                        view?.setExercise(exercise)
                        logD(this@ExerciseDetailsPresenter,
                                "exercise taken from repo: $exercise")
                    } else {
                        // A default-constructed Exercise stands in when nothing was saved, so the
                        // view never has to handle a missing value.
                        view?.setExercise(Exercise())
                    }
                })
    }

    fun addExerciseToFeatured(exercise: Exercise) {
        // Only the id reaches the API; the rest of the exercise is ignored.
        val exerciseId = exercise.id
        compositeDisposable?.add(
                exercisesApi.addFeaturedExercise(exerciseId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Success is only logged, and the view gets no callback, so the screen
                            // must update its own featured state.
                            logD(this@ExerciseDetailsPresenter, "added to featured")
                        }, { error ->
                            logE(this@ExerciseDetailsPresenter,
                                    "error while adding exercise to featured ${error.message}")
                            error.printStackTrace()
                            // The view is reached through a safe call, so an error that arrives
                            // after detach is only logged.
                            view?.onAddToFeaturedError()
                        }))
    }

    /**
     * Mirrors addExerciseToFeatured: the same id-only request, the same threading and the same
     * handling of failures.
     */
    fun removeExerciseFromFeatured(exercise: Exercise) {
        val exerciseId = exercise.id
        compositeDisposable?.add(
                exercisesApi.removeFeaturedExercise(exerciseId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            logD(this@ExerciseDetailsPresenter, "removed from featured")
                        }, { error ->
                            logE(this@ExerciseDetailsPresenter,
                                    "error while adding exercise to featured ${error.message}")
                            error.printStackTrace()
                            view?.onRemoveFromFeaturedError()
                        }))
    }

    override fun onViewDetached() {

    }
}
