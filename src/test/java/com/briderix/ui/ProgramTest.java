/*
 * Robolectric tests for the program tab on the home screen, each checked against the backend's
 * stored user. Each test seeds a user with Accounts, opens MainActivity through home(), clicks
 * views, then checks screen texts, the activities it started, the repository's current training
 * and the store. home() waits until state() finds one of the three layouts in STATES visible.
 * started() empties the queue of started-activity intents, so each later look sees only what the
 * test's own clicks started. row() scrolls a list before reading a row, because a RecyclerView
 * only has holders for rows it has laid out.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.custom_view.ToggleButton;
import com.briderix.data.Training;
import com.briderix.repository.DataRepositoryImpl;
import com.briderix.ui.activities.KyivstarSubscriptionActivity;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.TrainingProgramDetailsActivity;
import com.briderix.ui.activities.WorkoutActivity;
import com.briderix.ui.conclusions.RecoveryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J9, J10, J13, J14: the personal program tab and its subscription gate, changing the program, the full schedule. */
@RunWith(HostRunner.class)
public class ProgramTest {
    /**
     * Order matters: if more than one of these layouts is visible, state() returns the first one
     * in this array.
     */
    private static final int[] STATES = {R.id.layoutTrainingProgram, R.id.layoutTrainingProgramCreation,
            R.id.layoutTrainingProgramSubscriptionReactivation};
    /**
     * Indexed by DayOfWeek.getValue() - 1, so MONDAY (1) maps to buttonMon at index 0 and SUNDAY
     * (7) maps to buttonSun at index 6.
     */
    private static final int[] DAY_BUTTONS = {R.id.buttonMon, R.id.buttonTue, R.id.buttonWed, R.id.buttonThu,
            R.id.buttonFri, R.id.buttonSat, R.id.buttonSun};
    /**
     * Read once from the local clock when the class loads. TOMORROW wraps around the week, so
     * SUNDAY.plus(1) gives MONDAY.
     */
    private static final DayOfWeek TODAY = LocalDate.now().getDayOfWeek();
    private static final DayOfWeek TOMORROW = TODAY.plus(1);

    /**
     * Every test starts from what Accounts.freshProcess sets up, then seeds its own user.
     */
    @Before
    public void newProcess() {
        Accounts.freshProcess();
    }

    /** The program tab's visible state layout, or 0 while it loads. */
    static int state(Activity home) {
        // A layout that is not inflated yet gives null and is skipped, so 0 means no state is
        // shown yet.
        for (int id : STATES) {
            View layout = home.findViewById(id);
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                return id;
            }
        }
        return 0;
    }

    /** Opens home as the app does after sign-in, and waits for the program tab to show its state; passes over the tutorial it opens. */
    static Activity home() throws Exception {
        Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The tab fills in after MainActivity starts, so the test polls until some state layout
        // shows.
        Host.waitFor(() -> state(home) != 0);
        // Another 300 ms on the main looper lets the work posted after the state appears run,
        // including the tutorial start.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The result is dropped on purpose: this empties the start queue, so the tutorial opened
        // by home does not show up in a test's later started() check.
        started();
        return home;
    }

    /**
     * Throws NullPointerException if the activity has no view with this id, and ClassCastException
     * if the view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The classes of the activities the app started since the last look. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        // Each getNextStartedActivity call removes one intent from the queue and returns null once
        // it is empty, so the loop drains it.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The regex removes everything up to the last dot, so
            // ".ui.conclusions.RecoveryActivity" and a fully qualified name both become
            // "RecoveryActivity".
            names.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // The holder exists only after a layout pass, so the list is scrolled and then the looper
        // is idled for 100 ms. A row that is still not bound makes the next line throw
        // NullPointerException.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void programTabShowsTodayTheWeekAndProgressAndStartsTheDaysTraining() throws Exception {
        String token = Accounts.kyivstar("program");
        Accounts.paid(token);
        Accounts.program(token, "Gym", "Mass set", "High", TODAY.name());
        // The program trains on today only, and the first slot is the one the start button and
        // today's row are expected to open.
        Store.Slot today = Accounts.user(token).program.slots.get(0);

        Activity home = home();

        assertEquals(R.id.layoutTrainingProgram, state(home));
        // One training day a week over the program's 8 weeks gives "0 / 8". The two-day program in
        // a later test shows 16.
        assertEquals("0 / 8 " + home.getString(R.string._trainings), text(home, R.id.textViewProgress));
        assertEquals(home.getResources().getQuantityString(R.plurals.program_for_n_weeks, 8, 8), text(home, R.id.textViewProgramDescription));
        assertEquals(home.getString(R.string.week) + " 1", text(home, R.id.textViewWeek));
        // The progress text must appear exactly once among all texts on the screen.
        assertEquals(1, Collections.frequency(Host.texts(home), text(home, R.id.textViewProgress)));
        home.findViewById(R.id.imageButtonStartTraining).performClick();
        Intent workout = Host.started(WorkoutActivity.class);
        assertTrue(workout.getBooleanExtra(WorkoutActivity.EXTRA_ACTIVE, false));
        // The click stores the chosen training in the repository singleton, so its ids can be
        // compared with the slot.
        Training training = DataRepositoryImpl.INSTANCE.getTraining();
        assertEquals(today.tpExerciseId, training.getTpExerciseId());
        assertEquals(today.trainingId, training.getId());
        assertEquals(training.getTitle(), text(home, R.id.textViewProgramTrainingTitle));

        RecyclerView week = home.findViewById(R.id.recyclerViewTrainingProgramWeekPreview);
        assertEquals(7, week.getAdapter().getItemCount());
        // The week preview has 7 rows with Monday first, so today's row is at TODAY.getValue() -
        // 1.
        View todayRow = row(week, TODAY.getValue() - 1);
        assertEquals(training.getTitle(), ((TextView) todayRow.findViewById(R.id.textViewTrainingTitle)).getText().toString());
        todayRow.performClick();
        assertTrue(Host.started(WorkoutActivity.class).getBooleanExtra(WorkoutActivity.EXTRA_ACTIVE, false));
        // Tomorrow is not a training day in this program, so its row shows the rest title.
        View restRow = row(week, TOMORROW.getValue() - 1);
        assertEquals(home.getString(R.string.rest), ((TextView) restRow.findViewById(R.id.textViewTrainingTitle)).getText().toString());
        restRow.performClick();
        // The rest row's click must have started exactly one activity, RecoveryActivity.
        assertEquals(Arrays.asList("RecoveryActivity"), started());
        // A click only queues the intent, so the test starts the recovery screen itself to press
        // its button.
        Activity recovery = Host.start(new Intent(home, RecoveryActivity.class));
        recovery.findViewById(R.id.buttonGotIt).performClick();
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void unpaidProgramStaysLockedUntilTheTestMakesTheUserPaid() throws Exception {
        String token = Accounts.kyivstar("gate");
        // No Accounts.paid call here, so the user has a program but no active subscription.
        Accounts.program(token, "Home", "Emaciation", "Low", TODAY.name());
        Activity home = home();
        assertEquals(R.id.layoutTrainingProgramSubscriptionReactivation, state(home));
        // The locked state draws a blurred background image behind the reactivation offer.
        assertNotNull(((ImageView) home.findViewById(R.id.imageViewBackgroundBlur)).getDrawable());

        home.findViewById(R.id.buttonActivate).performClick();
        Intent offer = Host.started(KyivstarSubscriptionActivity.class);
        Activity page = Host.start(offer);
        page.findViewById(R.id.buttonYesPlease).performClick();
        assertTrue(page.isFinishing());
        // The refusal shows up only as a logged line, so System.err is captured while the result
        // is handled. The finally block restores it so later output is printed again.
        PrintStream err = System.err;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setErr(new PrintStream(said, true));
        try {
            // Hands the offer page's result code back to home, as onActivityResult would get it.
            // No result intent is passed.
            shadowOf(home).receiveResult(offer, shadowOf(page).getResultCode(), null);
            // Waits until the app logs the backend's HTTP 403 for the activation attempt.
            Host.waitFor(() -> said.toString().contains("HTTP 403"));
        } finally {
            System.setErr(err);
        }
        // After another second, the tab must still be locked, the subscription inactive and no
        // activity started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.id.layoutTrainingProgramSubscriptionReactivation, state(home));
        assertFalse(Accounts.user(token).subscription.active());
        assertEquals(List.of(), started());

        Accounts.paid(token);
        // A new home instance loads the now paid user's program from scratch.
        Activity paid = home();
        assertEquals(R.id.layoutTrainingProgram, state(paid));
        assertEquals("0 / 8 " + paid.getString(R.string._trainings), text(paid, R.id.textViewProgress));
    }

    @Test
    public void withoutSubscriptionThePlanQuizGoesToPlayBillingForGoogleUsersAndOpensNothing() throws Exception {
        String token = Accounts.google("no-billing");
        Activity home = home();
        // A user without a program sees the creation layout.
        assertEquals(R.id.layoutTrainingProgramCreation, state(home));

        home.findViewById(R.id.buttonStartPlanQuiz).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The quiz click must start no activity and leave the creation layout and the subscription
        // unchanged.
        assertEquals(List.of(), started());
        assertEquals(R.id.layoutTrainingProgramCreation, state(home));
        assertFalse(Accounts.user(token).subscription.active());
    }

    @Test
    public void changedSettingsRebuildTheProgramUnderTheSameIdAndTheTabReloads() throws Exception {
        String token = Accounts.kyivstar("change");
        Accounts.paid(token);
        Accounts.program(token, "Gym", "Athleticism", "Low", TODAY.name());
        // The program id is saved so the test can check that the rebuild keeps it.
        int id = Accounts.user(token).program.id;
        Activity home = home();

        home.findViewById(R.id.imageButtonProgramOptions).performClick();
        Intent options = Host.started(TrainingProgramDetailsActivity.class);
        Activity settings = Host.start(options);
        // The settings screen opens with the stored choices picked: gym, athleticism, today only
        // and the low level.
        assertTrue(((ToggleButton) settings.findViewById(R.id.buttonGym)).isPicked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.buttonAthletism)).isPicked());
        assertTrue(((ToggleButton) settings.findViewById(DAY_BUTTONS[TODAY.getValue() - 1])).isPicked());
        assertFalse(((ToggleButton) settings.findViewById(DAY_BUTTONS[TOMORROW.getValue() - 1])).isPicked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButtonLevelLow)).isChecked());

        settings.findViewById(R.id.buttonHome).performClick();
        settings.findViewById(R.id.buttonLoseWeight).performClick();
        // Clicking tomorrow's button adds it to the picked days, so the rebuilt program trains on
        // two days.
        settings.findViewById(DAY_BUTTONS[TOMORROW.getValue() - 1]).performClick();
        settings.findViewById(R.id.layoutPhysicalLevelHigh).performClick();
        settings.findViewById(R.id.buttonRebuildProgram).performClick();
        // The settings screen closes itself only after the backend accepts the rebuild.
        Host.waitFor(settings::isFinishing);

        Store.Program program = Accounts.user(token).program;
        assertEquals(id, program.id);
        assertEquals("Home", program.location);
        assertEquals("Emaciation", program.trainingType);
        assertEquals("High", program.physicalLevel);
        // The days are compared as sets because the stored order of days is not checked.
        assertEquals(new HashSet<>(Arrays.asList(TODAY.name(), TOMORROW.name())), new HashSet<>(program.days));
        shadowOf(home).receiveResult(options, shadowOf(settings).getResultCode(), null);
        // Two training days a week over 8 weeks gives 16 trainings. This is polled because the tab
        // reloads after the result arrives.
        Host.waitFor(() -> text(home, R.id.textViewProgress).equals("0 / 16 " + home.getString(R.string._trainings)));

        // A change the backend refuses (the program is gone) is reported, and the settings stay open.
        home.findViewById(R.id.imageButtonProgramOptions).performClick();
        Activity again = Host.start(Host.started(TrainingProgramDetailsActivity.class));
        // Removing the program from the store makes the backend refuse the next rebuild.
        Accounts.user(token).program = null;
        again.findViewById(R.id.buttonRebuildProgram).performClick();
        Host.waitFor(() -> again.getString(R.string.error_while_editing_training_program).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The rebuild button is enabled again after the refusal, so the change can be retried.
        assertTrue(again.findViewById(R.id.buttonRebuildProgram).isEnabled());
    }

    @Test
    public void fullScheduleListsEveryWeekAndATrainingDayOpensItsWorkout() throws Exception {
        String token = Accounts.kyivstar("schedule");
        Accounts.paid(token);
        // Planned in whole calendar weeks from this week's Monday, whichever day it is built on.
        Accounts.program(token, "Gym", "Athleticism", "Middle", "MONDAY", "SUNDAY");
        // With two days a week, the slots alternate Monday and Sunday: week 1 holds slots 0 and 1,
        // week 2 holds slots 2 and 3, and so on.
        List<Store.Slot> slots = Accounts.user(token).program.slots;
        Activity home = home();
        String duration = text(home, R.id.textViewProgramDescription);

        home.findViewById(R.id.textViewFullProgram).performClick();
        Activity schedule = Host.start(Host.started(TrainingProgramDetailsActivity.class));

        RecyclerView weeks = schedule.findViewById(R.id.recyclerViewSchedule);
        assertEquals(home.getResources().getQuantityString(R.plurals.program_for_n_weeks, 8, 8), duration);
        // The full schedule has one row for each of the program's 8 weeks.
        assertEquals(8, weeks.getAdapter().getItemCount());
        // Row 1 is week 2.
        View week2 = row(weeks, 1);
        assertEquals(schedule.getString(R.string.week) + " 2", ((TextView) week2.findViewById(R.id.textViewWeekNumber)).getText().toString());
        RecyclerView days = week2.findViewById(R.id.recyclerViewFullScheduleDays);
        assertEquals(7, days.getAdapter().getItemCount());
        // Day row 2 is Wednesday, a rest day, so the click must start nothing.
        row(days, 2).performClick();
        assertEquals(List.of(), started());
        // Day row 6 is Sunday of week 2. That is slot 2 × 2 − 1 = 3.
        row(days, 6).performClick();

        Intent workout = Host.started(WorkoutActivity.class);
        assertTrue(workout.getBooleanExtra(WorkoutActivity.EXTRA_ACTIVE, false));
        assertEquals(slots.get(3).tpExerciseId, DataRepositoryImpl.INSTANCE.getTraining().getTpExerciseId());
        // The last week holds the program's last training.
        row((RecyclerView) row(weeks, 7).findViewById(R.id.recyclerViewFullScheduleDays), 6).performClick();
        // Sunday of week 8 is slot 8 × 2 − 1 = 15, the last of the 16 slots.
        assertEquals(slots.get(15).tpExerciseId, DataRepositoryImpl.INSTANCE.getTraining().getTpExerciseId());
    }
}
