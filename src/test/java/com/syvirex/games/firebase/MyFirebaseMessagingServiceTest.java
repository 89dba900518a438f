/*
 * Checks how MyFirebaseMessagingService handles incoming messages and tokens, using Robolectric.
 * The service posts a notification only while the app's activity is stopped. Every message and
 * every new token, in the foreground or the background, is passed as JSON text to the listener set
 * with setMessageListener. That listener is static state shared with other tests, so the test puts
 * back FirebaseManager.INSTANCE at the end.
 */
package com.syvirex.games.firebase;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.syvirex.games.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageShownOnlyInBackgroundAndForwarded() throws Exception {
        // Robolectric keeps utilcode's count of started activities from earlier tests; a new process has 0
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(
                Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE"), "mForegroundCount", 0);
        // heard collects, in arrival order, every string the service passes to the listener,
        // whether it is a message payload or a token.
        List<String> heard = new ArrayList<>();
        MyFirebaseMessagingService.setMessageListener(new FcmMessageListener() {
            public void onRemoteMessage(String message) { heard.add(message); }
            public void onNewToken(String token) { heard.add(token); }
        });
        try {
            Bundle data = new Bundle();
            data.putString("gcm.n.e", "1"); // FCM's mark of a message with a notification
            data.putString("gcm.notification.title", "Daily bonus");
            data.putString("gcm.notification.body", "Come and collect it");
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            // Starting the activity and then pausing and stopping it puts the app in the
            // background, which is the case where the message must become a visible notification.
            StartApp.start(new Intent(Intent.ACTION_MAIN)).pause().stop();
            service.onMessageReceived(new RemoteMessage(data));
            // The single posted notification must use the firebase_App_InstanceId channel and take
            // its title and text from the gcm.notification fields of the data bundle.
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("firebase_App_InstanceId", shown.getChannelId());
            assertEquals("Daily bonus", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Come and collect it", shown.extras.getString(Notification.EXTRA_TEXT));
            // The listener must have heard exactly one string: the message data as JSON text, with
            // the title as a quoted field.
            assertTrue(heard.toString(), heard.size() == 1 && heard.get(0).contains("\"title\":\"Daily bonus\""));
            service.onNewToken("tok-1");
            // A token is forwarded as a JSON string literal, so "tok-1" arrives wrapped in quotes.
            assertEquals("\"tok-1\"", heard.get(1));

            // Clearing the posted notifications means the later count of zero covers only the
            // second message.
            nm.cancelAll();
            // Starting the activity again without stopping it brings the app back to the
            // foreground.
            StartApp.start(new Intent(Intent.ACTION_MAIN));
            service.onMessageReceived(new RemoteMessage(data));
            assertEquals(0, shadowOf(nm).getAllNotifications().size());
            // No notification is posted in the foreground, yet the listener still hears the
            // message, so heard holds message, token, message.
            assertEquals(3, heard.size());
        } finally {
            // The listener field is static, so the test restores the app's own listener even if an
            // assertion fails.
            MyFirebaseMessagingService.setMessageListener(FirebaseManager.INSTANCE);
        }
    }
}
