/*
 * Ends the user's current training program by calling the delete endpoint on the io scheduler and
 * reporting back to the view on the main thread. On success the view shows a confirmation and then
 * onProgramEnded is called; on failure only an error message is shown.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.mvp.model.api.TrainingProgramApi
import com.briderix.mvp.view.ProgramSettingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProgramSettingsPresenter @Inject constructor(private val trainingProgramApi: TrainingProgramApi) : BasePresenter<ProgramSettingView>() {
    fun endProgram() {
        // Skipped entirely while compositeDisposable is null, so no request is sent and neither
        // callback reaches the view.
        compositeDisposable?.add(
                trainingProgramApi.deleteTrainingProgram()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Action {
                                    view?.showMessage(R.string.training_program_ended)
                                    view?.onProgramEnded()
                                },
                                Consumer {
                                    // Reuses the personal-program loading error text, and
                                    // onProgramEnded is not called, so the settings screen stays
                                    // open.
                                    view?.showMessage(R.string.error_while_loading_personal_program)
                                })
        )
    }

    override fun onViewDetached() {
    }

    override fun onViewAttached() {
    }
}
