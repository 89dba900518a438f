/*
 * Tests FBManager under Robolectric without reaching Facebook: each test starts the real app,
 * drives one feature and checks the intent sent to FacebookActivity, the recorded listener calls
 * or the SDK's logs. rec makes one proxy for all four listener types that appends each called
 * method's name, plus an int first argument, to calls. facebookStart drains the main looper until
 * FacebookActivity is started for a result, and params reads the dialog arguments from that
 * intent.
 */
package com.syvirex.games.fb;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;

import com.facebook.*;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginClient;
import com.syvirex.games.StartApp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static com.syvirex.games.core.utils.ImageUtilTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FBManagerTest {
    private final FBManager fb = FBManager.INSTANCE;
    /**
     * Listener calls in the order made; JUnit gives each test a fresh list.
     */
    private final List<String> calls = new ArrayList<>();

    /** A listener of any of FBManager's kinds: records the method called (and an int argument). */
    @SuppressWarnings("unchecked")
    private <T> T rec() {
        // Each proxied method returns calls.add's boolean, which Java drops for void methods; a is
        // null for methods without arguments, hence the check.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FBManager.FBLoginListener.class,
                FBManager.FBShareListener.class, FBManager.FaceUserImgCallBack.class, FBManager.FBListener.class},
                (p, m, a) -> calls.add(m.getName() + (a != null && a[0] instanceof Integer ? " " + a[0] : "")));
    }

    @Before // nothing reaches Facebook: graph.invalid never resolves, app events wait for a flush
    public void noFacebookServer() {
        FacebookSdk.setFacebookDomain("invalid");
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
    }

    @After
    public void restore() {
        // The current token is static SDK state, so clearing it keeps loggedIn from reaching later
        // tests.
        AccessToken.setCurrentAccessToken(null);
        FacebookSdk.setFacebookDomain("facebook.com");
    }

    /** The app's activity; Android grants the manifest's INTERNET permission at install. */
    private static Activity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        return StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
    }

    /** Facebook's activity started for a result, waiting up to 8 s; else null. */
    private static IntentForResult facebookStart(Activity activity) throws InterruptedException {
        // 320 rounds of 25 ms make the 8 s; other activities started for a result are consumed and
        // skipped.
        for (int i = 0; i < 320; i++, Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; )
                if (new ComponentName(activity, FacebookActivity.class).equals(r.intent.getComponent())) return r;
        }
        return null;
    }

    private static Bundle params(Activity activity) throws InterruptedException {
        return facebookStart(activity).intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
    }

    private static void loggedIn() {
        // A token for user 42 under the app's own ID; the test below expects isLogin to be
        // non-empty with it.
        AccessToken.setCurrentAccessToken(new AccessToken("t", FacebookSdk.getApplicationId(), "42",
                null, null, null, null, null, null, null));
    }

    @Test
    public void loginStartsFacebookLoginAndCancelReachesListener() throws Exception {
        Activity activity = start();
        assertEquals("", fb.isLogin());
        fb.login(activity, rec());
        IntentForResult login = facebookStart(activity);
        // Reads back the login request FBManager sent, so a matching cancel result can be built.
        LoginClient.Request request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // Feeds the result in as onActivityResult would, with the request code FacebookActivity
        // was started with.
        fb.setCallback(login.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra(
                "com.facebook.LoginFragment:Result", LoginClient.Result.createCancelResult(request, "User canceled log in.")));
        fb.login(activity, rec()); // Facebook's activity ends without a result: Android hands over no data
        fb.setCallback(facebookStart(activity).requestCode, Activity.RESULT_CANCELED, null);
        // Both a cancel result and a result with no data must end in one onCancel each.
        assertEquals(List.of("onCancel", "onCancel"), calls);
        loggedIn();
        assertNotEquals("", fb.isLogin());
        fb.logout();
        assertEquals("", fb.isLogin());
    }

    @Test
    public void userPictureWithoutServerFails() throws Exception {
        // Null and empty IDs must not call back straight away; the loop stops at the first
        // recorded call, which must be the single onFailed for the ID no server answers.
        fb.getFacebookUserPictureAsync(null, rec());
        fb.getFacebookUserPictureAsync("", rec());
        fb.getFacebookUserPictureAsync("42", rec());
        for (int i = 0; i < 200 && calls.isEmpty(); i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onFailed"), calls);
    }

    @Test
    public void shareUrlShowsShareDialogForLink() throws Exception {
        Activity activity = start();
        fb.shareUrl(activity, "https://example.com/game", rec());
        assertEquals("https://example.com/game", params(activity).getString("link"));
    }

    @Test
    public void imageSharesShowDialogWithLoadedPhoto() throws Exception {
        Activity activity = start();
        loggedIn(); // the web share dialog takes photos from a logged-in user only
        MockWebServer server = new MockWebServer();
        // Queue order: the first shareImage gets a 320x240 PNG, the last one a 404.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(png(320, 240).toPath()))));
        server.enqueue(new MockResponse().setResponseCode(404));
        try {
            fb.shareImage(activity, server.url("/a.png").toString(), rec());
            Bitmap photo = sharedPhoto(activity);
            assertEquals("320x240", photo.getWidth() + "x" + photo.getHeight());
            // No server needed for a file URL; the QR code is 90 px (30% of 300) at 30, 20 (10% of
            // 300 and of 200).
            fb.shareQRCodeImage(activity, png(300, 200).toURI().toString(), "hello", "30", "10", "10", rec());
            assertEquals("hello", decodeQr(sharedPhoto(activity), 30, 20, 90));
            fb.shareImage(activity, server.url("/b.png").toString(), rec());
            // The 404 opens no dialog within 8 s, and none of the three shares has called a
            // listener method.
            assertNull(facebookStart(activity));
            assertEquals(List.of(), calls);
        } finally {
            server.shutdown();
        }
    }

    private static Bitmap sharedPhoto(Activity activity) throws Exception {
        // The web share dialog lists photo URIs under media; the first is read back through the
        // content resolver.
        Uri photo = Uri.parse(params(activity).getStringArray("media")[0]);
        // left open: closing needs java.io opened to Robolectric
        return BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(photo));
    }

    @Test
    public void eventsRunThroughToAppEventsLogger() {
        fb.setAutoLogAppEventsEnabled("0");
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled());
        fb.setAutoLogAppEventsEnabled("1");
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled());
        FacebookSdk.setIsDebugEnabled(true); // the SDK then logs each app event it makes
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        try {
            // Each event is found by a fragment of the logged JSON: currency with the amount as
            // value to sum, the bare name, the number as value to sum, and parameter numbers as
            // decimal strings.
            fb.logPurchase("9.99", "USD");
            fb.logEvent("open");
            fb.logEventForNum("level", "3");
            fb.logEventForParams("pay", "{\"n\":3,\"d\":1.5,\"s\":\"x\"}");
            fb.logEventForNumAndParams("win", "2.5", "{\"n\":3}");
        } finally {
            // Debug mode is global SDK state, so it is switched off even when a call throws.
            FacebookSdk.setIsDebugEnabled(false);
        }
        String log = ShadowLog.getLogsForTag("FacebookSDK.AppEvents").toString();
        // an event made while no activity is resumed also carries "_inBackground"
        for (String e : List.of("\"fb_currency\":\"USD\",\"_valueToSum\":9.99", "\"open\"", "\"_valueToSum\":3",
                "\"n\":\"3.0\"", "\"d\":\"1.5\"", "\"s\":\"x\"", "\"n\":\"3.0\",\"_valueToSum\":2.5"))
            assertTrue(e, log.contains(e));
    }

    @Test
    public void toFBOpensBrowserOrFacebookApp() {
        Application app = RuntimeEnvironment.getApplication();
        fb.toFB(rec());
        // Without the Facebook app, toFB is expected to open the site in a browser and report 2.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://facebook.com/", browser.getAction() + " " + browser.getData());
        ComponentName katana = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the Facebook app's package makes it look installed;
        // toFB must then start it and report 1.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(katana);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(katana, launcher);
        fb.toFB(rec());
        assertEquals(katana, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(List.of("onResult 2", "onResult 1"), calls);
    }
}
