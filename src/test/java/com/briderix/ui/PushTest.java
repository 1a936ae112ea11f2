/*
 * Tests that a new push token is sent to the backend and that a push message becomes a
 * notification. The test signs in over HTTP at the backend's Google auth endpoint and saves the
 * returned token where the app reads it. It then builds the real messaging service with
 * Robolectric and calls its two callbacks directly. The backend store, the saved token and the
 * NotificationManager shadow are checked afterwards.
 */
package com.briderix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.mvp.model.DataManagerImpl;
import com.briderix.service.FitstarFirebaseMessagingService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J7: a new push token is registered for the signed-in user; a message becomes a notification. */
@RunWith(HostRunner.class)
public class PushTest {

    @Test
    public void newTokenIsRegisteredWhenSignedInAndMessagesAreShown() throws Exception {
        HttpURLConnection signIn = (HttpURLConnection) new URL(Host.backend().url() + "users/auth/google?token=push-user").openConnection();
        signIn.setRequestMethod("POST");
        String token;
        try (InputStream in = signIn.getInputStream()) {
            // The sign-in reply is JSON, and its "token" field is the user's access token.
            token = new ObjectMapper().readTree(in).get("token").asText();
        }
        DataManagerImpl dataManager = new DataManagerImpl();
        // With a saved user token, the service has a signed-in user to register the device for.
        dataManager.saveUserToken(token);
        FitstarFirebaseMessagingService service = Robolectric.buildService(FitstarFirebaseMessagingService.class).create().get();

        service.onNewToken("fcm-1");

        // Registration happens asynchronously, so the test polls the store until the user's
        // devices hold the new token.
        Host.waitFor(() -> Host.backend().store().user(token).devices.containsValue("fcm-1"));
        assertEquals("fcm-1", dataManager.readFirebaseToken());

        Bundle message = new Bundle();
        // RemoteMessage reads a notification's fields from the gcm.n.* keys. The title and body
        // set here are read back from the notification that is shown.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New week");
        message.putString("gcm.n.body", "Your program is ready");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0 and no tag.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New week", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your program is ready", shown.extras.getString(Notification.EXTRA_TEXT));
        // At least one notification channel must exist once the message has been shown.
        assertTrue(shadowOf(manager).getNotificationChannels().size() > 0);
    }
}
