/*
 * Names the intent actions and extras shared between the video download service and its callers.
 */
package com.briderix.service

class VideoDownloadServiceActions {

    companion object {
        const val ACTION_DOWNLOAD_URL = "com.fitstar.ACTION_DOWNLOAD_URL"
        /**
         * Results and errors both arrive under this action.
         */
        const val ACTION_VIDEO_PATH = "com.fitstar.ACTION_VIDEO_PATH"
        const val ACTION_CANCEL_DOWNLOAD = "com.fitstar.CANCEL_DOWNLOAD"

        const val EXTRA_VIDEO_URL_LIST = "videoUrls"
        const val EXTRA_VIDEO_PATH = "path"
        const val EXTRA_DOWNLOAD_ERROR = "error"
    }
}
