/*
 * Callbacks for download progress, completion, cancellation and error messages.
 */
package com.briderix.downloader

interface TrainingDownloadStateListener {
    fun onOneMoreFileDownloaded()
    fun onDownloadComplete()
    fun onDownloadCanceled()
    fun onDownloadError(error: String)
}
