/*
 * Turns each local download broadcast into callback calls: the error extra first, then the video
 * path extra. One intent carrying both extras invokes the callback twice.
 */
package com.briderix.downloader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.briderix.extensions.logD
import com.briderix.service.VideoDownloadServiceActions

class VideoDownloadBroadcastReceiver(
    val callback: (result: String) -> Unit
): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent!!.hasExtra(VideoDownloadServiceActions.EXTRA_DOWNLOAD_ERROR)) {
            logD(this@VideoDownloadBroadcastReceiver, "service error")
            // A null string extra is skipped rather than passed on.
            intent.getStringExtra(VideoDownloadServiceActions.EXTRA_DOWNLOAD_ERROR)?.let {error ->
                callback(error)
            }
        }
        if (intent.hasExtra(VideoDownloadServiceActions.EXTRA_VIDEO_PATH)) {
            intent.getStringExtra(VideoDownloadServiceActions.EXTRA_VIDEO_PATH)?.let {path ->
                callback(path)
            }
        }
    }
}
