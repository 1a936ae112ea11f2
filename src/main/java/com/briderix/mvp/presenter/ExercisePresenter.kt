/*
 * Loads pages of exercises from the API for a list screen, filtered by muscle group, search text,
 * gender and location. The public fields hold the query state that refresh() reads on each call.
 * The fetched items accumulate in one private list, and that whole list is handed to the view
 * after each response. reset() clears the list and returns to page 0. isLastPage() compares the
 * page count with the total from the last response.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.data.Exercise
import com.briderix.data.ExerciseFilter
import com.briderix.enums.MuscleGroup
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.ExercisesApi
import com.briderix.mvp.view.ExerciseView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ExercisePresenter @Inject constructor(
        private val exercisesApi: ExercisesApi
) : BasePresenter<ExerciseView>() {
    /**
     * The muscle group, search text and filter are read only when refresh() builds the request;
     * changing them alone triggers nothing.
     */
    var muscleGroup: MuscleGroup? = null
    var searchString: String? = null
    var filter = ExerciseFilter()
    var page = 0
    /**
     * Grows across refresh() calls; only reset() empties it, so the view receives the full
     * accumulated list each time.
     */
    private val exercises = ArrayList<Exercise>()

    /**
     * Stays 0 until the first response arrives, so isLastPage() returns true before any data has
     * loaded.
     */
    var totalExerciseCount = 0

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    fun startFiltering() {
        view?.startFiltering(filter)
    }

    fun reset() {
        exercises.clear()
        page = 0
    }

    /**
     * Stores the text and refreshes at the current page without clearing earlier results; call
     * reset() first to get a fresh list.
     */
    fun search(searchString: String) {
        this.searchString = searchString
        refresh()
    }

    fun refresh() {
        view?.showDialog()
        // The page size 20 must match the 20 in isLastPage(). For example, page 2 with 45 total
        // gives 3 * 20 = 60 >= 45, so it is the last page.
        compositeDisposable?.add(
                exercisesApi.getExercises(page, 20, searchString,
                        muscleGroup?.muscleGroup,
                        filter.gender?.identifier,
                        filter.location?.location)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ exercisesResponse ->
                            totalExerciseCount = exercisesResponse!!.total
                            // The refresh indicator is stopped whether or not the response holds
                            // any items.
                            view?.stopRefreshing()
                            if (exercisesResponse.componentList != null) {
                                exercises.addAll(exercisesResponse.componentList!!.map { it.toExercise() })
                                view?.hideDialog()
                                view?.addExercisesToList(exercises)
                            } else {
                                view?.hideDialog()
                                view?.showMessage(R.string.there_is_no_exercises)
                            }
                        }, {
                            // On failure the dialog is hidden and an error message shown; the page
                            // and stored list are left unchanged.
                            view?.hideDialog()
                            view?.showMessage(R.string.error_while_downloading_exercises)
                            logE(this@ExercisePresenter, "error in search: ${it.localizedMessage}")
                        })
        )
    }

    // Pages hold 20 exercises each
    fun isLastPage() = ((page + 1) * 20) >= totalExerciseCount

}
