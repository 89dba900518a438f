/*
 * Checks what app start-up leaves in FirebaseManager: its project settings, a high- and a
 * low-importance notification channel, an empty FCM token and app instance ID when no server
 * answers, and an instance ID read back from SPUtils storage. It then grants network permissions,
 * listens on the analytics connector and logs an event until one arrives, checking how each JSON
 * value type lands in the event parameters. await alternates 200 ms of looper time with 50 ms real
 * sleeps, up to 150 times, then fails unless the condition holds.
 */
package com.syvirex.games.firebase;

import android.Manifest;
import android.app.*;
import android.os.*;

import com.blankj.utilcode.util.SPUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            // idleFor advances the looper clock so delayed tasks run; the sleep gives background
            // threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void appStartInitsSdkAndAnalyticsCallsGetThrough() throws Exception {
        FirebaseManager fm = FirebaseManager.INSTANCE;
        assertEquals("your-firebase-project", fm.getFcmProjectId());
        assertEquals("000000000000", fm.getFcmProjectNumber());
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("channel_1").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("channel_2").getImportance());
        await(FirebaseMessaging.getInstance().getToken()::isComplete); // fails: no FCM server here
        assertEquals("", fm.getFcm_register_token());
        assertEquals("", fm.getAppInstanceId());
        // FirebaseManager reads the instance ID from this SPUtils key, so storing a value makes
        // the getter return it.
        SPUtils.getInstance().put("firebase_App_InstanceId", "4f1c9e");
        assertEquals("4f1c9e", fm.getAppInstanceId());

        // the host's part: install-time permissions, for the app Firebase holds (that of the JVM's first test)
        shadowOf((Application) FirebaseApp.getInstance().getApplicationContext())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        List<Bundle> wins = new CopyOnWriteArrayList<>(); // the listener Crashlytics gets events from
        FirebaseApp.getInstance().get(AnalyticsConnector.class).registerAnalyticsConnectorListener("clx",
                (id, event) -> { if ("win".equals(event.getString("name"))) wins.add(event.getBundle("params")); });
        fm.setUserId("user-7");
        fm.setUserProperty("level", "gold");
        // the permissions are checked again a second later: log until an event gets through
        await(() -> { fm.logEvent("win", "{\"count\":3,\"ratio\":2.5,\"name\":\"cup\",\"vip\":true}"); return !wins.isEmpty(); });
        Bundle p = wins.get(0); // a whole number goes in as a Long; a boolean goes in as its text
        assertEquals(List.of(3L, 2.5, "cup", "true"), List.of(p.get("count"), p.get("ratio"), p.get("name"), p.get("vip")));
    }
}
