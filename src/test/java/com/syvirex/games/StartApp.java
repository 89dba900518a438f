/*
 * Robolectric harness that launches the app's main activity and makes the device appear online
 * over Wi-Fi. start, also used by other tests, sets a device ID, creates and resumes the activity,
 * gives it window focus, reports Wi-Fi on the active network, broadcasts a connectivity change and
 * then drains the main looper. The run test prints the Application class that was created, whether
 * the splash and reload views show, and the URL the WebView last loaded.
 */
package com.syvirex.games;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.syvirex.games.interactive.public_name_AppActivity;
import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would (manifest Application, then the launcher activity), brings
 * the network up and prints the first screen and the page URL. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The host's part: the device's ANDROID_ID, window focus, then a WIFI connectivity broadcast. */
    public static ActivityController<public_name_AppActivity> start(Intent intent) {
        // Written before the activity is built, so the ID is present from its first lifecycle
        // call.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivityController<public_name_AppActivity> controller =
                Robolectric.buildActivity(public_name_AppActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaches the Wi-Fi capabilities to whatever network is currently active, so queries for
        // that network report Wi-Fi.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast and any other posted main-thread work before start returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void run() {
        public_name_AppActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        View splash = activity.findViewById(R.id.rl_view);
        TextView reload = activity.findViewById(R.id.tv_reload);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Splash: " + (splash.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", reload text: " + (reload.getVisibility() == View.VISIBLE ? reload.getText() : "(hidden)"));
        // Prints null if the WebView has loaded nothing.
        System.out.println("WebView loads: " + shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
