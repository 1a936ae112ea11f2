/*
 * A HandlerThread at background priority; it must be started before its looper is used.
 */
package com.briderix.common

import android.os.HandlerThread
import android.os.Process.THREAD_PRIORITY_BACKGROUND

class BackgroundThread : HandlerThread(
    "SchedulerSample-BackgroundThread",
    THREAD_PRIORITY_BACKGROUND
)
