/*
 * Shows a training-statistics dashboard for one of three time ranges (week, month, all time), lets
 * the user page week or month windows backward and forward, and offers the current window for
 * sharing as an image or a link. The fragment keeps the selected range and the current window's
 * start and end times in fields. Tab changes, arrow clicks and the share dialog all read or
 * rewrite those fields and then call the presenter. The presenter answers through the view
 * returned by initView, which fills the counters, legend and pie chart.
 */
package com.briderix.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.data.Statistics
import com.briderix.enums.Month
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.extensions.monthAfter
import com.briderix.extensions.monthAgo
import com.briderix.extensions.weekAfter
import com.briderix.extensions.weekAgo
import com.briderix.mvp.presenter.DashboardPresenter
import com.briderix.mvp.view.DashboardView
import com.briderix.mvp.view.impl.DashboardViewImpl
import com.briderix.ui.activities.HelpActivity
import com.briderix.ui.fragments.help.HelpItem
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import javax.inject.Inject

/**
 * The tab listener, the arrow listeners and the presenter callbacks all read the same timeRange
 * field, so it must be set before any statistics request is sent.
 */
class DashboardFragment : BaseFragment<DashboardView, DashboardPresenter>() {

    /**
     * Decides which tabs, arrows, callbacks and period arithmetic apply; it is a fragment field,
     * so a recreated view of the same fragment keeps its last value.
     */
    private var timeRange = TimeRange.WEEK

    /**
     * Start of the window in epoch milliseconds; it is set to 0 for ALL_TIME and sent as-is with
     * share requests.
     */
    private var currentStartTime: Long = Calendar.getInstance().timeInMillis
    /**
     * End of the window in epoch milliseconds; paging always steps from this value, and
     * resolveInitialDate resets it to the current time.
     */
    private var currentEndTime: Long = 0
    /**
     * Lower bound for paging backward; this preset value is used until onRegistrationTimeReady
     * overwrites it with the time the presenter returns.
     */
    private val registrationCalendar: Calendar = Calendar.getInstance().apply {
        set(2019, 10, 1)
    }

    /**
     * Each constant maps by ordinal position to tab 0, 1 or 2 in both requestStatistics and the
     * tab listener.
     */
    enum class TimeRange {
        WEEK, MONTH, ALL_TIME
    }

    /**
     * Field injection; it also supplies the BaseFragment presenter through initPresenter.
     */
    @Inject
    lateinit var dashboardPresenter: DashboardPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the lateinit presenter is set before any
        // later lifecycle step reads it; reading it earlier would throw.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    /**
     * Order matters: listeners and chart setup need the inflated view, resolveInitialDate must set
     * the window before the first request, and the registration date is requested before
     * statistics so the backward limit can be updated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logD(this, "dashboard onViewCreated")
        setupToolbar()
        setupChart()
        resolveInitialDate()
        setTimeRangeButtonListeners()
        dashboardPresenter.getRegistrationDate()
        requestStatistics()
        // Opens the help screen with the statistics item as an extra so that it shows the matching
        // section.
        requireView().findViewById<ImageButton>(R.id.imageButtonHelp).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, HelpActivity::class.java)
                intent.putExtra(HelpActivity.KEY_ITEM, HelpItem.STATISTICS)
                startActivity(intent)
            }
        })
    }

    /**
     * Requests statistics for the stored range, then selects the matching tab. Selecting a tab
     * that is not already selected also fires the tab listener, which calls the matching *Clicked
     * method and resets the window.
     */
    private fun requestStatistics() {
        when (timeRange) {
            TimeRange.WEEK -> {
                dashboardPresenter.getWeekStatistics()
                requireView().findViewById<TabLayout>(R.id.tabLayoutDashboard).getTabAt(0)?.select()
            }
            TimeRange.MONTH -> {
                dashboardPresenter.getMonthStatistics()
                requireView().findViewById<TabLayout>(R.id.tabLayoutDashboard).getTabAt(1)?.select()
            }
            TimeRange.ALL_TIME -> {
                dashboardPresenter.getAllTimeStatistics()
                requireView().findViewById<TabLayout>(R.id.tabLayoutDashboard).getTabAt(2)?.select()
            }
        }
    }

    /**
     * Wires the share button to the share dialog and routes tab changes to the range handlers.
     */
    private fun setupToolbar() {
        requireView().findViewById<ImageButton>(R.id.imageButtonSharing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logD(this@DashboardFragment, "share clicked")
                showDialog()
            }
        })

        requireView().findViewById<TabLayout>(R.id.tabLayoutDashboard).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reads selectedTabPosition from the layout instead of the tab argument; positions
            // outside 0..2 fall through and do nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (requireView().findViewById<TabLayout>(R.id.tabLayoutDashboard).selectedTabPosition) {
                    0 -> weekClicked()
                    1 -> monthClicked()
                    2 -> allTimeClicked()
                }
            }
        })
    }


    /**
     * The negative button asks for an image and the positive button asks for a link, both for the
     * window stored at the moment of the click; the results arrive in onShareImageReady or
     * onShareLinkReady.
     */
    private fun showDialog() {
        AlertDialog.Builder(context).setMessage(context?.getString(R.string.share_link_or_img))
            .setNegativeButton(context?.getString(R.string.img), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dashboardPresenter.getSharingPicture(currentStartTime, currentEndTime)
                }
            })
            .setPositiveButton(context?.getString(R.string.link), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dashboardPresenter.getSharingLink(currentStartTime, currentEndTime)
                }
            })
            .show()

    }

    /**
     * Each handler sets timeRange first, because resolveInitialDate and the later presenter
     * callbacks branch on it.
     */
    private fun allTimeClicked() {
        timeRange = TimeRange.ALL_TIME
        resolveInitialDate()
        // Hidden because ALL_TIME has no period to step by; getSomeTime* would only clone the
        // calendar.
        hideTimeRangeButtons()
        dashboardPresenter.getAllTimeStatistics()
    }

    private fun monthClicked() {
        timeRange = TimeRange.MONTH
        resolveInitialDate()
        showTimeRangeButtons()
        dashboardPresenter.getMonthStatistics()
    }

    private fun weekClicked() {
        timeRange = TimeRange.WEEK
        resolveInitialDate()
        showTimeRangeButtons()
        dashboardPresenter.getWeekStatistics()
    }

    /**
     * Invisible rather than gone, so the layout keeps its space when the range switches back.
     */
    private fun hideTimeRangeButtons() {
        requireView().findViewById<ImageButton>(R.id.imageButtonForward).makeInvisible()
        requireView().findViewById<ImageButton>(R.id.imageButtonBackward).makeInvisible()
    }

    private fun showTimeRangeButtons() {
        requireView().findViewById<ImageButton>(R.id.imageButtonBackward).makeVisible()
        requireView().findViewById<ImageButton>(R.id.imageButtonForward).makeVisible()
    }

    /**
     * Both arrows shift the window by one period from currentEndTime and ask the presenter for
     * that window, passing explicit start and end times.
     */
    private fun setTimeRangeButtonListeners() {
        requireView().findViewById<ImageButton>(R.id.imageButtonBackward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Despite its name, startCalendar becomes the new end: for a week, end =
                // currentEndTime minus one week.
                val startCalendar = Calendar.getInstance().apply {
                    timeInMillis = currentEndTime
                }.getSomeTimeAgoCalendar()
                // The new start is one more period back; for example, from end = now the window
                // becomes now−2w to now−1w.
                val endCalendar = startCalendar.getSomeTimeAgoCalendar()
                val start = endCalendar.timeInMillis
                val end = startCalendar.timeInMillis
                // Stops paging once the new end would fall before the registration time, leaving
                // the current window unchanged.
                if (end < registrationCalendar.timeInMillis) return
                currentEndTime = end
                currentStartTime = start
                when (timeRange) {
                    TimeRange.MONTH -> dashboardPresenter.getMonthStatistics(start, end)
                    TimeRange.WEEK -> dashboardPresenter.getWeekStatistics(start, end)
                    TimeRange.ALL_TIME -> dashboardPresenter.getAllTimeStatistics()
                }
                // The arguments are swapped to match the swapped names, so the label reads start
                // to end.
                setDateRange(endCalendar, startCalendar)
            }
        })

        requireView().findViewById<ImageButton>(R.id.imageButtonForward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Moves the end forward by one period; from the initial window, where end = now, a
                // week step lands one week past now and is rejected by the check below.
                val endCalendar = Calendar.getInstance().apply {
                    timeInMillis = currentEndTime
                }.getSomeTimeAfterCalendar()
                val currentTimeCalendar = Calendar.getInstance()
                // allow the range to end up to 12 hours past the current time
                if (endCalendar.timeInMillis > currentTimeCalendar.timeInMillis + 43200000) {
                    logD(this@DashboardFragment, "time range limit")
                    return
                }
                // The fields are updated only after the limit check passes, so a rejected click
                // changes nothing.
                currentEndTime = endCalendar.timeInMillis
                // The start is recomputed as one period before the new end, so every window stays
                // exactly one period long.
                val startCalendar = endCalendar.getSomeTimeAgoCalendar()
                currentStartTime = startCalendar.timeInMillis
                val start = startCalendar.timeInMillis
                val end = endCalendar.timeInMillis
                when (timeRange) {
                    TimeRange.MONTH -> dashboardPresenter.getMonthStatistics(start, end)
                    TimeRange.WEEK -> dashboardPresenter.getWeekStatistics(start, end)
                    TimeRange.ALL_TIME -> dashboardPresenter.getAllTimeStatistics()
                }
                setDateRange(startCalendar, endCalendar)

            }
        })
    }

    /**
     * Period arithmetic depends on the fragment's current timeRange, not on the calendar's own
     * state.
     */
    private fun Calendar.getSomeTimeAfterCalendar(): Calendar {
        return when (timeRange) {
            TimeRange.WEEK -> weekAfter()
            TimeRange.MONTH -> monthAfter()
            // ALL_TIME returns an unshifted copy, so it never moves the window.
            TimeRange.ALL_TIME -> clone() as Calendar
        }
    }

    /**
     * Builds a label of the form "day month - day month" with localized month names and no year.
     */
    private fun setDateRange(firstCalendar: Calendar, endCalendar: Calendar) {
        val to = endCalendar.get(Calendar.DAY_OF_MONTH)
        val toMonth = getString(Month.monthFromCalendar(endCalendar).monthResource)
        val from = firstCalendar.get(Calendar.DAY_OF_MONTH)
        val fromMonth = getString(Month.monthFromCalendar(firstCalendar).monthResource)
        val dates = "$from $fromMonth - $to $toMonth"
        requireView().findViewById<TextView>(R.id.textViewStatisticsDates).text = dates
    }

    /**
     * Resets the window so that it ends now, discarding any earlier paging.
     */
    private fun resolveInitialDate() {
        val time = Calendar.getInstance()
        currentEndTime = time.timeInMillis
        if (timeRange == TimeRange.ALL_TIME) {
            requireView().findViewById<TextView>(R.id.textViewStatisticsDates).text = getString(R.string.for_all_time)
            // A start of 0 stands for the whole history when sharing.
            currentStartTime = 0
        } else {
            val startCalendar = time.getSomeTimeAgoCalendar()
            currentStartTime = startCalendar.timeInMillis
            setDateRange(startCalendar, time)
            logD(this, "some ago in fragment ${startCalendar.timeInMillis} ${startCalendar.time} ")
        }
    }

    /**
     * The mirror of getSomeTimeAfterCalendar, stepping back one week or month.
     */
    private fun Calendar.getSomeTimeAgoCalendar(): Calendar {
        return when (timeRange) {
            TimeRange.WEEK -> weekAgo()
            TimeRange.MONTH -> monthAgo()
            TimeRange.ALL_TIME -> clone() as Calendar
        }
    }

    /**
     * Fills the counters; a dynamics value of zero counts as non-negative and is shown green.
     */
    private fun setStatistics(statistics: Statistics) {
        requireView().findViewById<TextView>(R.id.textViewTrainingCount).text = statistics.trainingCount.toString()
        requireView().findViewById<TextView>(R.id.textViewExerciseCount).text = statistics.exercisesCount.toString()
        val color = if (statistics.dynamics >= 0) {
            ResourcesCompat.getColor(resources, R.color.green, null)
        } else {
            ResourcesCompat.getColor(resources, R.color.red, null)

        }
        requireView().findViewById<TextView>(R.id.textViewDynamics).setTextColor(color)
        requireView().findViewById<TextView>(R.id.textViewDynamics).text = statistics.dynamics.toString()
        // A negative star count hides both the count and its label; any other shows them.
        if (statistics.stars >= 0) {
            requireView().findViewById<TextView>(R.id.textViewStars).text = statistics.stars.toString()
            requireView().findViewById<TextView>(R.id.textViewStars).makeVisible()
            requireView().findViewById<TextView>(R.id.textViewStarsLabel).makeVisible()
        } else {
            requireView().findViewById<TextView>(R.id.textViewStars).makeInvisible()
            requireView().findViewById<TextView>(R.id.textViewStarsLabel).makeInvisible()
        }
        requireView().findViewById<TextView>(R.id.textViewCalories).text = statistics.calories.toString()
        requireView().findViewById<TextView>(R.id.textViewTonnage).text = statistics.tonnage.toString()
        setPieChartInfo(statistics)
    }

    /**
     * Fills the legend before the chart. The chart stays invisible from setupChart until the first
     * statistics arrive here.
     */
    private fun setPieChartInfo(statistics: Statistics) {
        setLegend(statistics)
        val pieDataSet = PieDataSet(getChartData(statistics), "").apply {
            setLabel("")
            // Colours are applied by entry index, so the order in getDataSetColors must match the
            // entry order in getChartData: blue for without weight, gray for with weight, yellow
            // for cardio.
            setColors(getDataSetColors())
            setDrawValues(false)
        }
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).data = PieData(pieDataSet)
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).makeVisible()
        // The animation runs before notify and invalidate, which apply the new data to the
        // drawing.
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).animateXY(500, 500)
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).notifyDataSetChanged()
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).invalidate()
    }

    private fun getDataSetColors(): List<Int> {
        val yellowColor = ResourcesCompat.getColor(resources, R.color.yellow, null)
        val blueColor = ResourcesCompat.getColor(resources, R.color.colorPrimaryBlue, null)
        val grayColor = ResourcesCompat.getColor(resources, R.color.lightGray, null)
        // Three colours for three categories; if more entries than colours are added, the chart
        // reuses colours from the start.
        return mutableListOf(blueColor, grayColor, yellowColor)
    }

    /**
     * Uses the three category values as slice sizes; the legend treats them as percentages.
     */
    private fun getChartData(statistics: Statistics): List<PieEntry> {
        val weightValue = statistics.exerciseWithWeight
        val withoutWeightValue = statistics.exerciseWithoutWeight
        val cardioPercentage = statistics.cardioExercise
        val data = mutableListOf<PieEntry>()
        if (weightValue == 0.0 && withoutWeightValue == 0.0 && cardioPercentage == 0.0) {
            data.add(PieEntry(33f, getString(R.string.exercise_no_weight)))
            data.add(PieEntry(33f, getString(R.string.exercise_weight)))
            data.add(PieEntry(33f, getString(R.string.exercise_cardio)))
        }
        data.add(PieEntry(withoutWeightValue.toFloat(), getString(R.string.exercise_no_weight)))
        data.add(PieEntry(weightValue.toFloat(), getString(R.string.exercise_weight)))
        data.add(PieEntry(cardioPercentage.toFloat(), getString(R.string.exercise_cardio)))
        return data
    }

    private fun setLegend(statistics: Statistics) {
        // Formats with the default locale, so the decimal separator may be a comma; for example,
        // 12.5 becomes "12.50%" or "12,50%".
        val format = "%.2f"
        val cardioPercentage = String.format(format, statistics.cardioExercise) + "%"
        requireView().findViewById<TextView>(R.id.textViewExerciseCardioPercentage).text = cardioPercentage
        val withoutWeightPercentage = String.format(format, statistics.exerciseWithoutWeight) + "%"
        requireView().findViewById<TextView>(R.id.textViewExerciseWithoutWeightPercentage).text = withoutWeightPercentage
        val withWeightPercentage = String.format(format, statistics.exerciseWithWeight) + "%"
        requireView().findViewById<TextView>(R.id.textViewExerciseWithWeightPercentage).text = withWeightPercentage
    }

    /**
     * Turns off the library's own labels, description and legend because the layout supplies its
     * own text legend. The large hole radius draws the chart as a ring.
     */
    private fun setupChart() {
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).setDrawEntryLabels(false)
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).description.isEnabled = false
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).legend.isEnabled = false
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).holeRadius = 66f
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).makeInvisible()
    }

    /**
     * The presenter reports results through this view object; each statistics callback applies
     * data only if its range is still the selected one.
     */
    override fun initView(): DashboardView {
        return object : DashboardViewImpl(this@DashboardFragment) {
            /**
             * A reply for a range the user has already left is dropped, so a late response cannot
             * overwrite the visible range.
             */
            override fun onWeekStatisticsReady(week: Statistics) {
                if (timeRange == TimeRange.WEEK) setStatistics(week)
            }

            override fun onMonthStatisticsReady(month: Statistics) {
                if (timeRange == TimeRange.MONTH) setStatistics(month)
            }

            override fun onAllTimeStatisticsReady(statistics: Statistics) {
                if (timeRange == TimeRange.ALL_TIME) setStatistics(statistics)
            }

            /**
             * Moves the backward paging limit to the time returned by the presenter.
             */
            override fun onRegistrationTimeReady(time: Long) {
                registrationCalendar.timeInMillis = time
                logD(this, "registration time is ${registrationCalendar.time}")
            }

            /**
             * Shares the image URI as a PNG stream through the system chooser.
             */
            override fun onShareImageReady(imageUri: Uri) {
                logD(this, "onShare image ready $imageUri")
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/png"
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                // Replaces the process-wide VM policy with one built from a default builder before
                // starting the chooser; this affects the whole app, not just this share.
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_statistics_using)))
            }

            override fun onShareLinkReady(link: String) {
                logD(this, "onShare link ready $link")
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, link)
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_statistics_using)))
            }

        }
    }

    /**
     * Returns the injected instance, so initPresenter must not be called before onAttach has run
     * the injection.
     */
    override fun initPresenter(): DashboardPresenter {
        return dashboardPresenter
    }
}
