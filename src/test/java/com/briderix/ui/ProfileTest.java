/*
 * Robolectric tests of the profile tab, the edit profile screen, sign-out and the return to
 * sign-in after the backend rejects a token. Tests set up state directly on the backend's Store
 * users, through Host.backend and paidUser, or through call requests. They then open a screen and
 * wait until it shows that state. Gallery answers the content queries made for the picked avatar.
 * Before each test the repository's saved user is cleared.
 */
package com.briderix.ui;

import static com.briderix.ui.Accounts.call;
import static com.briderix.ui.DashboardTest.openTab;
import static com.briderix.ui.DashboardTest.signIn;
import static com.briderix.ui.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.mvp.model.DataManagerImpl;
import com.briderix.repository.DataRepositoryImpl;
import com.briderix.ui.activities.EditProfileActivity;
import com.briderix.ui.activities.LoginPhoneNumberActivity;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.WorkoutActivity;
import com.briderix.ui.dialogs.BodyMeasurementsDialogActivity;
import com.briderix.ui.fragments.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J22 profile, J23 edit profile, J24 log out and the forced return to sign-in. */
@RunWith(HostRunner.class)
public class ProfileTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000; being long, multiples like 30 * DAY do not
     * overflow int.
     */
    private static final long DAY = 86_400_000L;

    /** The device's gallery: one picked document, image:42, and the media store row that has its file. */
    public static class Gallery extends ContentProvider {
        /**
         * The PNG returned as the _data column; it must be set before a picked image is queried.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries on the "media" authority get one row pairing the first selection argument,
            // as _id, with the picture's path; queries on any other authority get the single
            // document id row.
            if (uri.getAuthority().equals("media")) {
                MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data"});
                rows.addRow(new Object[]{args[0], picture.getAbsolutePath()});
                return rows;
            }
            MatrixCursor rows = new MatrixCursor(new String[]{"document_id"});
            rows.addRow(new Object[]{"image:42"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void newProcess() {
        // Clears the repository singleton's user so no user from an earlier test is seen.
        DataRepositoryImpl.INSTANCE.saveUser(null);
    }

    private static ProfileFragment profile(Activity main) {
        // Looks the fragment up by the tag MainActivity gives the profile tab, so it finds it only
        // once that tab has been shown.
        return (ProfileFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_PROFILE);
    }

    private static RecyclerView history(Activity main) {
        return main.findViewById(R.id.recyclerViewTrainingHistory);
    }

    /**
     * Gives the backend user a first name and a "Google" subscription expiring 30 days from now,
     * which the profile shows as active. It returns the same Store object, so the tests can later
     * read what the app's requests wrote to it.
     */
    private static Store.User paidUser(String token) {
        Store.User user = Host.backend().store().user(token);
        user.firstName = "Olena";
        user.subscription.type = "Google";
        user.subscription.expiresAt = System.currentTimeMillis() + 30 * DAY;
        return user;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsStatusCharityHistoryAndTakesANewAvatar() throws Exception {
        String token = signIn("profile");
        Store.User user = paidUser(token);
        // One completed set of training 108; the profile then shows a contribution of 1 and one
        // history row.
        call("POST", "trainings/completed/0", token, "[{\"trainingId\":108,\"exerciseId\":4,\"reps\":12,\"weight\":10}]");

        Activity main = openTab(R.id.nav_profile);

        // The charity block turning visible marks the profile data as loaded.
        Host.waitFor(() -> main.findViewById(R.id.charityHolder).getVisibility() == View.VISIBLE);
        assertEquals("Olena", text(main, R.id.textViewProfileName));
        assertEquals(main.getString(R.string.subscription_active), text(main, R.id.textViewSubscriptionStatus));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewSubscriptionState).getVisibility());
        // With an active subscription the subscribe block is hidden and the state text shown.
        assertEquals(View.GONE, main.findViewById(R.id.subscriptionHolder).getVisibility());
        assertEquals("1", text(main, R.id.textViewMyContribution));
        assertTrue(text(main, R.id.textViewCharityProgress).endsWith("/500"));

        Host.waitFor(() -> history(main).getAdapter().getItemCount() == 1);
        // A row's view holder exists only after layout, so each poll runs 20 ms of looper tasks
        // before looking.
        Host.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return history(main).findViewHolderForAdapterPosition(0) != null;
        });
        View row = history(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Gym fat burner", text(main, R.id.textViewTrainingTitle));
        row.findViewById(R.id.layoutTrainingHistory).performClick();
        // Tapping a history row starts WorkoutActivity with EXTRA_ACTIVE false and puts training
        // 108 in the repository.
        Intent workout = Host.started(WorkoutActivity.class);
        assertFalse(workout.getBooleanExtra(WorkoutActivity.EXTRA_ACTIVE, true));
        assertEquals(108, DataRepositoryImpl.INSTANCE.getTraining().getId());
        Activity overview = Host.start(workout);
        Host.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return Host.texts(overview).contains("Gym fat burner");
        });
        // A past training is shown, not started.
        assertTrue(overview.findViewById(R.id.imageButtonDownload).getVisibility() != View.VISIBLE);

        // A new avatar from the gallery: a red picture.
        Gallery.picture = File.createTempFile("avatar", ".png");
        // A 7x5 red image; the later check of pixel (36, 36) lies outside 7x5, so it relies on the
        // avatar being shown from a larger bitmap.
        BufferedImage red = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 7, 5);
        ImageIO.write(red, "png", Gallery.picture);
        // Gallery is registered under the picked URI's documents authority and under "media",
        // which its query tells apart.
        Robolectric.setupContentProvider(Gallery.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(Gallery.class, "media");
        main.findViewById(R.id.imageViewProfilePic).performClick();
        // The picker opens once the asked permission is granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result is a document URI whose percent-encoded id is image:42, the id Gallery
        // reports.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));

        // The upload is done once the backend user has a non-empty avatar URL, and the success
        // toast follows.
        Host.waitFor(() -> !user.avatarUrl.isEmpty());
        Host.waitFor(() -> main.getString(R.string.upload_successful).equals(ShadowToast.getTextOfLatestToast()));
        // Back on the profile later, the avatar comes from the address the backend gave it.
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_dashboard);
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_profile);
        // The view or its drawable can be missing while the tab is rebuilt, so both are checked
        // before the pixel is read.
        Host.waitFor(() -> {
            ImageView avatar = main.findViewById(R.id.imageViewProfilePic);
            Drawable shown = avatar == null ? null : avatar.getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(36, 36) == Color.RED;
        });
    }

    @Test
    public void historyPagesByTwentyAndStopsAtTheLastPage() throws Exception {
        String token = signIn("history");
        Store.User user = Host.backend().store().user(token);
        // Forty-five completions, one per day going back, cycling through trainings 101 to 108.
        for (int i = 0; i < 45; i++) {
            Store.Completion done = new Store.Completion();
            done.time = System.currentTimeMillis() - (i + 1) * DAY;
            done.trainingId = 101 + i % 8;
            user.completions.add(done);
        }

        Activity main = openTab(R.id.nav_profile);
        RecyclerView list = history(main);

        // History loads 20 at a time: scrolling to the last row loads the next page, giving 20,
        // 40, then 45. The final 45 repeats the scroll at the end, and the count must stay 45, so
        // nothing loads past the last page.
        for (int shown : new int[]{20, 40, 45, 45}) {
            Host.waitFor(() -> list.getAdapter().getItemCount() == shown);
            list.scrollToPosition(shown - 1);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // After three loaded pages the presenter's page is 2.
        assertEquals(2, profile(main).getProfilePresenter().getPage());
        assertEquals(45, list.getAdapter().getItemCount());
    }

    @Test
    public void editProfileSavesNameGenderAndMeasurementsAndTheProfileShowsThem() throws Exception {
        String token = signIn("edit");
        Store.User user = paidUser(token);
        // Seeds one measurements entry; saving the edit adds a second, read below as index 1.
        call("POST", "conditionStats", token, "{\"weight\":70,\"height\":170,\"waist\":80,\"chest\":95,\"hips\":98,\"physicalLevel\":\"High\"}");
        Activity main = openTab(R.id.nav_profile);
        Host.waitFor(() -> "Olena".equals(text(main, R.id.textViewProfileName)));

        main.findViewById(R.id.imageButtonEditProfile).performClick();
        Intent request = Host.started(EditProfileActivity.class);
        Activity edit = Host.start(request);
        assertEquals("Olena", text(edit, R.id.textInputEditTextName));
        // Stored measurements show with one decimal place and a unit suffix: 80 becomes "80.0"
        // plus the cm string.
        assertEquals("80.0 " + edit.getString(R.string.cm), text(edit, R.id.textInputEditTextWaist));
        assertEquals("70.0 " + edit.getString(R.string.kg), text(edit, R.id.textInputEditTextWeight));

        edit.findViewById(R.id.textViewMeasurementsHint).performClick();
        Activity measurements = Host.start(Host.started(BodyMeasurementsDialogActivity.class));
        // The hint opens a dialog activity whose pager has three pages.
        assertEquals(3, ((ViewPager) measurements.findViewById(R.id.viewPagerBodyMeasurementsDialog)).getAdapter().getCount());

        ((EditText) edit.findViewById(R.id.textInputEditTextName)).setText("Olia");
        ((EditText) edit.findViewById(R.id.textInputEditTextGender)).setText(edit.getString(R.string.female));
        ((EditText) edit.findViewById(R.id.textInputEditTextWaist)).setText("76 " + edit.getString(R.string.cm));
        // The waist is typed with the unit suffix the field displays, and the backend receives
        // 76.0.
        edit.findViewById(R.id.buttonSaveChanges).performClick();

        Host.waitFor(() -> edit.getString(R.string.changes_saved).equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(() -> user.conditionStats.size() == 2);
        assertEquals("Olia", user.firstName);
        // The localized female label is saved as "Female".
        assertEquals("Female", user.gender);
        Store.ConditionStats latest = user.conditionStats.get(1);
        assertEquals(76.0, latest.waist, 0);
        // Weight and physical level, which were not edited, are carried into the new entry.
        assertEquals(70.0, latest.weight, 0);
        assertEquals("High", latest.physicalLevel);

        edit.findViewById(R.id.buttonBackToolbar).performClick();
        assertTrue(edit.isFinishing());
        // The test delivers the edit screen's result to main itself; the profile then shows the
        // new name.
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Host.waitFor(() -> "Olia".equals(text(main, R.id.textViewProfileName)));
    }

    @Test
    public void exitSignsOutEverywhereAndOpensSignIn() throws Exception {
        String token = signIn("exit");
        // A registered device, so sign-out must also clear the user's devices on the backend.
        Host.backend().store().user(token).devices.put("host-device-1", "fcm-exit");
        Activity edit = Host.start(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));

        edit.findViewById(R.id.buttonExit).performClick();

        // The token and cached user are gone right after the click, while the backend's device
        // list empties later.
        assertNull(new DataManagerImpl().readAccessToken());
        assertNull(DataRepositoryImpl.INSTANCE.getUsersMe());
        Host.waitFor(() -> Host.backend().store().user(token).devices.isEmpty());
        // This host has no Google Play services: Google's sign-out asks for them first; cancelling the prompt lets it end.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().cancel();
        Intent[] signIn = new Intent[1];
        Host.waitFor(() -> (signIn[0] = Host.started(LoginPhoneNumberActivity.class)) != null);
        // CLEAR_TASK makes the sign-in screen the only one left in the task.
        assertTrue((signIn[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void unauthorizedAnswerSendsTheAppBackToSignInAndTheNextAccountIsLoaded() throws Exception {
        // The first account gets a name, and its profile is opened and closed before its token is
        // replaced.
        Host.backend().store().user(signIn("former")).firstName = "Olena";
        openTab(R.id.nav_profile).finish();
        // A token the backend does not know, so the next request made by MainActivity gets an
        // unauthorized answer.
        new DataManagerImpl().saveUserToken("a-token-the-backend-no-longer-knows");

        Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        Intent[] signIn = new Intent[1];
        Host.waitFor(() -> (signIn[0] = Host.started(LoginPhoneNumberActivity.class)) != null);
        // That answer clears the saved token and starts sign-in, which shows the relogin_needed
        // toast.
        assertNull(new DataManagerImpl().readAccessToken());
        Activity screen = Host.start(signIn[0]);
        assertEquals(screen.getString(R.string.relogin_needed), ShadowToast.getTextOfLatestToast());

        Accounts.user(Accounts.kyivstar("next")).firstName = "Taras";
        Activity main = openTab(R.id.nav_profile);
        // The profile shows the next account's name and its blog tab, so the former account's data
        // is not kept.
        Host.waitFor(() -> "Taras".equals(text(main, R.id.textViewProfileName)));
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.nav_blog).isVisible());
    }
}
