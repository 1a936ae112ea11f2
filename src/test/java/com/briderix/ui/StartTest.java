/*
 * Tests the first launch: with no saved token, launching the app ends in OnboardingActivity with 5
 * pages and the first page's title on screen. A second test taps the onboarding button and checks
 * that the next started activity is the phone sign-in screen, with its web sign-in button visible.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.ui.activities.LoginPhoneNumberActivity;
import com.briderix.ui.activities.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class StartTest {

    @Test
    public void withoutTokenSplashLeadsToOnboarding() throws Exception {
        Activity activity = Host.launch();

        assertTrue(activity instanceof OnboardingActivity);
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewPagerOnboarding)).getAdapter().getCount());
        assertTrue(Host.texts(activity).contains(activity.getString(R.string.onboarding_title_1)));
    }

    @Test
    public void onboardingStartOpensSignIn() throws Exception {
        Activity onboarding = Host.launch();

        onboarding.findViewById(R.id.buttonOnboarding).performClick();
        // Runs the pending main-looper work, so the click's activity start is queued before the
        // queue is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        Activity signIn = Host.start(next);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.buttonLoginViaKyivstar).getVisibility());
    }
}
