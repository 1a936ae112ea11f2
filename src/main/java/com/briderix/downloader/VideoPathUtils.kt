/*
 * Maps video URLs to the cache file names used to store and look them up.
 */
package com.briderix.downloader

import com.briderix.FitStarApplication

import java.io.File

class VideoPathUtils {

    companion object {
        // Builds a flat cache file name from the last URL segment.
        @JvmStatic
        fun urlToPath(url: String): String {
            val directoryName: String = "exercise_video"
            return url.replaceBeforeLast("/", directoryName)
                .replace("?", "")
                .replace("/", "") + ".mp4"
        }

        @JvmStatic
        fun urlToAbsolutePath(url: String): String {
            val cacheDir: File = FitStarApplication.instance.cacheDir
            return File(cacheDir, urlToPath(url)).absolutePath
        }

    }
}
