/*
 * Tests that a shared link opens its outdoor group once the app is started and the user is signed
 * in. open() resolves the link through the package manager, so the manifest's intent filter must
 * route it to SplashActivity. It then attaches the Dynamic Links data and starts that activity.
 * The first test follows the path from splash through onboarding and sign-in, then MainActivity,
 * WoGroupsActivity and ExerciseGroupActivity, and checks that the pending workout type is cleared.
 * The second test signs in first and checks that an unknown group opens no groups screen.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.briderix.FitStarApplication;
import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.ui.activities.ExerciseGroupActivity;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.OnboardingActivity;
import com.briderix.ui.activities.SplashActivity;
import com.briderix.ui.activities.WoGroupsActivity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J2: a shared link opens its outdoor group after start and sign-in; an unknown group is ignored. */
@RunWith(HostRunner.class)
public class SharedLinkTest {

    /** The link as the system hands it to the app after a shared dynamic link is opened: the manifest's filter picks the activity, the SDK's data rides along. */
    private static Activity open(String group) throws Exception {
        Host.backend();
        // The link is built as https on the app's deep link host, with the path /wo/ followed by
        // the group name.
        String link = "https://" + RuntimeEnvironment.getApplication().getString(R.string.deep_link_host) + "/wo/" + group;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Fails unless the manifest routes this link to SplashActivity.
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // The link data is stored under the extra name the Dynamic Links SDK reads a pending link
        // from. The deep link itself is the second argument.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, link, 0, System.currentTimeMillis(), null, null),
                view, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        return Host.start(view);
    }

    @Test
    public void linkOpensItsGroupAfterOnboardingAndSignIn() throws Exception {
        Activity splash = open("HORIZONTAL_BAR");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Nobody is signed in yet, so the splash screen goes on to onboarding.
        assertTrue(Host.started(OnboardingActivity.class) != null);

        ExercisesTest.signIn("shared-link");
        // After sign-in, the test opens home itself, which must go on to the groups screen for the
        // pending link.
        Host.start(new Intent(splash, MainActivity.class));
        Host.start(Host.started(WoGroupsActivity.class));
        Intent group = Host.started(ExerciseGroupActivity.class);
        // The group extra is the link's group name with "WO_" in front.
        assertEquals("WO_HORIZONTAL_BAR", group.getStringExtra(ExerciseGroupActivity.EXTRA_MUSCLE_GROUP));
        // Once the group screen has been started, the application's pending workout type is
        // cleared, so the link is not opened again.
        assertNull(((FitStarApplication) RuntimeEnvironment.getApplication()).getWorkoutTypeToOpen());
        RecyclerView list = Host.start(group).findViewById(R.id.recyclerViewExercise);
        // The group's exercises load asynchronously. This group has two.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void linkToAnUnknownGroupIsIgnored() throws Exception {
        // Signed in before the link arrives, so the splash screen does not stop at onboarding.
        ExercisesTest.signIn("shared-link-unknown");
        open("TRAMPOLINE");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Host.start(Host.started(MainActivity.class));
        // For a group the app does not know, home starts no groups screen.
        assertNull(Host.started(WoGroupsActivity.class));
    }
}
