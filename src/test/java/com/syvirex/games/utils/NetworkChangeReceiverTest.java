/*
 * Robolectric tests that drive NetworkChangeReceiver by faking the active network's transport in
 * the shadow ConnectivityManager. The first test calls onReceive directly after each fake and
 * collects the callback texts. The second sends the connectivity broadcast to a set-up activity
 * and checks whether its web view has loaded a URL. The network helper must run before each
 * delivery so the receiver reads the new capabilities.
 */
package com.syvirex.games.utils;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;

import com.syvirex.games.interactive.public_name_AppActivity;
import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static android.net.NetworkCapabilities.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    /** transport -1: no network */
    private static void network(int transport) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A negative transport gives null capabilities, which stands for no network; otherwise a
        // fresh capabilities object carries exactly one transport type.
        NetworkCapabilities caps = transport < 0 ? null : ShadowNetworkCapabilities.newInstance();
        if (caps != null) shadowOf(caps).addTransportType(transport);
        // Each call overwrites the capabilities of the current active network, so only the latest
        // fake is seen.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void reportsWifiCellularOrNoConnection() {
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        StringBuilder texts = new StringBuilder();
        receiver.setCallBackNetWork(text -> texts.append(text).append(' '));
        // The expected string shows that ethernet yields the same text as no network, so only wifi
        // and cellular are reported as connected.
        for (int transport : new int[] {TRANSPORT_WIFI, TRANSPORT_CELLULAR, -1, TRANSPORT_ETHERNET}) {
            network(transport);
            receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast);
        }
        // The callback adds a space after each text, hence the trailing space; four texts means
        // one callback per broadcast.
        assertEquals("当前正在使用WIFI 当前正在使用数据 当前无网络连接 当前无网络连接 ", texts.toString());
    }

    @Test
    public void activityLoadsPageOnlyWhenConnected() {
        ActivityController<public_name_AppActivity> controller =
                Robolectric.buildActivity(public_name_AppActivity.class).setup().windowFocusChanged(true);
        WebView web = controller.get().findViewById(R.id.web_view);
        for (int transport : new int[] {-1, TRANSPORT_CELLULAR}) {
            network(transport);
            RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
            // The broadcast is delivered on the main looper, so idling it runs the receiver before
            // the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            // The disconnected case must come first, because once a URL is loaded it stays set for
            // the later check.
            assertEquals(transport < 0, shadowOf(web).getLastLoadedUrl() == null);
        }
    }
}
