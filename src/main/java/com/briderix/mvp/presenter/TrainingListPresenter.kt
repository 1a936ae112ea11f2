/*
 * Loads the free training groups from the API, drops the ones with nothing to show, converts the
 * rest to TrainingGroup, and passes the list to the view. A progress indicator is shown before the
 * request and hidden in both the success and error handlers.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.data.TrainingGroup
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.view.TrainingListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TrainingListPresenter @Inject constructor(private val trainingApi: TrainingApi) : BasePresenter<TrainingListView>() {

    fun prepareTrainingGroups() {
        view?.showProgress()
        compositeDisposable?.add(
                trainingApi.getFreeTrainingGroups()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // This mapping runs after observeOn, so the filtering and conversion
                            // happen on the main thread. Example: a group with a null type and one
                            // training is kept, and a group with an empty type and no trainings is
                            // dropped.
                            val trainingGroups = ArrayList<TrainingGroup>()
                            for (trainingGroupResponse in it) {
                                // groups without a type are kept only when they contain trainings
                                if (!trainingGroupResponse.trainingType.isNullOrEmpty() ||
                                        !trainingGroupResponse.trainingResponse.isNullOrEmpty()) {
                                    trainingGroups.add(trainingGroupResponse.toTrainingGroup())
                                }
                            }
                            trainingGroups
                        }
                        .subscribe(
                                Consumer {
                                    // The list can be empty if every group was filtered out; the
                                    // view still receives it before progress is hidden.
                                    view?.onTrainingGroupsReady(it)
                                    view?.hideProgress()
                        }, Consumer {
                            // On error the view gets a message and progress is hidden, but
                            // onTrainingGroupsReady is not called, so any earlier list stays as it
                            // was.
                            logE(this, "error downloading free exercises")
                            view?.showMessage(R.string.error_while_loading_trainings)
                            it.printStackTrace()
                            view?.hideProgress()
                        })
        )
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }
}
