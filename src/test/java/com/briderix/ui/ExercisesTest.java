/*
 * Exercises the exercise library against the backend, each test signing in as its own identity. It
 * opens muscle groups, outdoor groups and search from the exercises tab. It checks paging of a
 * muscle-group list in pages of 20, with pull-to-refresh starting over, and a filter dialog's
 * result narrowing the list. It also checks the empty search state, and an exercise's details,
 * favourite toggling and playback from a downloaded file. Catalogue changes made for paging are
 * undone in a finally block.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.data.ExerciseFilter;
import com.briderix.downloader.VideoPathUtils;
import com.briderix.enums.MuscleGroup;
import com.briderix.enums.TrainingLocation;
import com.briderix.mvp.model.DataManagerImpl;
import com.briderix.ui.activities.ExerciseActivity;
import com.briderix.ui.activities.ExerciseGroupActivity;
import com.briderix.ui.activities.FeaturedExerciseActivity;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.WoGroupsActivity;
import com.briderix.ui.dialogs.ExerciseFilterDialogActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J19 browsing the exercise library, J20 an exercise and the favourites. */
@RunWith(HostRunner.class)
public class ExercisesTest {

    /**
     * Posts the identity to the sign-in endpoint, reads the token from the JSON answer and saves
     * it where the app reads it.
     */
    static String signIn(String identity) throws Exception {
        HttpURLConnection signIn = (HttpURLConnection) new URL(Host.backend().url() + "users/auth/google?token=" + identity).openConnection();
        signIn.setRequestMethod("POST");
        String token;
        try (InputStream in = signIn.getInputStream()) {
            token = new ObjectMapper().readTree(in).get("token").asText();
        }
        new DataManagerImpl().saveUserToken(token);
        return token;
    }

    /**
     * Opens the group screen for a muscle group, passing its string form as the extra.
     */
    private static Activity group(MuscleGroup muscleGroup) throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), ExerciseGroupActivity.class)
                .putExtra(ExerciseGroupActivity.EXTRA_MUSCLE_GROUP, muscleGroup.getMuscleGroup()));
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerViewExercise);
    }

    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        Host.waitFor(() -> list.getAdapter().getItemCount() == count);
        // After the count matches, the looper idles briefly so rows are laid out before views are
        // looked up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the looper
        // idles first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardViewExercise).performClick();
    }

    private static void scrollToEnd(RecyclerView list) {
        // A scroll far larger than the list reaches its end, which triggers loading of the next
        // page.
        list.scrollBy(0, 100_000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void exercisesTabOpensMuscleGroupsOutdoorGroupsAndSearch() throws Exception {
        signIn("exercises-browse");
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_exercises);
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.layoutLegs).performClick();
        Activity legs = Host.start(Host.started(ExerciseGroupActivity.class));
        waitForItems(list(legs), 3);
        assertTrue(Host.texts(legs).containsAll(List.of("Squat", "Goblet squat", "Glute bridge")));

        main.findViewById(R.id.layoutWo).performClick();
        Activity wo = Host.start(Host.started(WoGroupsActivity.class));
        RecyclerView groups = wo.findViewById(R.id.recyclerViewGroups);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Position 4 must be the horizontal bar group; the next assertion checks the extra it
        // sends.
        groups.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent bar = Host.started(ExerciseGroupActivity.class);
        assertEquals("WO_HORIZONTAL_BAR", bar.getStringExtra(ExerciseGroupActivity.EXTRA_MUSCLE_GROUP));
        Activity horizontalBar = Host.start(bar);
        waitForItems(list(horizontalBar), 2);
        assertTrue(Host.texts(horizontalBar).containsAll(List.of("Pull-up", "Hanging knee raise")));

        EditText search = main.findViewById(R.id.editTextSearch);
        search.setText("squat");
        // The search starts on the keyboard's search action, opening the group screen in search
        // mode.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = Host.start(Host.started(ExerciseGroupActivity.class));
        waitForItems(list(found), 2);
        assertTrue(Host.texts(found).containsAll(List.of(found.getString(R.string.exercise_search), "Squat", "Goblet squat")));
    }

    @Test
    public void pagingStopsAfterTheLastPageAndPullToRefreshStartsOver() throws Exception {
        signIn("exercises-paging");
        Map<Integer, JsonNode> catalogue = Host.backend().store().exercises;
        for (int i = 0; i < 24; i++) {
            // Each copy is a deep copy of catalogue entry 12 with its own id from 1000 up and its
            // own title.
            ObjectNode copy = catalogue.get(12).deepCopy();
            catalogue.put(1000 + i, copy.put("id", 1000 + i).put("title", "Shoulder drill " + i));
        }
        try {
            ExerciseGroupActivity shoulders = (ExerciseGroupActivity) group(MuscleGroup.SHOULDERS);
            RecyclerView list = list(shoulders);
            // The first page shows 20 items.
            waitForItems(list, 20);

            scrollToEnd(list);
            // 24 copies plus one other shoulder exercise make 25: a second page of 5, so the page
            // index becomes 1.
            waitForItems(list, 25);
            assertEquals(1, shoulders.exercisePresenter.getPage());
            scrollToEnd(list);
            ShadowLooper.idleMainLooper();
            // A short last page (5 of 20) ends paging, so a further scroll asks for nothing.
            assertEquals(1, shoulders.exercisePresenter.getPage());
            assertFalse(shoulders.isLoading());

            // The refresh listener is a private field of SwipeRefreshLayout, so it is read
            // reflectively to fire a refresh.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(shoulders.findViewById(R.id.swipeContainer))).onRefresh();
            waitForItems(list, 20);
            // Refresh reloads from page 0 with the first 20 items.
            assertEquals(0, shoulders.exercisePresenter.getPage());

            // Two full pages: the second is the last, and no empty third page is asked for.
            for (int i = 24; i < 39; i++) {
                ObjectNode copy = catalogue.get(12).deepCopy();
                catalogue.put(1000 + i, copy.put("id", 1000 + i).put("title", "Shoulder drill " + i));
            }
            scrollToEnd(list);
            waitForItems(list, 40);
            scrollToEnd(list);
            ShadowLooper.idleMainLooper();
            assertEquals(1, shoulders.exercisePresenter.getPage());
        } finally {
            // Removes all 39 added copies (24 + 15), so later tests see the original catalogue.
            for (int i = 0; i < 39; i++) {
                catalogue.remove(1000 + i);
            }
        }
    }

    @Test
    public void chosenFilterNarrowsTheNextRequest() throws Exception {
        signIn("exercises-filter");
        Activity legs = group(MuscleGroup.LEGS);
        waitForItems(list(legs), 3);

        legs.findViewById(R.id.buttonFilter).performClick();
        Intent request = Host.started(ExerciseFilterDialogActivity.class);
        Activity dialog = Host.start(request);
        // Choosing home in the filter removes the goblet squat from the legs list.
        dialog.findViewById(R.id.buttonHome).performClick();
        dialog.findViewById(R.id.buttonUseFilters).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's result intent carries the chosen filter back to the group screen.
        shadowOf(legs).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        waitForItems(list(legs), 2);
        assertTrue(Host.texts(legs).containsAll(List.of("Squat", "Glute bridge")));
        assertFalse(Host.texts(legs).contains("Goblet squat"));

        legs.findViewById(R.id.buttonFilter).performClick();
        ExerciseFilter shown = (ExerciseFilter) Host.started(ExerciseFilterDialogActivity.class)
                .getSerializableExtra(ExerciseFilterDialogActivity.KEY_FILTER);
        // Reopening the filter passes the current filter, so the dialog shows home as chosen.
        assertEquals(TrainingLocation.HOME, shown.getLocation());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyStateUntilTextMatches() throws Exception {
        signIn("exercises-search");
        // A search for "handstand" must match nothing.
        Activity search = Host.start(new Intent(RuntimeEnvironment.getApplication(), ExerciseGroupActivity.class)
                .putExtra(ExerciseGroupActivity.EXTRA_MUSCLE_GROUP, ExerciseGroupActivity.SEARCH)
                .putExtra(ExerciseGroupActivity.EXTRA_SEARCH_STRING, "handstand"));
        View empty = search.findViewById(R.id.no_exercises_found_view);

        Host.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With no match, the empty view shows and the list is invisible rather than gone.
        assertEquals(View.INVISIBLE, list(search).getVisibility());

        ((EditText) search.findViewById(R.id.editTextSearch)).setText("plank");
        waitForItems(list(search), 1);
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertTrue(Host.texts(search).containsAll(List.of("Plank", search.getString(R.string.abs))));
    }

    @Test
    public void exerciseShowsItsDetailsAndFavouritesListItAndReopensIt() throws Exception {
        String token = signIn("exercises-favourite");
        Activity legs = group(MuscleGroup.LEGS);
        waitForItems(list(legs), 3);
        // The first legs item is the squat.
        tap(list(legs), 0);

        Activity squat = Host.start(Host.started(ExerciseActivity.class));
        assertEquals("Squat", ((TextView) squat.findViewById(R.id.textViewExerciseTitle)).getText().toString());
        assertEquals(squat.getString(R.string.legs), ((TextView) squat.findViewById(R.id.textViewInfo)).getText().toString());
        assertTrue(((TextView) squat.findViewById(R.id.textViewExerciseDescription)).getText().length() > 0);
        String preview = shadowOf((VideoView) squat.findViewById(R.id.videoViewDetailsExercise)).getVideoURIString();
        // Before any download, the video plays from its remote preview URL.
        assertTrue(preview.startsWith("http") && preview.endsWith("ex-squat-preview.mp4"));

        squat.findViewById(R.id.buttonAddToFeatured).performClick();
        // Waits until the backend's favourite set holds id 3, then adds id 6 directly so the
        // favourites list has two entries.
        Host.waitFor(() -> Host.backend().store().user(token).favouriteExercises.contains(3));
        Host.backend().store().user(token).favouriteExercises.add(6);

        Activity favourites = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedExerciseActivity.class));
        RecyclerView list = favourites.findViewById(R.id.recyclerViewFeaturedExercises);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) favourites.findViewById(R.id.editTextSearch)).setText("squ");
        // Filtering the favourites by text takes effect at once, leaving one match.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);

        File downloaded = new File(VideoPathUtils.urlToAbsolutePath(preview));
        // An empty file at the local path VideoPathUtils derives from the URL makes the reopened
        // exercise play that path instead of the URL.
        downloaded.createNewFile();
        Activity again = Host.start(Host.started(ExerciseActivity.class));
        assertEquals("Squat", ((TextView) again.findViewById(R.id.textViewExerciseTitle)).getText().toString());
        assertEquals(downloaded.getAbsolutePath(), shadowOf((VideoView) again.findViewById(R.id.videoViewDetailsExercise)).getVideoPath());

        again.findViewById(R.id.buttonAddToFeatured).performClick();
        // A second click on the same button removes id 3 from the backend's favourites.
        Host.waitFor(() -> !Host.backend().store().user(token).favouriteExercises.contains(3));
    }
}
