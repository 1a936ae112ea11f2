/*
 * Handles two side actions of the training screen: telling the backend that the user has rated,
 * and building a feedback mail for the view to open. informAboutRating runs its call on the io
 * scheduler and only logs the outcome on the main thread. prepareMail reads the last saved user
 * from DataRepository, builds the mail text from its idHash plus device and app details, and
 * passes it to view.openMailClient. Both calls go through compositeDisposable?.add, so if that is
 * null the argument is not evaluated and the request never starts.
 */
package com.briderix.mvp.presenter

import android.os.Build
import android.text.Html
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.view.TrainingView
import com.briderix.repository.DataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TrainingPresenter @Inject constructor(
    private val trainingApi: TrainingApi,
    private val dataRepository: DataRepository
) : BasePresenter<TrainingView>() {


    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    fun informAboutRating() {
        compositeDisposable?.add(
            trainingApi.informUserRated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logD(this, "rated successfully")
                    }, { e ->
                        logE(this, "error while rating: ${e.message}")
                        e.printStackTrace()
                    }
                )
        )
    }

    /**
     * No subscribeOn or observeOn here, so the callback and the openMailClient call run on
     * whatever thread the repository's stream emits on.
     */
    fun prepareMail() {
        var hash = ""
        var mailSample = ""
        compositeDisposable?.add(
            dataRepository.getLastSavedUser()
                .subscribe(
                    {
                        hash = it.idHash
                        mailSample = buildMailSample(hash)
                        view?.openMailClient(mailSample)
                    }, { e ->
                        logE(this, "error ${e.message}")
                        e.printStackTrace()

                    })
        )

    }

    /**
     * Joins the feedback prompt, the user hash, manufacturer, model and OS release, and the
     * installed versionName, in that order. Html.fromHtml turns each br tag into a line break, so
     * each label starts on a new line.
     */
    private fun buildMailSample(hash: String): String {
        val instance = FitStarApplication.instance
        val sb = StringBuilder()
        sb.append(instance.getString(R.string.share_your_feedback))
            .append(Html.fromHtml("<html><body><br/><br/>Мій ID - "))
            .append(hash)
            .append(Html.fromHtml("<html><body><br/>Пристрій - "))
            .append(Build.MANUFACTURER)
            .append(" ")
            .append(Build.MODEL)
            .append(", ")
            .append(Build.VERSION.RELEASE)
            .append(" OS version")
            .append(Html.fromHtml("<html><body><br/>Версія додатка - "))
            .append(instance.packageManager.getPackageInfo(instance.packageName, 0).versionName)

        return sb.toString()
    }

}
