/*
 * Turns a training program's dated trainings into display days and weeks on a Monday-based
 * calendar in the device's default time zone. Construction runs makeRepresentation, which walks
 * every day from the first training's week to the last training's week through iterateDays. Each
 * day's flags come from finding a training inside that day's window, with a placeholder Training
 * when there is none. The week views for the current week or any given week reuse iterateDays for
 * seven days. getFullTrainingProgramWeeks groups trainings into numbered weeks and counts the
 * completed ones, and storing its result switches weekCount from a day-based to a week-based
 * answer.
 */
package com.briderix.training_program

import com.briderix.data.Training
import com.briderix.data.TrainingProgram
import com.briderix.data.TrainingProgramDay
import com.briderix.data.TrainingProgramWeek
import com.briderix.enums.Days
import com.briderix.extensions.logD
import java.util.Calendar

/**
 * Used to represent training program as given days
 */

class TrainingProgramRepresentation(val trainingProgram: TrainingProgram) {

    /**
     * Read as sorted by date: first and last set the span of the day list, and getWeekNumberByDate
     * counts weeks from the first.
     */
    private val trainings = trainingProgram.trainings
    /**
     * Only its size is used, as trainings per week; with 3 entries, every third training starts a
     * new week in getFullTrainingProgramWeeks.
     */
    private val days = trainingProgram.days
    /**
     * Filled by makeRepresentation from init; it drives weekCount until weeks are built.
     */
    private val trainingProgramDays: MutableList<TrainingProgramDay> = mutableListOf()

    /**
     * Replaced as a whole by each getFullTrainingProgramWeeks call.
     */
    private val trainingProgramWeeks: MutableList<TrainingProgramWeek> = mutableListOf()

    /**
     * Until getFullTrainingProgramWeeks fills trainingProgramWeeks, this is days / 7, e.g. 14 days
     * gives 2. After that it is the number of weeks built.
     */
    fun weekCount(): Int {
        if (trainingProgramWeeks.isEmpty()) {
            return trainingProgramDays.size / 7
        } else return trainingProgramWeeks.size
    }

    init {
        makeRepresentation()
    }

    /**
     * Public and appending: calling it again after init adds a second copy of the same days,
     * because nothing clears trainingProgramDays first. With no trainings the list stays empty and
     * weekCount returns 0.
     */
    fun makeRepresentation() {
        if (trainings.isEmpty()) {
            return
        }


        // Starts on the Monday of the first training's week, at that training's time of day. It
        // ends at midnight after the Sunday of the last training's week, so that Sunday passes the
        // strict < check whatever the times of day. Example: trainings on Mon week 1 at 18:00 and
        // Wed week 2 at 9:00 give Mon 18:00 to the next Mon 0:00, which is 14 days.
        val startCalendar =
            Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
                .apply {
                    // With firstDayOfWeek already set to Monday, setting DAY_OF_WEEK stays inside
                    // a Monday-to-Sunday week, so a Sunday training moves back six days to Monday
                    // rather than forward one.
                    timeInMillis = trainings.first().date
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                }
        val endCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
            .apply {
                timeInMillis = trainings.last().date
                set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_YEAR, 1)
            }

        val trainingProgramDaysNew = iterateDays(startCalendar, endCalendar, trainings)
        trainingProgramDays.addAll(trainingProgramDaysNew)
    }


    private fun iterateDays(
        startingDay: Calendar,
        endingDay: Calendar,
        trainings: List<Training>
    ): List<TrainingProgramDay> {
        val result = mutableListOf<TrainingProgramDay>()
        // startingDay is advanced in place, so the caller's Calendar ends at or past endingDay,
        // and every day produced keeps startingDay's time of day. An end that is not after the
        // start gives an empty list.
        while (startingDay.timeInMillis < endingDay.timeInMillis) {
            result.add(getTrainingProgramDayFromCalendar(startingDay, trainings))
            startingDay.add(Calendar.DAY_OF_YEAR, 1)
        }

        logD(this, "iterate days")

        for (day in result) {
            logD(this, "training program day in iterateDays $day")
        }

        return result
    }

    private fun getTrainingProgramDayFromCalendar(
        day: Calendar,
        trainings: List<Training>
    ): TrainingProgramDay {
        // getTrainingFromCalendar runs twice for the same day below; each scan returns the same
        // first match or a fresh placeholder.
        val trainingProgramDay = TrainingProgramDay()
        trainingProgramDay.day = getDaysFromCalendar(day)
        trainingProgramDay.isToday = isCalendarDayToday(day)
        trainingProgramDay.hasPassed = dayHasPassed(day)
        trainingProgramDay.isComplete = getTrainingFromCalendar(day, trainings).completed
        trainingProgramDay.isRestDay = dayIsRestDay(day, trainings)
        trainingProgramDay.training = getTrainingFromCalendar(day, trainings)
        trainingProgramDay.isTrainingFeatured = trainingProgramDay.training.favourite
        return trainingProgramDay
    }

    /**
     * The window runs from 0:00 to 23:58 of the day, keeping the day's seconds and milliseconds,
     * and the first training in list order inside it wins. Example: a training at 23:59 lies
     * outside its own day's window, so that day gets the placeholder. The placeholder has null
     * fields, and its last argument is dayHasPassed for that day.
     */
    private fun getTrainingFromCalendar(day: Calendar, trainings: List<Training>): Training {
        val calBegin = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            timeInMillis = day.timeInMillis;
            set(Calendar.HOUR_OF_DAY, 0);
            set(Calendar.MINUTE, 0);
        }
        val beginMillis: Long = calBegin.timeInMillis

        val calEnd = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            timeInMillis = day.timeInMillis;
            set(Calendar.HOUR_OF_DAY, 23);
            set(Calendar.MINUTE, 58);
        }
        val endMillis = calEnd.timeInMillis;

        for (training in trainings) {
            if (beginMillis <= training.date && endMillis >= training.date) {
                return training
            }
        }
        return Training(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, dayHasPassed(day))
    }

    /**
     * A day has passed when it lies before today's midnight.
     */
    private fun dayHasPassed(day: Calendar): Boolean {
        val todayMidnight = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            set(Calendar.HOUR_OF_DAY, 0);
            set(Calendar.MINUTE, 0);
            set(Calendar.SECOND, 0);
            set(Calendar.MILLISECOND, 0);
        }

        return day.timeInMillis < todayMidnight.timeInMillis
    }

    /**
     * Uses the same 0:00 to 23:58 window as getTrainingFromCalendar, so a day is a rest day
     * exactly when that method returns its placeholder.
     */
    private fun dayIsRestDay(day: Calendar, trainings: List<Training>): Boolean {
        val calBegin = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            timeInMillis = day.timeInMillis;
            set(Calendar.HOUR_OF_DAY, 0);
            set(Calendar.MINUTE, 0);
        }
        val beginMillis: Long = calBegin.timeInMillis

        val calEnd = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            timeInMillis = day.timeInMillis;
            set(Calendar.HOUR_OF_DAY, 23);
            set(Calendar.MINUTE, 58);
        }
        val endMillis = calEnd.timeInMillis;

        for (training in trainings) {
            if (beginMillis <= training.date && endMillis >= training.date) {
                return false
            }
        }
        return true
    }

    /**
     * Tests against today's 0:00 to 23:58 window, with seconds and milliseconds taken from the
     * current time; the log and the result use the same test.
     */
    private fun isCalendarDayToday(day: Calendar): Boolean {
        val todayStart = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            set(Calendar.HOUR_OF_DAY, 0);
            set(Calendar.MINUTE, 0);
        }
        val todayEnd = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            set(Calendar.HOUR_OF_DAY, 23);
            set(Calendar.MINUTE, 58);
        }

        if (todayStart.timeInMillis <= day.timeInMillis && todayEnd.timeInMillis >= day.timeInMillis) {
            logD(this, "training is today ${day.time}")
        } else logD(this, "training is not today ${day.time}")

        return todayStart.timeInMillis <= day.timeInMillis && todayEnd.timeInMillis >= day.timeInMillis
    }


    /**
     * Kotlin needs else for an Int subject; DAY_OF_WEEK is always one of the seven constants, so
     * that branch is not reached in practice.
     */
    private fun getDaysFromCalendar(day: Calendar): Days {
        return when (day.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> {
                Days.MON
            }
            Calendar.TUESDAY -> {
                Days.TUE
            }
            Calendar.WEDNESDAY -> {
                Days.WED
            }
            Calendar.THURSDAY -> {
                Days.THU
            }
            Calendar.FRIDAY -> {
                Days.FRI
            }
            Calendar.SATURDAY -> {
                Days.SAT
            }
            Calendar.SUNDAY -> {
                Days.SUN
            }
            else -> Days.SUN
        }
    }

    /**
     * The start is this week's Monday at midnight. The end is the start's Sunday, 1 s later in the
     * day, which gives 7 days.
     */
    fun getCurrentWeekDays(): List<TrainingProgramDay> {
        val startCalendar =
            Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
                .apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }
        val endCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
            .apply {
                timeInMillis = startCalendar.timeInMillis + 1000
                set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            }

        logD(this, "start of current week ${startCalendar.time.toString()} end of current week ${endCalendar.time}")

        return iterateDays(startCalendar, endCalendar, trainings)
    }

    /**
     * Works like getCurrentWeekDays but for the week that holds anyWeekDay; that Calendar is only
     * read, because its millis are copied into a new instance.
     */
    fun getWeekDays(anyWeekDay:Calendar): List<TrainingProgramDay> {
        val startCalendar =
            Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
                .apply {
                    timeInMillis = anyWeekDay.timeInMillis
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }
        val endCalendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
            .apply {
                timeInMillis = startCalendar.timeInMillis + 1000
                set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            }

        return iterateDays(startCalendar, endCalendar, trainings)
    }

    /**
     * Counts from the first training's week, so a date before the program or far past it gets
     * getWeekNumberByDate's fallback value.
     */
    fun getCurrentWeekNumber(): Int {
        val timeNow = Calendar.getInstance()

        return getWeekNumberByDate(timeNow.timeInMillis)
    }

    /**
     * Every days.size-th training starts a week. With 9 trainings and 3 days, i takes 0, 3, 6 and
     * 9; 9 fails the bounds check, leaving weeks 1 to 3 started by trainings 0, 3 and 6.
     * totalTrainingCount is days.size even when the last week holds fewer trainings.
     */
    fun getFullTrainingProgramWeeks(): MutableList<TrainingProgramWeek> {
        val programWeeks: MutableList<TrainingProgramWeek> = mutableListOf()

        if (trainings.isNotEmpty() && days.isNotEmpty()) {
            for (i: Int in (0..trainings.size).step(days.size)) {
                if (i < trainings.size) {
                    val training = trainings[i]

                    // Week bounds keep the starting training's time of day, not midnight. Example:
                    // a start on Monday at 18:00 gives Monday 18:00 to Sunday 18:00, so a
                    // completed training that Sunday at 19:00 is not counted.
                    val startCalendar = Calendar.getInstance().apply {
                        firstDayOfWeek = Calendar.MONDAY; timeInMillis = training.date;
                        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    }

                    val endCalendar = Calendar.getInstance().apply {
                        firstDayOfWeek = Calendar.MONDAY; timeInMillis = training.date;
                        set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                    }

                    val programWeek = TrainingProgramWeek(i / days.size + 1)
                    programWeek.weekStart = startCalendar.timeInMillis
                    programWeek.weekEnd = endCalendar.timeInMillis
                    programWeek.totalTrainingCount = days.size

                    programWeeks.add(programWeek)
                }
            }
            // Scans the whole training list for each week, so the cost is weeks times trainings.
            programWeeks.forEach { programWeek: TrainingProgramWeek ->
                var completedTrainingCount: Int = 0
                trainings.forEach { training: Training ->
                    if (programWeek.weekStart <= training.date &&
                        programWeek.weekEnd >= training.date &&
                        training.completed
                    ) {
                        completedTrainingCount += 1
                    }
                }
                programWeek.completedTrainingCount = completedTrainingCount
            }

        }
        // Stored even when empty, which makes weekCount fall back to days / 7. The returned list
        // is a separate list, though it holds the same week objects.
        trainingProgramWeeks.clear()
        trainingProgramWeeks.addAll(programWeeks)
        return programWeeks
    }

    /**
     * Week 1 runs from the first training's Monday at 0:00 to its Sunday at 23:58, and the window
     * moves a week at a time; up to 21 windows are checked. A time before week 1, after week 21 or
     * in a Sunday's last minutes matches none and gives 12, and no trainings gives 1. Example: the
     * Wednesday after the first training's week returns 2.
     */
    fun getWeekNumberByDate(time: Long): Int {
        val calendar = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY;
            timeInMillis = time
        }
        if (trainings.isNotEmpty()) {
            var weekStartCalendar = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY;
                timeInMillis = trainings.first().date
                set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
            }

            var weekEndCalendar = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY;
                timeInMillis = weekStartCalendar.timeInMillis
                set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 58)
            }
            var weekCount: Int = 0


            while (weekCount <= 20) {

                weekCount++

                logD(this, "calendar start: \n " + weekStartCalendar.time.toString() + " \n end: \n ${weekEndCalendar.time}")
                if (weekStartCalendar.timeInMillis <= calendar.timeInMillis &&
                    weekEndCalendar.timeInMillis >= calendar.timeInMillis
                ) {
                    return weekCount
                } else {
                    weekStartCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                    weekEndCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
            }
            return 12
        }

        return 1
    }
}
