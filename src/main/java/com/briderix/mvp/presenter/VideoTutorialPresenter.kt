/*
 * Fetches the video tutorials on the io scheduler and passes the result to the view on the main
 * thread. On failure, it logs the error, hides the progress indicator and shows the
 * error_no_link_to_article message.
 */
package com.briderix.mvp.presenter

import com.briderix.R
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TutorialsApi
import com.briderix.mvp.view.VideoTutorialView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VideoTutorialPresenter @Inject constructor(private val tutorialsApi: TutorialsApi) : BasePresenter<VideoTutorialView>() {
    fun getTutorials() {
        compositeDisposable?.add(tutorialsApi.getVideoTutorials()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view!!.onTutorialsReceived(it)
                },
                        { throwable ->
                            onTutorialsError(throwable)
                        }))
    }

    /**
     * Takes a nullable throwable, so each use goes through a safe call.
     */
    private fun onTutorialsError(throwable: Throwable?) {
        logE(this, "error in blog ${throwable?.message}")
        throwable?.printStackTrace()
        view?.hideProgress()
        view?.showMessage(R.string.error_no_link_to_article)
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

}
