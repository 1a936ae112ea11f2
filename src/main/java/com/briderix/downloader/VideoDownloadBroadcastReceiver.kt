package com.briderix.downloader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.briderix.extensions.logD

class VideoDownloadBroadcastReceiver(
    val callback: (result: String) -> Unit
): BroadcastReceiver() {
    /**
     * When an intent carries both extras, the error callback runs first, then the path callback.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent!!.hasExtra("error")) {
            logD(this@VideoDownloadBroadcastReceiver, "service error")
            intent.getStringExtra("error")?.let {error ->
                callback(error)
            }
        }
        if (intent.hasExtra("path")) {
            intent.getStringExtra("path")?.let {path ->
                callback(path)
            }
        }
    }
}
