/*
 * Drives the program questionnaire in TrainingProgramCreationActivity as a paid user with no
 * program. It checks the questionnaire's input validation and builds the program on the backend.
 * It then verifies what the backend stored and what the program tab shows. The second test opens
 * ExpressTestActivity from the questionnaire, enters pulses, and checks that the level found is
 * checked in the questionnaire and sent with the program. The helper questionnaire sets the home
 * and quiz fields, which the tests later use to hand activity results back by hand.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.ui.activities.TrainingProgramCreationActivity;
import com.briderix.ui.dialogs.ExpressTestActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J11 the questionnaire that builds the program, J12 the express test that finds the level for it. */
@RunWith(HostRunner.class)
public class BuildProgramTest {
    /**
     * Indexed by DayOfWeek.getValue() minus 1, so Monday (1) maps to index 0 and Sunday (7) to
     * index 6.
     */
    private static final int[] DAY_BUTTONS = {R.id.buttonMon, R.id.buttonTue, R.id.buttonWed, R.id.buttonThu,
            R.id.buttonFri, R.id.buttonSat, R.id.buttonSun};
    /**
     * Taken once when the class loads; plus(1) wraps Sunday round to Monday.
     */
    private static final DayOfWeek TODAY = LocalDate.now().getDayOfWeek();
    private static final DayOfWeek TOMORROW = TODAY.plus(1);

    /**
     * Set by questionnaire and kept so a test can deliver the questionnaire's result back to the
     * home activity.
     */
    private Activity home;
    private Intent quiz;

    @Before
    public void newProcess() {
        // Each test starts with the device clock at real time and no user, program or training in
        // memory.
        Accounts.freshProcess();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A paid user with no program opens the questionnaire from the program tab and answers its first page. */
    private Activity questionnaire(String token) throws Exception {
        // The user is made paid before home opens; with no program yet, the tab must show the
        // creation layout.
        Accounts.paid(token);
        home = ProgramTest.home();
        assertEquals(R.id.layoutTrainingProgramCreation, ProgramTest.state(home));
        home.findViewById(R.id.buttonStartPlanQuiz).performClick();
        // The intent the click started is kept, because the build test later passes it to
        // receiveResult on home.
        quiz = Host.started(TrainingProgramCreationActivity.class);
        Activity creation = Host.start(quiz);

        type(creation, R.id.textInputEditTextName, "Olena");
        creation.findViewById(R.id.textInputEditTextGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(creation, R.id.textInputEditTextWeight, "61.5");
        creation.findViewById(R.id.buttonHome).performClick();
        creation.findViewById(R.id.buttonLoseWeight).performClick();
        // Today and tomorrow are chosen as training days, so today's card is a training rather
        // than a rest day.
        creation.findViewById(DAY_BUTTONS[TODAY.getValue() - 1]).performClick();
        creation.findViewById(DAY_BUTTONS[TOMORROW.getValue() - 1]).performClick();
        // A lone decimal point is no height: the page asks for it again.
        type(creation, R.id.textInputEditTextHeight, ".");
        // With "." as height the page stays put and shows the fill-all-inputs toast.
        creation.findViewById(R.id.buttonNextStep).performClick();
        assertEquals(creation.getString(R.string.please_fill_all_inputs), ShadowToast.getTextOfLatestToast());
        type(creation, R.id.textInputEditTextHeight, "168");
        creation.findViewById(R.id.buttonNextStep).performClick();
        // Idles the main looper so the move to the next page completes before the caller touches
        // its views.
        ShadowLooper.idleMainLooper();
        return creation;
    }

    private static void build(Activity creation) throws InterruptedException {
        creation.findViewById(R.id.buttonBuildProgram).performClick();
        // The start-training button appears only once building succeeds, so waiting for it marks
        // the end of the build.
        Host.waitFor(() -> creation.findViewById(R.id.buttonStartTraining) != null);
    }

    @Test
    public void answersBuildTheProgramOnTheBackendAndTheProgramTabShowsIt() throws Exception {
        String token = Accounts.kyivstar("builder");
        Activity creation = questionnaire(token);
        // Chest "." is rejected at build time in the same way height was on the first page.
        type(creation, R.id.textInputEditTextChest, ".");
        type(creation, R.id.textInputEditTextWaist, "70");
        type(creation, R.id.textInputEditTextHips, "99.5");
        creation.findViewById(R.id.layoutPhysicalLevelMiddle).performClick();
        creation.findViewById(R.id.buttonBuildProgram).performClick();
        assertEquals(creation.getString(R.string.please_fill_all_inputs), ShadowToast.getTextOfLatestToast());
        type(creation, R.id.textInputEditTextChest, "102.5");
        build(creation);

        Store.User user = Accounts.user(token);
        // The home, lose-weight and middle choices reach the backend as Home, Emaciation and
        // Middle.
        assertEquals("Home", user.program.location);
        assertEquals("Emaciation", user.program.trainingType);
        assertEquals("Middle", user.program.physicalLevel);
        // The days are compared as sets, since the order in which they are stored is not checked.
        assertEquals(new HashSet<>(Arrays.asList(TODAY.name(), TOMORROW.name())), new HashSet<>(user.program.days));
        assertEquals(16, user.program.slots.size());
        assertEquals("Olena", user.firstName);
        assertEquals("Female", user.gender);
        Store.ConditionStats stats = user.conditionStats.get(user.conditionStats.size() - 1);
        // The latest stats entry must hold height, weight, chest, waist and hips in that order,
        // each parsed from the typed text; for example, "168" becomes 168.0.
        assertEquals(Arrays.asList(168.0, 61.5, 102.5, 70.0, 99.5), Arrays.asList(stats.height, stats.weight, stats.chest, stats.waist, stats.hips));

        creation.findViewById(R.id.buttonStartTraining).performClick();
        assertTrue(creation.isFinishing());
        // Robolectric does not route results between activities, so the questionnaire's result
        // code is handed to home directly.
        shadowOf(home).receiveResult(quiz, shadowOf(creation).getResultCode(), null);
        Host.waitFor(() -> ProgramTest.state(home) == R.id.layoutTrainingProgram);
        // The new program shows none of its 16 trainings done.
        Host.waitFor(() -> ProgramTest.text(home, R.id.textViewProgress).equals("0 / 16 " + home.getString(R.string._trainings)));
        assertNotEquals(home.getString(R.string.rest), ProgramTest.text(home, R.id.textViewProgramTrainingTitle));
    }

    @Test
    public void expressTestLevelFromThePulsesIsMarkedAndSentWithTheProgram() throws Exception {
        String token = Accounts.kyivstar("pulse");
        Activity creation = questionnaire(token);
        creation.findViewById(R.id.textViewExpressTest).performClick();
        Intent test = Host.started(ExpressTestActivity.class);
        Activity express = Host.start(test);

        // Two clicks page forward to the pulse inputs, where the button is disabled while the
        // fields are empty.
        express.findViewById(R.id.buttonResult).performClick();
        express.findViewById(R.id.buttonResult).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!express.findViewById(R.id.buttonResult).isEnabled());
        int[] fields = {R.id.textInputEditTextHR, R.id.textInputEditHRNow, R.id.textInputEditHRAfterOne,
                R.id.textInputEditHRAfterTwo, R.id.textInputEditHRAfterThree};
        String[] pulses = {"60", "100", "70", "62", "60"};
        for (int i = 0; i < fields.length; i++) {
            type(express, fields[i], pulses[i]);
        }
        // Back to the first page and again to the inputs: the typed pulses stay.
        ViewPager pages = express.findViewById(R.id.viewPagerDialog);
        // Leaving the input page and coming back checks that the typed pulses survive the pages
        // being recreated.
        pages.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        pages.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertTrue(express.findViewById(R.id.buttonResult).isEnabled());
        express.findViewById(R.id.buttonResult).performClick();
        Host.waitFor(() -> express.findViewById(R.id.textViewPhysicalLevel) != null);
        // The pulses 60, 100, 70, 62 and 60 must give the high level.
        assertEquals(express.getString(R.string.s_physical_level, express.getString(R.string.physical_level_high)),
                ProgramTest.text(express, R.id.textViewPhysicalLevel));
        express.findViewById(R.id.buttonGotIt).performClick();
        assertTrue(express.isFinishing());

        shadowOf(creation).receiveResult(test, shadowOf(express).getResultCode(), null);
        // The express test's result checks the high level in the questionnaire, and building then
        // sends High.
        assertTrue(((RadioButton) creation.findViewById(R.id.radioButtonLevelHigh)).isChecked());
        build(creation);
        assertEquals("High", Accounts.user(token).program.physicalLevel);
    }
}
