package com.briderix.mvp.view

import android.net.Uri
import com.briderix.data.Statistics

/**
 * Callbacks for the dashboard: statistics for the week, the month and all time, the registration
 * time, and a share link or image.
 */
interface DashboardView : BaseView {

    fun onWeekStatisticsReady(week: Statistics)

    fun onMonthStatisticsReady(month: Statistics)

    fun onAllTimeStatisticsReady(statistics: Statistics)

    fun onRegistrationTimeReady(time:Long)

    fun onShareLinkReady(link: String)

    fun onShareImageReady(imageUri: Uri)

}
