/*
 * Tests web page sign-in, the terms and privacy links, and the intro video, all on the phone
 * sign-in screen. signInWithKyivstar opens the web sign-in page from that screen and waits for its
 * WebView to load the locale-tagged login URL. It then plays the page's part: it feeds one
 * redirect to the page's WebViewClient and passes the finished page's result back to the sign-in
 * screen. The tests then check the saved access token, the backend user, toasts, the started
 * activities and the URLs the WebViews load.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.mvp.model.DataManagerImpl;
import com.briderix.mvp.model.dto.VideoTutorialDto;
import com.briderix.ui.activities.BaseActivity;
import com.briderix.ui.activities.KyivstarLoginActivity;
import com.briderix.ui.activities.LoginPhoneNumberActivity;
import com.briderix.ui.activities.MainActivity;
import com.briderix.ui.activities.TermsActivity;
import com.briderix.ui.activities.VideoTutorialActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J4 sign-in with Kyivstar, J5 terms and privacy, J6 the intro video. */
@RunWith(HostRunner.class)
public class SignInTest {
    private final DataManagerImpl dataManager = new DataManagerImpl();

    /**
     * A minimal main-frame GET redirect without a user gesture, shaped like a navigation the
     * WebView reports when the page redirects.
     */
    private static WebResourceRequest navigation(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Opens the Kyivstar page from the sign-in screen, and plays the page's part: its first navigation goes to {@code redirect}. */
    private Activity signInWithKyivstar(String redirect) throws Exception {
        Activity signIn = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginPhoneNumberActivity.class));
        signIn.findViewById(R.id.buttonLoginViaKyivstar).performClick();
        Intent request = Host.started(KyivstarLoginActivity.class);
        Activity page = Host.start(request);
        WebView webView = page.findViewById(R.id.webViewKyivstarLogin);
        // The page loads its URL after starting, so the test waits for the first loaded URL before
        // checking it.
        Host.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(page.getString(R.string.kyivstar_login_url) + "&locale=" + BaseActivity.Companion.getLocale(),
                shadowOf(webView).getLastLoadedUrl());

        // The client's shouldOverrideUrlLoading is called directly, as the WebView would call it
        // on navigation. The page must react by finishing with a result.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, navigation(redirect));

        assertTrue(page.isFinishing());
        // Passes the page's result code and result intent back to the sign-in screen as its
        // activity result.
        shadowOf(signIn).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return signIn;
    }

    @Test
    public void kyivstarTicketFromThePageSignsInAndOpensHome() throws Exception {
        String loginPage;
        try (InputStream in = new URL(Host.backend().url() + "kyivstar/login?client=app&locale=ua").openStream()) {
            // The backend's login page is fetched over plain HTTP, so the test can use the ticket
            // link the backend actually issued.
            loginPage = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the first href whose URL carries a ticket= parameter.
        Matcher link = Pattern.compile("href=\"([^\"]*ticket=[^\"]*)\"").matcher(loginPage);
        assertTrue(link.find());

        // HTML escapes & as &amp; inside attributes, so it is turned back before the URL is used.
        signInWithKyivstar(link.group(1).replace("&amp;", "&"));

        // Sign-in finishes asynchronously: first the access token is saved, then home is started.
        Host.waitFor(() -> dataManager.readAccessToken() != null);
        Host.waitFor(() -> Host.started(MainActivity.class) != null);
        // The backend must record the new user as registered through this web sign-in.
        assertEquals("KYIVSTAR", Host.backend().store().user(dataManager.readAccessToken()).registrationSource);
    }

    @Test
    public void refusedTicketShowsTheErrorAndStaysOnSignIn() throws Exception {
        Host.backend();
        // A ticket the backend never issued, so the backend refuses the sign-in.
        Activity signIn = signInWithKyivstar("http://127.0.0.1/kyivstar/done?ticket=not-issued");

        String error = signIn.getString(R.string.cant_login_with_kyivstar);
        Host.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dataManager.readAccessToken());
        assertNull(Host.started(MainActivity.class));
        // The sign-in screen stays open so the user can try again.
        assertTrue(!signIn.isFinishing());
    }

    @Test
    public void termsAndPrivacyLoadTheirPagesWithTheLocale() throws Exception {
        Host.backend();
        Activity signIn = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginPhoneNumberActivity.class));
        Spannable text = (Spannable) ((TextView) signIn.findViewById(R.id.textViewTermsAccepted)).getText();
        // The terms text has clickable spans, which the loop below taps in order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Assumes the spans come in this order: terms first, then privacy.
        int[] urls = {R.string.url_terms, R.string.url_privacy};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(signIn.findViewById(R.id.textViewTermsAccepted));
            Activity page = Host.start(Host.started(TermsActivity.class));
            WebView webView = page.findViewById(R.id.webView);
            // The page URL is the string resource with the locale appended directly, with no
            // separator.
            assertEquals(page.getString(urls[i]) + BaseActivity.Companion.getLocale(), shadowOf(webView).getLastLoadedUrl());
        }
        // Checked after the loop so the loop covers every span found, and the count must be
        // exactly two.
        assertEquals(2, links.length);
    }

    @Test
    public void introVideoPlaysTheOnboardingTutorialOnceAndSkipCloses() throws Exception {
        Host.backend();
        Activity signIn = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginPhoneNumberActivity.class));
        // Opening the sign-in screen starts the onboarding tutorial and marks it as shown at once.
        Intent tutorial = Host.started(VideoTutorialActivity.class);
        assertEquals(VideoTutorialDto.Companion.getTYPE_ONBOARDING(), tutorial.getIntExtra(VideoTutorialActivity.Companion.getKEY_TYPE(), -1));
        assertTrue(dataManager.isVideoOnboardingShown());

        Activity video = Host.start(tutorial);
        VideoView videoView = video.findViewById(R.id.videoViewTutorial);
        Host.waitFor(() -> shadowOf(videoView).getVideoURIString() != null);
        // The tutorial plays a video whose URI contains "onboarding".
        assertTrue(shadowOf(videoView).getVideoURIString().contains("onboarding"));
        video.findViewById(R.id.buttonSkip).performClick();
        assertTrue(video.isFinishing());

        // recreate runs onCreate again. Because the tutorial is already marked as shown, no second
        // tutorial may start.
        signIn.recreate();
        assertNull(Host.started(VideoTutorialActivity.class));
    }
}
