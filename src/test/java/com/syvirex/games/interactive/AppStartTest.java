/*
 * Starts the app the way a launcher does and checks that, with a network available, the first load
 * is the full start URL and the splash is hidden. It then checks that a later connectivity
 * broadcast does not reload the page that is playing.
 */
package com.syvirex.games.interactive;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.syvirex.games.StartApp;
import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithNetworkLoadsPageAndHidesSplash() {
        // Robolectric must create the app's own application class, so its startup code has run
        // before the activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof public_name_App);
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();

        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // device_id and install_id carry the same value, followed by ft=android and
        // open_notice=false for a normal launch.
        assertEquals("https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true"
                + "&device_id=a1b2c3d4e5f60718&install_id=a1b2c3d4e5f60718&ft=android&open_notice=false", url);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_view).getVisibility());

        // a later network change leaves the page that is playing
        ((WebView) activity.findViewById(R.id.web_view)).loadUrl("https://play.example/game");
        // The broadcast reaches receivers only when the main looper is idled; afterwards the game
        // URL must still be the last one loaded.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.example/game", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
