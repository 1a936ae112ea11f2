/*
 * Builds TrainingPrograms with trainings at set dates around the current week and checks how
 * TrainingProgramRepresentation splits them into seven-day weeks. It covers week counting, rest
 * days, the current week number and per-week total and completed counts. It also checks that the
 * times of day do not shift trainings into other weeks. The helpers derive every date from the
 * Monday of a chosen week at 10:00, keeping the current seconds.
 */
package com.briderix.training_program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briderix.data.Training;
import com.briderix.data.TrainingProgram;
import com.briderix.data.TrainingProgramDay;
import com.briderix.data.TrainingProgramWeek;
import com.briderix.enums.Days;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.briderix.HostRunner;

@RunWith(HostRunner.class)
public class TrainingProgramRepresentationTest {

    /** Monday, Wednesday and Friday at 10:00 for two weeks, from the Monday of the given week; the first three completed. */
    private static TrainingProgram program(Calendar monday) {
        TrainingProgram program = new TrainingProgram();
        program.getDays().add(Days.MON);
        program.getDays().add(Days.WED);
        program.getDays().add(Days.FRI);
        int id = 1;
        for (int week = 0; week < 2; week++) {
            // Offsets 0, 2 and 4 days from Monday give Monday, Wednesday and Friday.
            for (int day : new int[]{0, 2, 4}) {
                Calendar date = (Calendar) monday.clone();
                // Week 1 with offset 4 adds 11 days: the second Friday.
                date.add(Calendar.DAY_OF_YEAR, week * 7 + day);
                // Ids run 1 to 6 in date order, and only ids 1 to 3, the first week, are marked
                // completed.
                program.getTrainings().add(new Training(id, "T" + id, null, null, null, null, null, null, null, null,
                        null, null, null, null, date.getTimeInMillis(), id, id <= 3, null, null));
                id++;
            }
        }
        return program;
    }

    private static Calendar monday(int weeksFromNow) {
        Calendar monday = Calendar.getInstance();
        // Monday is set as the first day of week before choosing Monday. On a Sunday under a
        // Sunday-first locale, setting the day would otherwise land on the next day rather than
        // six days back.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 10);
        monday.set(Calendar.MINUTE, 0);
        // Negative values move back. Monday(-1) is last week's Monday, so a program built from it
        // started a week ago.
        monday.add(Calendar.WEEK_OF_YEAR, weeksFromNow);
        return monday;
    }

    @Test
    public void daysCoverWholeWeeksWithTrainingAndRestDays() {
        // The program starts this Monday, so six trainings over two weeks give two weeks.
        TrainingProgramRepresentation representation = new TrainingProgramRepresentation(program(monday(0)));

        assertEquals(2, representation.weekCount());
        List<TrainingProgramDay> week = representation.getCurrentWeekDays();
        // Each week lists all seven days from Monday to Sunday, with rest days filling the gaps
        // between trainings.
        assertEquals(7, week.size());
        assertEquals(Days.MON, week.get(0).getDay());
        assertEquals(Days.SUN, week.get(6).getDay());
        assertFalse(week.get(0).isRestDay());
        // Monday holds the first training (id 1). Tuesday has none and is a rest day, while
        // Wednesday has one.
        assertEquals(1, week.get(0).getTraining().getId());
        assertTrue(week.get(1).isRestDay());
        assertFalse(week.get(2).isRestDay());
        assertEquals(1, representation.getCurrentWeekNumber());
        // At a minute's last second the week still reaches Sunday.
        Calendar lastSecond = monday(1);
        // Next Monday at 10:00:59 is passed in; the week built for that moment still runs through
        // to its Sunday.
        lastSecond.set(Calendar.SECOND, 59);
        assertEquals(Days.SUN, representation.getWeekDays(lastSecond).get(6).getDay());
    }

    @Test
    public void fullProgramHasOneWeekPerDaysTrainingsWithCompletedCounts() {
        // The program started last Monday, so today falls in its second week.
        TrainingProgramRepresentation representation = new TrainingProgramRepresentation(program(monday(-1)));

        List<TrainingProgramWeek> weeks = representation.getFullTrainingProgramWeeks();

        assertEquals(2, weeks.size());
        assertEquals(1, weeks.get(0).getWeekNumber());
        assertEquals(2, weeks.get(1).getWeekNumber());
        // The first week holds ids 1 to 3, all three completed; the second week has none
        // completed.
        assertEquals(3, weeks.get(0).getTotalTrainingCount());
        assertEquals(3, weeks.get(0).getCompletedTrainingCount());
        assertEquals(0, weeks.get(1).getCompletedTrainingCount());
        assertEquals(2, representation.getCurrentWeekNumber());
    }

    @Test
    public void weeksAndWeekNumbersHoldWhateverTheTimesOfDay() {
        // Monday trainings: this week at 18:00 and next week at 8:00.
        TrainingProgram program = new TrainingProgram();
        program.getDays().add(Days.MON);
        for (int week = 0; week < 2; week++) {
            Calendar date = monday(week);
            // This week's training is at 18:00 and next week's at 8:00. They are 6 days and 14
            // hours apart, yet must count as two weeks.
            date.set(Calendar.HOUR_OF_DAY, week == 0 ? 18 : 8);
            program.getTrainings().add(new Training(week + 1, "T", null, null, null, null, null, null, null, null,
                    null, null, null, null, date.getTimeInMillis(), week + 1, false, null, null));
        }
        TrainingProgramRepresentation representation = new TrainingProgramRepresentation(program);

        assertEquals(2, representation.weekCount());
        Calendar mondayMorning = monday(0);
        mondayMorning.set(Calendar.HOUR_OF_DAY, 9);
        // Monday 9:00 falls before the first training's 18:00 on the same day and still belongs to
        // week 1.
        assertEquals(1, representation.getWeekNumberByDate(mondayMorning.getTimeInMillis()));
        for (TrainingProgramDay day : representation.getCurrentWeekDays()) {
            // No day may be both today and already passed, whatever the hour of today's training.
            assertFalse(day.isToday() && day.getHasPassed());
        }
        representation.getFullTrainingProgramWeeks();
        // Building the full week list must not change the week count the representation keeps.
        assertEquals(2, representation.weekCount());
    }
}
