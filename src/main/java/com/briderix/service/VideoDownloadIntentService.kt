/*
 * Downloads video files into the app cache on the IntentService worker thread and reports results
 * to the app through local broadcasts. A download request carries a list of URLs that are fetched
 * one after another. A file already in the cache is reported at once, without any network access.
 * The shared isCanceled flag and the current connection let a cancel intent stop the transfer in
 * progress.
 */
package com.briderix.service

import android.app.IntentService
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.briderix.FitStarApplication
import com.briderix.downloader.VideoPathUtils
import com.briderix.extensions.logD
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

/**
 * IntentService handles one intent at a time on a single worker thread. A cancel intent therefore
 * marks the service canceled as soon as it arrives, stopping the running download and the URLs
 * still queued before it; once it is handled, later downloads run again.
 */
class VideoDownloadIntentService : IntentService("videoDownloadThread") {

    /**
     * Volatile because onStartCommand writes it on the main thread while the download loop reads
     * it on the worker thread.
     */
    @Volatile
    var isCanceled = false
    /**
     * The connection opened last. Cancel and error handling disconnect it.
     */
    lateinit var connection: HttpsURLConnection

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on the main thread before the intent is queued, so a running download sees the
        // cancel right away.
        if (intent?.action == VideoDownloadServiceActions.ACTION_CANCEL_DOWNLOAD) isCanceled = true
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onHandleIntent(intent: Intent?) {
        logD(this, "onHandleIntent")
        intent?.also {
            if (it.action == VideoDownloadServiceActions.ACTION_DOWNLOAD_URL) {
                val videoUrlList = it.getStringArrayListExtra(VideoDownloadServiceActions.EXTRA_VIDEO_URL_LIST)
                videoUrlList?.let {
                    for (url in videoUrlList) {
                        // Once canceled, the remaining URLs in the list are skipped.
                        if (!isCanceled) {
                            downloadFromUrl(url)
                        }
                    }
                }
            } else if (it.action == VideoDownloadServiceActions.ACTION_CANCEL_DOWNLOAD) {
                logD(this, "action ${it.action}")
                cancelDownload()
                // Clears the flag so that later download requests run again.
                isCanceled = false
            }
        }
    }

    private fun cancelDownload() {
        // If no download was ever started, a cancel sends no "cancel" response.
        if (this::connection.isInitialized) {
            connection.disconnect()
            isCanceled = true
            logD(this, "canceling")
            sendResponse("cancel")
        }
    }

    private fun downloadFromUrl(urlString: String) {
        logD(this, "downloading from $urlString")
        val cacheDir = FitStarApplication.instance.cacheDir
        // The cache path comes from the URL alone, so the same URL always maps to the same file.
        val pathToDownloaded = VideoPathUtils.urlToPath(urlString)
        val downloadFile = File(cacheDir, pathToDownloaded)
        downloadFile.setReadable(true)
        // An existing file counts as a finished download.
        if (downloadFile.exists()) {
            sendResponse(downloadFile.path)
            return
        }
        try {
            downloadFile.createNewFile()
            // Only HTTPS connections pass this cast. Any other type throws, and the catch below
            // reports it as an error.
            val urlConnection = FirebasePerfUrlConnection.instrument(URL(urlString).openConnection()) as HttpsURLConnection
            connection = urlConnection
            // Reading the response code opens the connection.
            val responseCode = urlConnection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // an empty file left behind would later be taken for a cached video
                deleteIncompleteFile(downloadFile)
                sendError("$responseCode")
                return
            }
            urlConnection.inputStream.use { inputStream -> FileOutputStream(downloadFile).use { fileOutputStream ->
                val data = ByteArray(2 shl 11)
                while (true) {
                    val readBytes = inputStream.read(data)
                    if (readBytes == -1) break
                    // The flag is checked after each read, so a cancel costs at most one chunk and
                    // the partial file is deleted.
                    if (isCanceled) {
                        connection.disconnect()
                        fileOutputStream.flush()
                        sendResponse("cancel")
                        deleteIncompleteFile(downloadFile)
                        inputStream.close()
                        fileOutputStream.close()
                        return
                    }
                    fileOutputStream.write(data, 0, readBytes)
                }
                fileOutputStream.flush()
                // On success the full cache path goes out as the response.
                sendResponse(downloadFile.path)
            } }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure removes the partial file so it is not later taken for a cached copy.
            deleteIncompleteFile(downloadFile)
            if (this::connection.isInitialized) connection.disconnect()
            // A stream broken by a cancel is not reported as an error.
            if (!isCanceled) sendError("${e.message}")
        }
    }

    private fun deleteIncompleteFile(downloadFile: File) {
        if (downloadFile.exists()) {
            downloadFile.delete()
        }
    }

    /**
     * Receivers get either a file path or the literal "cancel" under the same extra.
     */
    private fun sendResponse(message: String) {
        logD(this, "sending response $message")
        val resp = Intent()
        resp.action = VideoDownloadServiceActions.ACTION_VIDEO_PATH
        resp.putExtra(VideoDownloadServiceActions.EXTRA_VIDEO_PATH, message)
        LocalBroadcastManager.getInstance(this).sendBroadcast(resp)
    }


    /**
     * Errors use the same broadcast action but a separate extra with an "error:" prefix, e.g. a
     * 404 response sends "error:404".
     */
    private fun sendError(message: String) {
        logD(this, "sending error $message")
        val resp = Intent()
        resp.action = VideoDownloadServiceActions.ACTION_VIDEO_PATH
        resp.putExtra(VideoDownloadServiceActions.EXTRA_DOWNLOAD_ERROR, "error:$message")
        LocalBroadcastManager.getInstance(this).sendBroadcast(resp)

    }


    override fun onDestroy() {
        logD(this, "onDestroy")
        // Stops a download loop that is still running on the worker thread.
        isCanceled = true
        super.onDestroy()
    }
}
