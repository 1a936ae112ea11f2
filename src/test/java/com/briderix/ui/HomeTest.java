/*
 * Robolectric tests of the home screen's bottom-navigation tabs, its back history, the notice
 * dialogs shown on it and the app events logged for a registration. The helpers read state from
 * Robolectric shadows. notices collects the message text of dialogs still showing, events filters
 * the log for the SDK's app-event lines, and tab selects a tab or presses back and reports the
 * fragment then in R.id.container. Each test starts with Accounts.freshProcess and turns on the
 * Facebook SDK's debug logging of app events, which events depends on.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.repository.DataRepositoryImpl;
import com.briderix.ui.fragments.DashboardFragment;
import com.briderix.ui.fragments.ExercisesFragment;
import com.briderix.ui.fragments.ForYouFragment;
import com.briderix.ui.fragments.ProfileFragment;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** J8: home's tabs and their history, the cached profile, the trial and subscribe notices, the registration event. */
@RunWith(HostRunner.class)
public class HomeTest {

    @Before
    public void newProcess() {
        Accounts.freshProcess();
        // Debug mode plus the APP_EVENTS behavior makes the SDK log each app event it creates,
        // where ShadowLog collects it for events().
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /** The messages of the dialogs on screen. */
    private static List<String> notices() {
        List<String> messages = new ArrayList<>();
        // ShadowDialog keeps every dialog shown so far, dismissed ones included, so isShowing
        // limits the list to dialogs on screen; dialogs with no message view or empty text are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && message.getText().length() > 0) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }

    /** The app events handed to the Facebook SDK. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only lines with this prefix count; the event's JSON follows in the same message,
            // which the test searches with contains.
            if (item.msg.startsWith("Created app event")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    private static MenuItem blogTab(Activity home) {
        return ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.nav_blog);
    }

    /** Selects the tab's item (0: presses back instead) and gives the class of the fragment then shown. */
    private static Class<?> tab(Activity home, int item) {
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigationView);
        // Android resource ids are nonzero, so 0 can never collide with a menu item and stands for
        // a back press.
        if (item != 0) {
            nav.setSelectedItemId(item);
        } else {
            home.onBackPressed();
        }
        ShadowLooper.idleMainLooper();
        // Read after idling so the fragment transaction caused by the selection or back press has
        // been applied.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void newKyivstarUserGetsTheTrialNoticeTheEventsTheBlogTabAndTabHistory() throws Exception {
        Accounts.kyivstar("home");
        Activity home = ProgramTest.home();

        // The notice appears only after the user loads, so the test waits for it before checking
        // the cached user.
        Host.waitFor(() -> !notices().isEmpty());
        assertNotNull(DataRepositoryImpl.INSTANCE.getUsersMe());
        assertEquals(List.of(home.getString(R.string.trial_text_alert)), notices());
        List<String> events = events();
        // Registration logs two events: a generic registration event carrying a source parameter,
        // then one named for the source.
        assertEquals(2, events.size());
        assertTrue(events.get(0).contains("\"_eventName\":\"registration\"") && events.get(0).contains("\"source\":\"kyivstar\""));
        assertTrue(events.get(1).contains("\"_eventName\":\"registrationKyivstar\""));
        assertTrue(blogTab(home).isVisible());

        // The first return to the dashboard, from exercises, adds no notice; the second, from
        // profile, shows the subscribe title as the second message.
        assertEquals(ExercisesFragment.class, tab(home, R.id.nav_exercises));
        assertEquals(DashboardFragment.class, tab(home, R.id.nav_dashboard));
        assertEquals(1, notices().size());
        assertEquals(ProfileFragment.class, tab(home, R.id.nav_profile));
        assertEquals(DashboardFragment.class, tab(home, R.id.nav_dashboard));
        assertEquals(home.getString(R.string.subscribe_pop_up_title), notices().get(1));

        // Back retraces the selections in reverse: profile, dashboard, exercises, then
        // ForYouFragment, the start tab, where one more back finishes home. Returning to the
        // dashboard this way adds no notice.
        assertEquals(ProfileFragment.class, tab(home, 0));
        assertEquals(DashboardFragment.class, tab(home, 0));
        assertEquals(2, notices().size());
        assertEquals(ExercisesFragment.class, tab(home, 0));
        assertEquals(ForYouFragment.class, tab(home, 0));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void subscribeNoticeOnStartOnlyForAnInactiveTrialRegisteredOverAnHourAgo() throws Exception {
        String token = Accounts.google("old-trial");
        // Moves registration two hours back, 2 * 60 * 60 * 1000 = 7,200,000 ms, past the one-hour
        // mark named by the test.
        Accounts.user(token).registrationDate -= 2 * 60 * 60 * 1000;
        Activity home = ProgramTest.home();

        Host.waitFor(() -> !notices().isEmpty());
        // The account from Accounts.google gets only the subscribe notice on start, no
        // registration events and no blog tab.
        assertEquals(List.of(home.getString(R.string.subscribe_pop_up_title)), notices());
        assertTrue(events().isEmpty());
        assertFalse(blogTab(home).isVisible());
        home.finish();

        Accounts.freshProcess();
        // Clears the record of shown dialogs so notices() sees only the second account's dialogs.
        ShadowDialog.reset();
        String paidToken = Accounts.kyivstar("old-paid");
        Accounts.user(paidToken).registrationDate -= 2 * 60 * 60 * 1000;
        // The same two-hour-old registration but with Accounts.paid: not even the dashboard,
        // profile, dashboard round trip that showed the subscribe notice before brings up any
        // notice.
        Accounts.paid(paidToken);
        Activity paid = ProgramTest.home();
        Host.waitFor(() -> blogTab(paid).isVisible());
        tab(paid, R.id.nav_dashboard);
        tab(paid, R.id.nav_profile);
        tab(paid, R.id.nav_dashboard);
        assertTrue(notices().isEmpty());
    }
}
