/*
 * Drives public_name_AppActivity through Robolectric to check how the page in its WebView is
 * loaded and how its web clients route links. It also checks the back key and the JavaScript
 * bridge, the notification permission flow, launch intents and the activity's public helper calls.
 * Most tests start the activity with StartApp.start, which loads the page at once. The first test
 * uses a plain setup(), so the splash stays up until it is tapped. The tests read results from the
 * shadow WebView's last loaded URL and from the activities the shadow activity records as started.
 */
package com.syvirex.games.interactive;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvirex.games.StartApp;
import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * PAGE is the start address; every first load checked here is PAGE with device and launch
     * parameters added after it.
     */
    private static final String PAGE = "https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true";

    /**
     * Returns the shadow of the activity's R.id.web_view, which exposes the last loaded URL, the
     * installed clients and the goBack count.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    /**
     * Builds a main-frame GET request with a user gesture for the given URL, so tests can call
     * shouldOverrideUrlLoading(WebView, WebResourceRequest) directly; the request headers are
     * null.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void tappingSplashLoadsPageAndHidesIt() {
        // A bare setup() leaves the splash view visible and loads nothing until it is tapped.
        ActivityController<public_name_AppActivity> controller =
                Robolectric.buildActivity(public_name_AppActivity.class).setup();
        public_name_AppActivity activity = controller.get();
        View splash = activity.findViewById(R.id.rl_view);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNull(web(activity).getLastLoadedUrl());

        splash.performClick();
        // Tapping the splash loads PAGE with a device_id parameter right after it, then hides the
        // splash.
        assertTrue(web(activity).getLastLoadedUrl().startsWith(PAGE + "&device_id"));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void pageFinishedSendsNativeInitOnce() {
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = activity.findViewById(R.id.web_view);
        // Calling onPageFinished by hand makes the client send the native init message as a
        // javascript: URL.
        web(activity).getWebViewClient().onPageFinished(webView, PAGE);
        String js = web(activity).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:sendMessageToWeb({"));
        // The init payload is JSON text nested inside the JSON argument, so its quotes arrive
        // escaped, as in \"ft\":\"android\".
        assertTrue(js, js.contains("\\\"ft\\\":\\\"android\\\""));
        assertTrue(js, js.contains("fcm_register_token") && js.contains("fcm_project_id")
                && js.contains("fcm_project_number"));

        // After a fresh load, a second onPageFinished loads nothing new, so the last URL stays
        // about:blank: the init message goes out only once.
        webView.loadUrl("about:blank");
        web(activity).getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals("about:blank", web(activity).getLastLoadedUrl());
    }

    @Test
    public void linksRouteOutsideOrStay() {
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowActivity shadow = shadowOf(activity);
        // Clears activities started during launch, so each getNextStartedActivity below sees only
        // what the link being tested started.
        shadow.clearNextStartedActivities();
        // Links to these outside hosts and schemes, including tel: and intent:, must be taken from
        // the WebView (true is returned) and opened with ACTION_VIEW carrying the unchanged URL.
        for (String url : new String[]{"https://line.me/R/ti/p", "https://twitter.com/x",
                "https://www.instagram.com/y", "tel:123", "intent://scan/#Intent;end"}) {
            assertTrue(url, web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, request(url)));
            Intent out = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
        }
        // A link on the game host returns false, so the WebView loads it itself and nothing is
        // started.
        assertFalse(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://play.example/game")));
        assertNull(shadow.getNextStartedActivity());

        // While package com.facebook.katana is not installed, an m.facebook.com link is replaced
        // by the web login page; once that package is installed, the link itself is opened.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://m.facebook.com/page"));
        assertEquals("https://www.facebook.com/login/", shadow.getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://m.facebook.com/page"));
        assertEquals("https://m.facebook.com/page", shadow.getNextStartedActivity().getDataString());

        // onCreateWindow must return true and put a new WebView into the transport carried by the
        // message, so pages that open a new window get one.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(web(activity).getWebChromeClient().onCreateWindow(webView, false, true, message));
        assertNotNull(transport.getWebView());

        // A download started in the page is handed to an outside activity with ACTION_VIEW on the
        // file URL.
        web(activity).getDownloadListener().onDownloadStart("https://play.example/a.apk", "", "", "", 1);
        assertEquals("https://play.example/a.apk", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void backKeyAndBridgeGoBackInHistory() {
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        // With history available, a back key down and up pair counts as one goBack rather than
        // closing the activity.
        web(activity).setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(activity).getGoBackInvocations());

        // The page's h5_closeWeb message also goes back, while an empty message and an adjust
        // message do not: the count ends at 2 and the activity keeps running.
        activity.sendMessageToCocos("h5_closeWeb");
        activity.sendMessageToCocos("");
        activity.sendMessageToCocos("{\"type\":\"adjust\"}");
        // Bridge calls only take effect after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationPermissionRefusedForGoodShowsSettingsSheet() {
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        // onCreate already requested POST_NOTIFICATIONS during launch.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, first.requestedPermissions[0]);

        // a second request from the page reuses the launcher registered in onCreate
        activity.sendMessageToCocos("notie_permission");
        // The page's request is acted on only after the main looper is idled; it asks for the same
        // permission again.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, second.requestedPermissions[0]);

        // A denial answered to that request must show the bottom sheet that points to the system
        // settings.
        activity.onRequestPermissionsResult(second.requestCode, second.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's button opens this app's notification settings page, named by
        // EXTRA_APP_PACKAGE, and closes the sheet.
        sheet.findViewById(R.id.btn_open_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void intentsCarryNoticeAndAdjustData() {
        // On a cold start, the msg_sid extra ends up in the loaded URL together with
        // notice_launch=android, and the deep-link data string is saved under adjust_data.
        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("syvirex://open?x=1")).putExtra("msg_sid", "77");
        ActivityController<public_name_AppActivity> controller = StartApp.start(start);
        String url = web(controller.get()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&msg_sid=77&notice_launch=android"));
        assertEquals("syvirex://open?x=1", SPUtils.getInstance().getString("adjust_data"));

        // A later intent to the running activity does not reload the page; it sends a
        // native_notice message through sendMessageToWeb.
        controller.newIntent(new Intent().putExtra("msg_sid", "88"));
        String js = web(controller.get()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:sendMessageToWeb(") && js.endsWith(");"));
        // "javascript:sendMessageToWeb(" is 11 + 17 = 28 characters, so substring(28, length - 2)
        // leaves only the JSON argument, without the closing ");".
        JSONObject notice = JSON.parseObject(js.substring(28, js.length() - 2));
        assertEquals("native_notice", notice.getString("key"));
        assertEquals("88", notice.getJSONObject("value").getString("msg_sid"));
        assertEquals("android", notice.getJSONObject("value").getString("notice_launch"));
    }

    @Test
    public void publicCalls() {
        public_name_AppActivity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        // Pairs of a setOrientation argument and the orientation it must request; 9 lies outside 0
        // to 2 and still gives sensor landscape.
        int[][] orientations = {{0, ActivityInfo.SCREEN_ORIENTATION_SENSOR},
                {1, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
                {2, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
                {9, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE}};
        for (int[] o : orientations) {
            activity.setOrientation(o[0]);
            assertEquals(o[1], activity.getRequestedOrientation());
        }

        activity.hideStatusBar();
        // hideStatusBar must set SYSTEM_UI_FLAG_FULLSCREEN on the decor view.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // getClipboardText returns "" for an empty clipboard, returns plain text as it is, and
        // returns "" again for an HTML clip.
        assertEquals("", activity.getClipboardText());
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "appSid=5"));
        assertEquals("appSid=5", activity.getClipboardText());
        clipboard.setPrimaryClip(ClipData.newHtmlText("l", "x", "<b>x</b>"));
        assertEquals("", activity.getClipboardText());

        // openUrlWithAppLinkFallback starts ACTION_VIEW on the URL and records first_open_handled
        // as true in the deferred preferences.
        activity.openUrlWithAppLinkFallback("https://play.example/tab");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://play.example/tab", tab.getDataString());
        assertTrue(activity.getSharedPreferences("deferred", 0).getBoolean("first_open_handled", false));
    }
}
