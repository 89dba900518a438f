/*
 * Checks public_name_openWebGameHomePage on a running activity. With mode 0 it decodes a Base64
 * address, loads it and saves both forms in PreferencesUtils. Once that page finishes, the native
 * init message built from its query values is sent. An empty address changes nothing, and mode 1
 * takes the address as plain text.
 */
package com.syvirex.games.interactive;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syvirex.games.StartApp;
import com.syvirex.games.naticode.R;
import com.syvirex.games.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenWebGameHomePageTest {

    @Test
    public void base64UrlIsDecodedLoadedKeptAndFeedsNativeInit() {
        String game = "https://game.example/play?device_id=dev9&application_id=77&channel_id=ch5&afId=af3&invite_code=inv1";
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // Mode 0 expects the address as standard Base64 of its UTF-8 bytes.
        String encoded = Base64.getEncoder().encodeToString(game.getBytes(StandardCharsets.UTF_8));
        web.performSuccessfulPageLoadClientCallbacks(); // from now on each load finishes

        activity.public_name_openWebGameHomePage(encoded, 0);
        assertEquals(game, web.getLastLoadedUrl());
        // URL keeps the argument exactly as it was passed, while B_URL keeps the decoded address
        // that was loaded.
        assertEquals(encoded, PreferencesUtils.getString("URL"));
        assertEquals(game, PreferencesUtils.getString("B_URL"));
        // Idling lets the finished-load callback run, which replaces the last URL with the
        // javascript: init message.
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastLoadedUrl();
        // every value read goes under the same key, so the last one set (invite_code) is what is sent
        assertTrue(js, js.startsWith("javascript:sendMessageToWeb({\"\":\"{\\\"\\\":\\\"inv1\\\","));
        assertTrue(js, js.contains("\\\"ft\\\":\\\"android\\\""));

        // An empty argument loads nothing, so the init message is still the last URL.
        activity.public_name_openWebGameHomePage("", 0);
        assertEquals(js, web.getLastLoadedUrl());
        // With mode 1 the address is loaded and stored under URL without decoding.
        activity.public_name_openWebGameHomePage(game, 1);
        assertEquals(game, web.getLastLoadedUrl());
        assertEquals(game, PreferencesUtils.getString("URL"));
    }
}
