/*
 * Robolectric tests for the free and favourite training lists, video downloads, exercise
 * replacement and a full workout. openTodaysProgramTraining seeds a paid user whose program trains
 * today, copies the user and today's training from the backend JSON into the repository, then
 * opens WorkoutActivity as active. Download tests run each started IntentService through
 * runStartedServices and collect the service's broadcasts. prepare() plays VideoView's part with a
 * ShadowMediaPlayer. Timed tests make RxJava's computation scheduler return the TestScheduler, so
 * timers move only through tick(). The After method removes that handler.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.data.UsersMe;
import com.briderix.mvp.model.dto.ProfileResponse;
import com.briderix.mvp.model.dto.TrainingDto;
import com.briderix.repository.DataRepositoryImpl;
import com.briderix.service.VideoDownloadIntentService;
import com.briderix.ui.activities.FeaturedTrainingActivity;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.WorkoutActivity;
import com.briderix.ui.dialogs.ReplaceExerciseDialogActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J15 free trainings, J16 favourite trainings, J17 preparing a workout, J18 doing it. */
@RunWith(HostRunner.class)
public class WorkoutTest {
    /**
     * Used both to parse backend replies and to map them onto the app's DTO classes.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /** The clock of the workout's timers (RxJava's computation scheduler). */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The player prepare() made most recently. It is released before the next one is made, and the
     * completion callbacks are given it.
     */
    private MediaPlayer player;

    @Before
    public void newProcess() {
        // Every test starts from what Accounts.freshProcess sets up, then seeds its own user.
        Accounts.freshProcess();
    }

    @After
    public void resetClock() {
        // Removes the computation scheduler handler that some tests install, so later tests get
        // RxJava's own schedulers.
        RxJavaPlugins.reset();
    }

    private static JsonNode call(String method, String path, String token, String body) throws Exception {
        // Accounts.call returns the reply body as text, and it is parsed as a JSON tree here.
        return JSON.readTree(Accounts.call(method, path, token, body));
    }

    /**
     * A paid user with a program (home, the goal, level Low, on today's weekday, so today's training is the goal's Low one).
     * The user and today's training go to the Repo as the program screen puts them there, and WorkoutActivity
     * opens as that screen opens it.
     */
    private static Activity openTodaysProgramTraining(String token, String goal) throws Exception {
        Accounts.paid(token);
        Accounts.program(token, "Home", goal, "Low", LocalDate.now().getDayOfWeek().name());
        DataRepositoryImpl.INSTANCE.saveUser(UsersMe.Companion.fromProfileResponse(
                JSON.treeToValue(call("GET", "users/me", token, null), ProfileResponse.class)));
        // The program trains only on today's weekday, so the first training of the current program
        // is today's.
        JsonNode today = call("GET", "trainingPrograms/actual", token, null).get("trainingProgram").get("trainings").get(0);
        // TrainingDto is converted to the app's Training before it goes to the repository
        // singleton.
        DataRepositoryImpl.INSTANCE.saveTraining(JSON.treeToValue(today, TrainingDto.class).toTraining());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With this extra set to true, the training opens as active. The free lists open trainings
        // without the extra, so their download button stays hidden.
        intent.putExtra("com.fitstar.training_activity.IS_ACTIVE", true);
        Activity workout = Host.start(intent);
        // Lets the overview lay out before the caller reads its rows.
        idle();
        return workout;
    }

    /** Lets a little time pass on the main looper, so layout passes and posted work run. */
    private static void idle() {
        // Advances the main looper by 100 ms, running any work posted for that time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row that is still not bound fails with its position in the message instead of a
        // NullPointerException.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static List<String> rowTexts(RecyclerView list, int from, int id) {
        List<String> texts = new ArrayList<>();
        // Reads every row from position from to the end. A from of 1 skips the overview's header
        // row.
        for (int i = from; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View overviewHeader(Activity workout) {
        // Row 0 of the overview list is the header with the title, the download status and the
        // download button.
        return row(workout.findViewById(R.id.recyclerViewTrainingGroup), 0);
    }

    /** The host's part of startService: each started IntentService handles its intent on its own worker thread. */
    private static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Each queued intent gets a new service instance, started with flags 0 and start id 1.
            Robolectric.buildIntentService(VideoDownloadIntentService.class, service).create().startCommand(0, 1);
        }
    }

    /** What the download service reports of each video: the extra's value, or "path" for a report without it. */
    private static List<String> downloadReports(Activity workout, String extra) {
        List<String> reports = new ArrayList<>();
        // Registered before the download starts so no report is missed. The receiver stays
        // registered for the rest of the test.
        LocalBroadcastManager.getInstance(workout).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For example, with extra "error" a refused file reports "error:500" and every
                // other file reports "path".
                reports.add(intent.hasExtra(extra) ? intent.getStringExtra(extra) : "path");
            }
        }, new IntentFilter("com.fitstar.ACTION_VIDEO_PATH"));
        return reports;
    }

    /** Taps download on the overview with free space on the device, and runs the download service. */
    private static void startDownload(Activity workout) {
        // Registers the external storage directory with 1,000,000 blocks, of which 500,000 are
        // free and available, so the download's free-space check has room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        overviewHeader(workout).findViewById(R.id.imageButtonDownload).performClick();
        // The click only queues the download service, and this runs it.
        runStartedServices();
    }

    private static void waitUntilReady(Activity workout) throws Exception {
        String start = workout.getString(R.string.start_training);
        // The status changes to the start text only after every video is in.
        Host.waitFor(() -> start.equals(text(overviewHeader(workout), R.id.textViewDownloadStatus)));
    }

    /** Opens the replace dialog of the overview's row, and returns the dialog with the request it was started for. */
    private static Object[] openReplaceDialog(Activity workout, int row) throws Exception {
        row(workout.findViewById(R.id.recyclerViewTrainingGroup), row).findViewById(R.id.imageButtonExerciseReplace).performClick();
        // The replace dialog is started for a result. Its request is kept so the result can be
        // passed back with it.
        Intent request = shadowOf(workout).getNextStartedActivityForResult().intent;
        assertEquals(ReplaceExerciseDialogActivity.class.getName(), request.getComponent().getClassName());
        Activity dialog = Host.start(request);
        idle();
        // The dialog activity goes first and the request second. returnFromDialog reads them in
        // this order.
        return new Object[] {dialog, request};
    }

    private static void returnFromDialog(Activity workout, Object[] dialog) {
        Activity activity = (Activity) dialog[0];
        // The dialog must have finished itself after the button press before its result is
        // delivered.
        assertTrue(activity.isFinishing());
        shadowOf(workout).receiveResult((Intent) dialog[1], shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    /**
     * The host's part of VideoView: prepares a player for the file the view was given and hands it to the view's
     * listener; the player before it is released, as VideoView releases its player when it opens another.
     */
    private MediaPlayer prepare(VideoView video) throws Exception {
        if (player != null) {
            player.release();
        }
        String path = shadowOf(video).getVideoPath();
        // The view must point at a file that exists on disk, that is, a video that was downloaded.
        assertTrue(path, new File(path).isFile());
        // Without media info for this source, ShadowMediaPlayer cannot prepare it. The info sets a
        // 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // Calls the listener the view was given, as VideoView does once its player is prepared.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        idle();
        return player;
    }

    /** Plays the exercise's preview to its end, then prepares the exercise's own video. */
    private void playExercise(Activity workout, String video) throws Exception {
        VideoView view = workout.findViewById(R.id.videoViewExercise);
        // The preview plays first. Local files are named with the "exercise_videoex-" prefix and a
        // doubled ".mp4" ending.
        assertTrue(shadowOf(view).getVideoPath().endsWith("exercise_videoex-" + video + "-preview.mp4.mp4"));
        prepare(view);
        // Completing the preview makes the screen switch to the exercise's own video.
        shadowOf(view).getOnCompletionListener().onCompletion(player);
        idle();
        assertTrue(shadowOf(view).getVideoPath().endsWith("exercise_videoex-" + video + ".mp4.mp4"));
        prepare(view);
        assertTrue(player.isPlaying());
        // The exercise video must play in a loop while the exercise lasts.
        assertTrue(player.isLooping());
    }

    private void tick(int seconds) {
        // Only fires the workout's Rx timers in tests that installed the TestScheduler as the
        // computation scheduler. The idle afterwards runs the UI updates those timers posted.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /** Enters reps and weight in each set of the active exercise (its row in the workout list) and ticks it done. */
    private static void doSets(Activity workout, int exercise, int reps, String weight) {
        // Each exercise row in the workout list holds a nested list with one row for each set.
        RecyclerView sets = row(workout.findViewById(R.id.recyclerViewWorkout), exercise).findViewById(R.id.recyclerViewExerciseProgress);
        int count = sets.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View set = row(sets, i);
            ((EditText) set.findViewById(R.id.editTextWorkoutAttempts)).setText(String.valueOf(reps));
            // A null weight leaves the weight field untouched, as for the bodyweight squat.
            if (weight != null) {
                ((EditText) set.findViewById(R.id.editTextWorkoutWeight)).setText(weight);
            }
            // Each set is ticked done after its values are entered, and the looper is idled before
            // the next set.
            set.findViewById(R.id.checkBoxDone).performClick();
            idle();
        }
    }

    private static void addEarlierCompletions(String token, int count) {
        for (int i = 0; i < count; i++) {
            Store.Completion earlier = new Store.Completion();
            earlier.trainingId = 101;
            // Earlier completions of training 101 go straight into the store. With two of them,
            // the test's own completion lands at index 2.
            Host.backend().store().user(token).completions.add(earlier);
        }
    }

    @Test
    public void freeTrainingsAreGroupedByGoalAndATapOpensTheWholeOverview() throws Exception {
        Accounts.google("free-trainings-user");
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        idle();
        ((TabLayout) main.findViewById(R.id.tabLayoutForYou)).getTabAt(0).select();
        idle();
        RecyclerView groups = main.findViewById(R.id.recyclerViewTrainingGroup);
        Host.waitFor(() -> groups.getAdapter().getItemCount() > 0);

        // The groups are listed in the order weight loss, athleticism, mass gain.
        assertEquals(Arrays.asList(main.getString(R.string.emaciation), main.getString(R.string.athleticism), main.getString(R.string.mass_set)),
                rowTexts(groups, 0, R.id.textViewTrainingGroup));
        RecyclerView weightLoss = row(groups, 0).findViewById(R.id.recyclerViewHorizontalTraining);
        assertEquals(Arrays.asList("Home burn", "Gym fat burner"), rowTexts(weightLoss, 0, R.id.textViewHorizontalTrainingTitle));
        View card = row(weightLoss, 0);
        // The card shows the duration in minutes and the pace, for example "20 min / high".
        assertEquals("20 " + main.getString(R.string.min_unit) + " / " + main.getString(R.string.pace_high), text(card, R.id.textViewTrainingTempo));
        card.performClick();

        Intent opened = Host.started(WorkoutActivity.class);
        // A free training opens without the active extra.
        assertFalse(opened.hasExtra(WorkoutActivity.EXTRA_ACTIVE));
        Activity workout = Host.start(opened);
        idle();
        View header = overviewHeader(workout);
        assertEquals("Home burn", text(header, R.id.textViewTrainingTitle));
        // On the overview, the same 20 minutes are shown as "20:00" together with the intensity.
        assertEquals("20:00 / " + workout.getString(R.string.high_intensity), text(header, R.id.textViewTrainingIntensity));
        // The muscle groups and rest details show only after the info card is expanded.
        header.findViewById(R.id.cardViewInfoExpandable).performClick();
        idle();
        assertEquals("Cardio, Legs, Abs", text(header, R.id.textViewInfoMuscleGroup));
        assertEquals("Rest 30 s between exercises.", text(header, R.id.textViewInfoRest));
        ImageView image = header.findViewById(R.id.imageViewTraining);
        Host.waitFor(() -> image.getDrawable() != null);
        // Opened from the free list, not from the program: the training can be looked at, not downloaded or started.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.imageButtonDownload).getVisibility());

        RecyclerView rows = workout.findViewById(R.id.recyclerViewTrainingGroup);
        // Rows start at 1, after the header. Jumping jacks is listed twice.
        assertEquals(Arrays.asList("Jumping jacks", "Squat", "Crunches", "Jumping jacks"), rowTexts(rows, 1, R.id.textViewPreviewExerciseTitle));
        // Timed exercises show mm:ss and set-based ones show their number of sets.
        assertEquals(Arrays.asList("01:00", "3 sets", "3 sets", "00:45"), rowTexts(rows, 1, R.id.textViewPreviewAttempts));
    }

    @Test
    public void favouritesAreListedAndFilteredAndFollowTheStarOnTheOverview() throws Exception {
        String token = Accounts.google("favourites-user");
        Set<Integer> favourites = Host.backend().store().user(token).favouriteTrainings;
        // Trainings 103 and 105 are marked as favourites directly in the store, before the list
        // loads.
        favourites.addAll(Arrays.asList(103, 105));
        Activity list = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedTrainingActivity.class));
        RecyclerView cards = list.findViewById(R.id.recyclerViewFeaturedTrainings);
        Host.waitFor(() -> cards.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Home burn", "Gym mass basics"), rowTexts(cards, 0, R.id.textViewHorizontalTrainingTitle));

        EditText search = list.findViewById(R.id.editTextSearch);
        // "GYM" matches "Gym mass basics" but not "Home burn", so the filter ignores case.
        search.setText("GYM");
        idle();
        assertEquals(Arrays.asList("Gym mass basics"), rowTexts(cards, 0, R.id.textViewHorizontalTrainingTitle));
        list.findViewById(R.id.imageButtonClearText).performClick();
        idle();
        assertEquals(2, cards.getAdapter().getItemCount());

        row(cards, 0).findViewById(R.id.cardViewHorizontalTraining).performClick();
        Intent opened = Host.started(WorkoutActivity.class);
        assertFalse(opened.hasExtra(WorkoutActivity.EXTRA_ACTIVE));
        Activity workout = Host.start(opened);
        idle();
        assertEquals("Home burn", text(overviewHeader(workout), R.id.textViewTrainingTitle));
        ImageButton star = workout.findViewById(R.id.buttonAddToFeatured);
        // A favourite shows the remove icon on its star.
        assertEquals(R.drawable.icon_remove, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        // Each star click changes the stored set: the first removes 103, leaving only 105, the
        // second adds 103 back, and the third removes it again.
        Host.waitFor(() -> favourites.equals(new HashSet<>(Arrays.asList(105))));
        assertEquals(R.drawable.icon_save, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        Host.waitFor(() -> favourites.contains(103));
        assertEquals(R.drawable.icon_remove, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        Host.waitFor(() -> !favourites.contains(103));

        Activity reopened = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedTrainingActivity.class));
        RecyclerView now = reopened.findViewById(R.id.recyclerViewFeaturedTrainings);
        // A newly opened list reads the stored set again, which now holds only 105.
        Host.waitFor(() -> now.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Gym mass basics"), rowTexts(now, 0, R.id.textViewHorizontalTrainingTitle));

        favourites.clear();
        Activity empty = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedTrainingActivity.class));
        // With no favourites, the empty message shows and the search bar is gone.
        Host.waitFor(() -> empty.findViewById(R.id.textViewNoFavouriteTrainings).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.featuredTrainingSearchBar).getVisibility());
    }

    @Test
    public void programTrainingDownloadsEveryVideoThenOffersStartAndAnExerciseCanBeSkipped() throws Exception {
        String token = Accounts.google("download-user");
        Activity workout = openTodaysProgramTraining(token, "Athleticism");
        // Collects the "path" extra of every download report, so the test can see which files
        // arrived.
        List<String> paths = downloadReports(workout, "path");
        View header = overviewHeader(workout);
        assertEquals("Home start", text(header, R.id.textViewTrainingTitle));
        assertEquals(workout.getString(R.string.download_training), text(header, R.id.textViewDownloadStatus));

        startDownload(workout);
        waitUntilReady(workout);

        // The training's exercises and their alternatives (push-up → shoulder press, squat → glute bridge), two videos each.
        Set<String> expected = new HashSet<>();
        for (String video : new String[] {"jumping-jacks", "push-up", "squat", "plank", "shoulder-press", "glute-bridge"}) {
            for (String name : new String[] {video, video + "-preview"}) {
                File file = new File(workout.getCacheDir(), "exercise_videoex-" + name + ".mp4.mp4");
                assertTrue(file.length() > 0);
                expected.add(file.getPath());
            }
        }
        // Set equality plus a size of 12 means each of the twelve files was reported exactly once.
        assertEquals(expected, new HashSet<>(paths));
        assertEquals(12, paths.size());
        // This training was opened as active, so its download button is visible, unlike on the
        // free list.
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageButtonDownload).getVisibility());

        RecyclerView rows = workout.findViewById(R.id.recyclerViewTrainingGroup);
        View jumpingJacks = row(rows, 1);
        // Tapping an exercise row plays its preview in the row from the training's preview URL,
        // not from a downloaded file.
        jumpingJacks.findViewById(R.id.exerciseLayout).performClick();
        idle();
        assertEquals(DataRepositoryImpl.INSTANCE.getTraining().getExercises().get(0).getPreviewVideoUrl(),
                shadowOf((VideoView) jumpingJacks.findViewById(R.id.videoViewExercisePreview)).getVideoURIString());

        // Jumping jacks has no alternatives: the dialog only offers to skip it.
        Object[] dialog = openReplaceDialog(workout, 1);
        Activity replace = (Activity) dialog[0];
        assertEquals(View.GONE, replace.findViewById(R.id.buttonReplace).getVisibility());
        // The description names the exercise in lower case.
        assertEquals(replace.getString(R.string.exercise_x_can_be_removed, "jumping jacks"), text(replace.getWindow().getDecorView(), R.id.textViewReplaceDescription));
        replace.findViewById(R.id.buttonSkipExercise).performClick();
        returnFromDialog(workout, dialog);

        // After the skip, jumping jacks is gone and the other three exercises keep their order.
        assertEquals(Arrays.asList("Push-up", "Squat", "Plank"), rowTexts(rows, 1, R.id.textViewPreviewExerciseTitle));
        // Skipping an exercise keeps the training ready to start.
        assertEquals(workout.getString(R.string.start_training), text(overviewHeader(workout), R.id.textViewDownloadStatus));
    }

    @Test
    public void downloadThatFailsIsReportedAndStartStaysHidden() throws Exception {
        // The backend refuses this one file with status 500.
        Host.backend().failMedia("ex-crunches-preview.mp4");
        String token = Accounts.google("failed-download-user");
        Activity workout = openTodaysProgramTraining(token, "Emaciation");
        List<String> results = downloadReports(workout, "error");
        assertEquals("Home burn", text(overviewHeader(workout), R.id.textViewTrainingTitle));

        startDownload(workout);
        // Jumping jacks, squat, crunches, jumping jacks again and the alternative plank: ten videos, one refused.
        Host.waitFor(() -> results.size() == 10);

        // Only one report is not a path, and it is the refusal "error:500".
        assertEquals(Arrays.asList("error:500"), results.stream().filter(r -> !r.equals("path")).collect(java.util.stream.Collectors.toList()));
        assertEquals(workout.getString(R.string.error_while_downloading_exercise_video), ShadowToast.getTextOfLatestToast());
        assertEquals(workout.getString(R.string.download_training), text(overviewHeader(workout), R.id.textViewDownloadStatus));
        // After the failure, the progress bar is hidden and the button offers to download again.
        assertEquals(View.INVISIBLE, overviewHeader(workout).findViewById(R.id.progressBarPrepVideoDownload).getVisibility());
        // The refused preview is not kept, while the same exercise's own video is.
        assertFalse(new File(workout.getCacheDir(), "exercise_videoex-crunches-preview.mp4.mp4").exists());
        assertTrue(new File(workout.getCacheDir(), "exercise_videoex-crunches.mp4.mp4").exists());

        // Downloading again fetches only what is missing, and is refused again.
        startDownload(workout);
        // The second attempt fetches only the missing preview, so exactly one more report arrives
        // and it is refused again.
        Host.waitFor(() -> results.size() == 11);
        assertEquals("error:500", results.get(10));
        assertEquals(workout.getString(R.string.download_training), text(overviewHeader(workout), R.id.textViewDownloadStatus));
    }

    @Test
    public void replacedExerciseIsPerformedAndReportedAndTheResultLeadsToRating() throws Exception {
        // Installed before the activity opens, so every timer it creates uses the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        String token = Accounts.google("workout-user");
        addEarlierCompletions(token, 2);
        Activity workout = openTodaysProgramTraining(token, "Athleticism");
        // Row 2 is the push-up, which has one alternative.
        Object[] dialog = openReplaceDialog(workout, 2);
        Activity replace = (Activity) dialog[0];
        RecyclerView alternatives = replace.findViewById(R.id.recyclerViewExerciseReplacePicker);
        assertEquals(Arrays.asList("Shoulder press"), rowTexts(alternatives, 0, R.id.textViewExerciseTitle));
        replace.findViewById(R.id.buttonReplace).performClick();
        returnFromDialog(workout, dialog);
        RecyclerView rows = workout.findViewById(R.id.recyclerViewTrainingGroup);
        // The shoulder press takes the push-up's place in the list.
        assertEquals(Arrays.asList("Jumping jacks", "Shoulder press", "Squat", "Plank"), rowTexts(rows, 1, R.id.textViewPreviewExerciseTitle));
        startDownload(workout);
        waitUntilReady(workout);

        // Once every video is in, the same header button starts the workout.
        overviewHeader(workout).findViewById(R.id.imageButtonDownload).performClick();
        // A little over a second on the main looper runs the delayed switch to the workout screen.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        RecyclerView exercises = workout.findViewById(R.id.recyclerViewWorkout);
        assertEquals(Arrays.asList("Jumping jacks", "Shoulder press", "Squat", "Plank"), rowTexts(exercises, 0, R.id.textViewExerciseTitle));
        TextView timing = workout.findViewById(R.id.textViewVideoTiming);

        playExercise(workout, "jumping-jacks");
        tick(5);
        assertEquals("00:05", timing.getText().toString());
        // Another 55 seconds make 5 + 55 = 60 seconds of jumping jacks, which ends it and moves on
        // to the shoulder press.
        tick(55);
        playExercise(workout, "shoulder-press");
        // Exercise 1 in the workout list is the shoulder press: 3 sets of 10 reps with 8 kg each.
        doSets(workout, 1, 10, "8");
        // Every second exercise begins with a reminder to drink.
        androidx.appcompat.app.AlertDialog drink = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(drink.isShowing());
        drink.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        playExercise(workout, "squat");
        doSets(workout, 2, 12, null);
        playExercise(workout, "plank");
        // The plank is timed and ends after 30 seconds, which completes the training.
        tick(30);
        Host.waitFor(() -> Host.texts(workout).contains("Training complete!"));

        Store.User user = Host.backend().store().user(token);
        // Index 2 comes after the two earlier completions added at the start.
        Store.Completion done = user.completions.get(2);
        assertEquals(101, done.trainingId);
        assertEquals(user.program.slots.get(0).tpExerciseId, done.tpExerciseId);
        // Completing the training marks its program slot as completed.
        assertTrue(user.program.slots.get(0).completed);
        assertEquals(3, done.stars);
        // The shoulder press was done with 8 kg, 3 sets of 10; the push-up it replaced is done without weight.
        assertEquals(1, done.withWeight);
        // 3 sets × 10 reps × 8 kg = 240.
        assertEquals(240.0, done.tonnage, 0.0);
        List<String> result = Host.texts(workout);
        assertTrue(result.toString(), result.containsAll(Arrays.asList("3", "240.0 кг", String.valueOf(done.calories))));

        workout.findViewById(R.id.buttonStartTraining).performClick();
        // The button on the result screen closes it, and the rating dialog then appears.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, overviewHeader(workout).findViewById(R.id.imageButtonDownload).getVisibility());
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(workout.getString(R.string.did_you_like_fitstar), shadowOf(rating).getMessage().toString());
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing to rate is recorded for the user in the store, and the app's store page is
        // opened.
        Host.waitFor(() -> user.rated);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + workout.getPackageName(), store.getDataString());
    }

    @Test
    public void pausedWorkoutShowsTheExerciseContinuesAndFinishesEarly() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        String token = Accounts.google("paused-workout-user");
        addEarlierCompletions(token, 2);
        Activity workout = openTodaysProgramTraining(token, "Athleticism");
        startDownload(workout);
        waitUntilReady(workout);
        overviewHeader(workout).findViewById(R.id.imageButtonDownload).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        playExercise(workout, "jumping-jacks");
        // Ten seconds into jumping jacks, the workout is paused.
        tick(10);

        workout.findViewById(R.id.imageButtonPause).performClick();
        idle();
        assertEquals("Jumping jacks", text(workout.getWindow().getDecorView(), R.id.textViewPausedExerciseTitle));
        assertEquals("00:10", text(workout.getWindow().getDecorView(), R.id.textViewPausedTraining));
        VideoView replay = workout.findViewById(R.id.videoViewPausedTraining);
        // While paused, the preview of the current exercise plays.
        assertTrue(shadowOf(replay).getVideoPath().endsWith("exercise_videoex-jumping-jacks-preview.mp4.mp4"));

        workout.findViewById(R.id.imageButtonContinueExercise).performClick();
        idle();
        prepare(workout.findViewById(R.id.videoViewExercise));
        // Resuming continues from 10 seconds, so 50 more seconds show 01:00.
        tick(50);
        assertEquals("01:00", text(workout.getWindow().getDecorView(), R.id.textViewVideoTiming));
        playExercise(workout, "push-up");
        RecyclerView sets = row(workout.findViewById(R.id.recyclerViewWorkout), 1).findViewById(R.id.recyclerViewExerciseProgress);
        View first = row(sets, 0);
        ((EditText) first.findViewById(R.id.editTextWorkoutAttempts)).setText("9");
        // Only the first push-up set is done, so the pause screen shows the second attempt out of
        // two.
        first.findViewById(R.id.checkBoxDone).performClick();
        idle();

        // Back pauses the workout just as the pause button does.
        workout.onBackPressed();
        idle();
        assertEquals("Push-up", text(workout.getWindow().getDecorView(), R.id.textViewPausedExerciseTitle));
        assertEquals(workout.getString(R.string.attempt) + " 2/2", text(workout.getWindow().getDecorView(), R.id.textViewPausedTraining));
        workout.findViewById(R.id.buttonFinishTraining).performClick();
        Host.waitFor(() -> Host.texts(workout).contains("Training complete!"));

        Store.Completion done = Host.backend().store().user(token).completions.get(2);
        // Finishing early counts only the two exercises that were reached, and it earns 2 stars.
        assertEquals(2, done.exercises);
        assertEquals(2, done.stars);
        assertEquals("2", text(workout.getWindow().getDecorView(), R.id.textViewStars));

        workout.findViewById(R.id.buttonStartTraining).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Declining the rating opens an email to the feedback address, and the body carries the
        // user's idHash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(workout.getString(R.string.fit_star_mail), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Host.backend().store().user(token).idHash));
    }
}
