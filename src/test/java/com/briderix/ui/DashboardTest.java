/*
 * Signs in a new user, posts completed trainings directly to the backend and shifts their times
 * there. It then checks the dashboard tab's counters, percentages and pie slices. It checks week
 * paging bounded by registration and now, the all-time tab, and both sharing paths. The image path
 * writes a PNG to the external cache, and the link path opens a backend page. A second test checks
 * the empty dashboard of a user registered just now.
 */
package com.briderix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.repository.DataRepositoryImpl;
import com.briderix.ui.activities.MainActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J21: statistics by week, month and all time, paged within registration and now, shared as image and link. */
@RunWith(HostRunner.class)
public class DashboardTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    @Before
    public void newProcess() {
        // Only the cached user is cleared here, unlike the fuller reset other UI tests use.
        DataRepositoryImpl.INSTANCE.saveUser(null);
    }

    /** Signs in with Google as a new identity and keeps the token as the app does. */
    static String signIn(String name) throws Exception {
        // The nanoTime suffix makes every call a new identity, so each test gets a user with no
        // history.
        return Accounts.google(name + System.nanoTime());
    }

    /** Opens home once the user is loaded and selects the tab. */
    static Activity openTab(int tab) throws Exception {
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The tab is selected only after the user is loaded, so its screen opens with user data
        // available.
        Host.waitFor(() -> DataRepositoryImpl.INSTANCE.getUsersMe() != null);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static float[] slices(Activity main) {
        // Reads the values of the chart's single data set in entry order.
        List<PieEntry> entries = ((PieChart) main.findViewById(R.id.pieChartDistribution)).getData().getDataSet().getValues();
        float[] values = new float[entries.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = entries.get(i).getValue();
        }
        return values;
    }

    @Test
    public void completedTrainingsShowByPeriodPagedWithinRegistrationAndShare() throws Exception {
        String token = signIn("dashboard");
        // Registration 20 days ago sets how far back the week paging may go.
        Host.backend().store().user(token).registrationDate = System.currentTimeMillis() - 20 * DAY;
        // Gym fat burner: rowing (cardio), goblet squat with 10 kg, curls without weight, plank.
        Accounts.call("POST", "trainings/completed/0", token, "[{\"trainingId\":108,\"exerciseId\":9,\"time\":120,\"identifier\":1},"
                + "{\"trainingId\":108,\"exerciseId\":4,\"reps\":12,\"weight\":10},{\"trainingId\":108,\"exerciseId\":10,\"reps\":12},"
                + "{\"trainingId\":108,\"exerciseId\":6,\"time\":45,\"identifier\":1}]");
        Accounts.call("POST", "trainings/completed/0", token, "[{\"trainingId\":101,\"exerciseId\":1,\"reps\":12}]");
        // The second posted completion is moved ten days back, out of the current week.
        Store.Completion older = Host.backend().store().user(token).completions.get(1);
        older.time -= 10 * DAY;

        Activity main = openTab(R.id.nav_dashboard);

        // The current week holds only the four-exercise training.
        Host.waitFor(() -> "1".equals(text(main, R.id.textViewTrainingCount)));
        assertEquals("4", text(main, R.id.textViewExerciseCount));
        assertEquals("3", text(main, R.id.textViewStars));
        // The tonnage is 12 reps × 10 kg = 120, from the only exercise with a weight.
        assertEquals("120.0", text(main, R.id.textViewTonnage));
        // Cardio is 1 of 4 exercises (25%) and no-weight is 2 of 4 (50%). The text is formatted
        // with String.format, so the decimal separator follows the default locale on both sides.
        assertEquals(String.format("%.2f%%", 25.0), text(main, R.id.textViewExerciseCardioPercentage));
        assertEquals(String.format("%.2f%%", 50.0), text(main, R.id.textViewExerciseWithoutWeightPercentage));
        // Three slices, half, quarter and quarter, in the order the chart holds them.
        assertArrayEquals(new float[]{50f, 25f, 25f}, slices(main), 0.001f);

        // Back one week: the older training; back twice more: an empty week, then the bound stops paging.
        main.findViewById(R.id.imageButtonBackward).performClick();
        Host.waitFor(() -> "1".equals(text(main, R.id.textViewExerciseCount)));
        main.findViewById(R.id.imageButtonBackward).performClick();
        Host.waitFor(() -> "0".equals(text(main, R.id.textViewTrainingCount)));
        // This is the week just before the empty one; the extra backward clicks must leave it
        // unchanged.
        String earliest = text(main, R.id.textViewStatisticsDates);
        main.findViewById(R.id.imageButtonBackward).performClick();
        main.findViewById(R.id.imageButtonBackward).performClick();
        Host.follow(main);
        assertEquals(earliest, text(main, R.id.textViewStatisticsDates));
        // Forward from the bound: the week after the earliest one, not a week before registration.
        main.findViewById(R.id.imageButtonForward).performClick();
        // Forward from the bound goes to the week with the older training.
        Host.waitFor(() -> "1".equals(text(main, R.id.textViewExerciseCount)));
        main.findViewById(R.id.imageButtonForward).performClick();
        Host.waitFor(() -> "4".equals(text(main, R.id.textViewExerciseCount)));
        String current = text(main, R.id.textViewStatisticsDates);
        main.findViewById(R.id.imageButtonForward).performClick();
        Host.follow(main);
        // Going forward past the current week leaves the dates unchanged.
        assertEquals(current, text(main, R.id.textViewStatisticsDates));

        ((TabLayout) main.findViewById(R.id.tabLayoutDashboard)).getTabAt(2).select();
        Host.waitFor(() -> "2".equals(text(main, R.id.textViewTrainingCount)));
        assertEquals(main.getString(R.string.for_all_time), text(main, R.id.textViewStatisticsDates));

        main.findViewById(R.id.imageButtonSharing).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent image = sent(main);
        assertEquals("image/png", image.getType());
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", uri.getScheme());
        File file = new File(uri.getPath());
        // The image file is written to the app's external cache directory and shared through a
        // file URI.
        assertEquals(main.getExternalCacheDir(), file.getParentFile());
        byte[] png = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of any PNG file read "PNG" in the standard signature.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        main.findViewById(R.id.imageButtonSharing).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent link = sent(main);
        assertEquals("text/plain", link.getType());
        String page;
        try (InputStream in = new URL(link.getStringExtra(Intent.EXTRA_TEXT)).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("<th>training</th><td>2</td>"));
    }

    /** The share the app handed to the chooser. */
    private static Intent sent(Activity main) throws Exception {
        // A one-slot array lets the lambda store the intent it found, since a lambda may assign
        // only to an effectively final variable through an array.
        Intent[] chooser = new Intent[1];
        // Pulls started activities until a chooser appears, skipping any other starts in between.
        Host.waitFor(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void newUserSeesAnEmptyPeriodAndCannotPageOutsideRegistrationAndNow() throws Exception {
        signIn("empty-dashboard");

        Activity main = openTab(R.id.nav_dashboard);

        // Waits for chart data before reading, since the statistics load asynchronously.
        Host.waitFor(() -> ((PieChart) main.findViewById(R.id.pieChartDistribution)).getData() != null);
        assertEquals("0", text(main, R.id.textViewTrainingCount));
        assertEquals("0", text(main, R.id.textViewStars));
        assertEquals(String.format("%.2f%%", 0.0), text(main, R.id.textViewExerciseCardioPercentage));
        // No shares yet: three equal placeholder slices, the zero ones draw nothing.
        assertArrayEquals(new float[]{33f, 33f, 33f, 0f, 0f, 0f}, slices(main), 0.001f);
        String week = text(main, R.id.textViewStatisticsDates);
        main.findViewById(R.id.imageButtonBackward).performClick();
        main.findViewById(R.id.imageButtonForward).performClick();
        Host.follow(main);
        // A user registered now sits at both bounds, so neither backward nor forward changes the
        // dates.
        assertEquals(week, text(main, R.id.textViewStatisticsDates));
    }
}
