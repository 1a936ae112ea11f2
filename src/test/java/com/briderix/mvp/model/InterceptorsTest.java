/*
 * Checks the two OkHttp interceptors against a MockWebServer sharing one DataManagerImpl. The
 * authentication interceptor adds the saved token and a language header only after a token is
 * saved. A 401 from the logout endpoint keeps the session and starts no activity. Each test queues
 * its responses before calling, because MockWebServer answers in queue order, and takeRequest
 * returns the request as it arrived after both interceptors ran.
 */
package com.briderix.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briderix.mvp.model.interceptor.AuthenticationInterceptor;
import com.briderix.mvp.model.interceptor.LogoutInterceptor;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.briderix.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(HostRunner.class)
public class InterceptorsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Both interceptors and the tests share this instance, so a token saved in a test is seen by
     * the very next request.
     */
    private final DataManagerImpl dataManager = new DataManagerImpl();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        // OkHttp runs application interceptors in the order added, so the logout interceptor wraps
        // the authentication one and sees each response last.
        client = new OkHttpClient.Builder()
                .addInterceptor(new LogoutInterceptor(dataManager))
                .addInterceptor(new AuthenticationInterceptor(dataManager))
                .build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private int call(String path) throws Exception {
        // Only the status code is returned; the tests inspect headers through the server's
        // recorded requests instead.
        return client.newCall(new Request.Builder().url(server.url(path)).build()).execute().code();
    }

    @Test
    public void tokenAndLanguageAreAddedOnlyWhenLoggedIn() throws Exception {
        // The default locale is fixed so the expected language header is the three-letter "eng" on
        // any host.
        Locale.setDefault(Locale.ENGLISH);
        // One queued response per call below; a call with no queued response would find nothing to
        // answer it.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());

        call("/users/me");
        RecordedRequest anonymous = server.takeRequest();
        // Before any token is saved, the request carries neither header.
        assertNull(anonymous.getHeader("Authorization"));
        assertNull(anonymous.getHeader("Accept-Language"));

        // Once a token is saved, the next request carries it unchanged as Authorization, along
        // with the language.
        dataManager.saveUserToken("token-1");
        call("/users/me");
        RecordedRequest signedIn = server.takeRequest();
        assertEquals("token-1", signedIn.getHeader("Authorization"));
        assertEquals("eng", signedIn.getHeader("Accept-Language"));
    }

    @Test
    public void unauthorizedFromLogoutKeepsTheSession() throws Exception {
        dataManager.saveUserToken("token-1");
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, call("/users/logout"));
        // The 401 came from the logout path, so the user stays logged in and the application
        // records no started activity.
        assertTrue(dataManager.isUserLoggedIn());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
