/*
 * Drives the dashboard screen: each public method starts one RxJava request, runs it on the io
 * scheduler (except the saved-user read), and hands the result to the attached DashboardView on
 * the main thread. Statistics for a week, a month or all time come from UsersApi and share one
 * error path. Share links and share images come from SharingApi, and the image is saved into the
 * external cache before its file Uri is passed on. The registration date is read from
 * DataRepository first and falls back to a profile request. Every subscription is added to
 * compositeDisposable, and results are dropped while view is null.
 */
package com.briderix.mvp.presenter

import android.net.Uri
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.extensions.monthAgo
import com.briderix.extensions.weekAgo
import com.briderix.mvp.model.api.SharingApi
import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.view.DashboardView
import com.briderix.repository.DataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import javax.inject.Inject
import okhttp3.ResponseBody
import okio.Okio

class DashboardPresenter @Inject constructor(private val usersApi: UsersApi,
                                             private val sharingApi: SharingApi,
                                             private val dataRepository: DataRepository) :
        BasePresenter<DashboardView> () {

    override fun onViewAttached() {
        logD(this, "dashboard presenter onViewAttached")
    }

    override fun onViewDetached() {
    }

    fun getSharingLink(start : Long, end: Long) {
        // Because of the safe call, if compositeDisposable is null the argument is never
        // evaluated, so no request is made at all; the same holds for every request in this class.
        compositeDisposable?.add(sharingApi.getSharingLink(start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response->
                    logD(this, "link to share - " + response.body()!!.link)
                    // The link comes straight from the response body; errors are only logged, so
                    // the view gets no callback on failure.
                    view?.onShareLinkReady(response.body()!!.link)
                }, {
                    logE(this, "error sharing link response")
                    it.printStackTrace()
                }))
    }

    fun getSharingPicture(start: Long, end: Long) {
        compositeDisposable?.add(sharingApi.getSharingImage(start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response->
                    logD(this, "subscribe in share pic response")
                    // The name embeds the end timestamp, so two shares with the same end overwrite
                    // one file; for example, end=42 gives fitstar_statistics_share_42.png.
                    val filename = "fitstar_statistics_share_$end.png"

                    val cacheDir = FitStarApplication.instance.cacheDir
                    val externalCacheDir = FitStarApplication.instance.externalCacheDir

                    // Only the external cache is written; when it is unavailable the image is not
                    // saved and the view is never notified.
                    if (externalCacheDir != null) {
                        val file = File(externalCacheDir, filename)
                        var uri: Uri?
                        logD(this, "file path " + file.absolutePath)
                        val source = response.body()?.source()
                        logD(this, "file " + file.absolutePath)
                        if (source != null) {
                            // use closes the buffered sink after writeAll drains the response
                            // source, so the bytes reach the file before the Uri is built.
                            Okio.buffer(Okio.sink(file)).use { it.writeAll(source) }
                            uri = Uri.fromFile(file)
                            logD(this, "uri $uri")
                            view?.onShareImageReady(uri)
                        }
                    }
                    else{
                        logD(this, "externalCaceDir is null")
                    }
                }, {
                    logE(this, "error sharing response")
                    it.printStackTrace()
                }))

    }

    /**
     * Copies the body's byte stream to path in 4096-byte chunks and returns true once all bytes
     * are written and flushed, or false for a null body or any IOException.
     */
    private fun writeToDisk(body: ResponseBody?, path: String): Boolean {
        if (body == null)
            return false

        var input: InputStream? = null
        var output: OutputStream? = null

        try {
            val futureFile = File(path)

            input = body.byteStream()
            output = FileOutputStream(futureFile)

            val data = ByteArray(4096)
            while (true) {
                val count: Int = input!!.read(data)
                // read returns -1 at end of stream; any other count, including a short final read,
                // is written as is.
                if (count == -1) {
                    break
                }
                output.write(data, 0, count)
            }

            output.flush()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            input?.close()
            output?.close()
        }
    }

    fun getRegistrationDate(){
        // Both subscribeOn and observeOn use the main thread, so the repository read starts on the
        // main thread.
        compositeDisposable?.add(dataRepository.getLastSavedUser()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ usersMe ->
                    view?.onRegistrationTimeReady(usersMe.registrationDate)
                }, { error ->
                    logE(this, "no saved users/me " + error.message)
                    // A failed local read, such as no saved user, falls back to fetching the
                    // profile from the server.
                    requestProfile()
                }))
    }

    private fun requestProfile() {
        compositeDisposable?.add(usersApi.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.registrationDate != 0L) {
                        // A registrationDate of 0 is treated as absent, and the view gets no
                        // callback.
                        view?.onRegistrationTimeReady(response.registrationDate)
                    }
                }, { error ->
                    logE(this, "profile error: " + error.message)
                    error.printStackTrace()
                }))

    }


    /**
     * Default bounds are computed on each call: the start comes from the weekAgo extension on the
     * current Calendar and the end is the current time. Callers may pass their own millisecond
     * range instead.
     */
    fun getWeekStatistics(startDate: Long = Calendar.getInstance().weekAgo().timeInMillis, endDate: Long = Calendar.getInstance().timeInMillis) {
        compositeDisposable?.add(usersApi.getStatistics(startDate,endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val statistics = response.toStatistics()
                    logD(this, "statistics $statistics")
                    view?.onWeekStatisticsReady(statistics)
                }, this::errorHandler))
    }

    /**
     * Makes the same request as getWeekStatistics, with monthAgo as the default start, and skips
     * the debug log.
     */
    fun getMonthStatistics(startDate: Long = Calendar.getInstance().monthAgo().timeInMillis, endDate: Long = Calendar.getInstance().timeInMillis) {
        compositeDisposable?.add(usersApi.getStatistics(startDate,endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.onMonthStatisticsReady(response.toStatistics())
                }, this::errorHandler))
    }

    fun getAllTimeStatistics() {
        compositeDisposable?.add(usersApi.getStatisticsForAllTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val statistics = response.toStatistics()
                    logD(this, "statistics $statistics")
                    view?.onAllTimeStatisticsReady(statistics)
                }, this::errorHandler))
    }


    /**
     * Shared error path for the three statistics requests: it logs the error, then asks the view
     * to show the loading-error string.
     */
    private fun errorHandler(error: Throwable) {
        logE(this, "error pulling statistics ${error.message}")
        view?.showMessage(R.string.error_while_loading_statistics)
        error.printStackTrace()
    }
}
