/*
 * Gives the replace-exercise dialog the last training saved in the repository and writes an edited
 * training back through the same repository.
 */
package com.briderix.mvp.presenter

import com.briderix.data.Training
import com.briderix.extensions.logD
import com.briderix.mvp.view.ReplaceExerciseDialogView
import com.briderix.repository.DataRepository
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ReplaceExerciseDialogPresenter @Inject constructor(private val repository: DataRepository) : BasePresenter<ReplaceExerciseDialogView>() {

    fun getSourceTraining() {
        repository.getLastSavedTraining()

        // No schedulers are set, so setSourceTraining runs on whatever thread the repository emits
        // on, and only a success handler is given.
        compositeDisposable?.add(
                repository.getLastSavedTraining()
                        .subscribe(Consumer {
                            view?.setSourceTraining(it)
                            logD(this, "training taken from repo: $it")
                        }))
    }

    fun saveTraining(training: Training) {
        repository.saveTraining(training)
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

}
