/*
 * Runs Download against a local MockWebServer acting as a file server. setUp grants INTERNET,
 * reports free space and connects FileDownloader's service inside the test process. awaitEnd
 * collects listener events until a success or fail event appears. One test checks the event order,
 * the saved bytes and a 404 failure. The other downloads an APK to the path Config gives and
 * checks the install intent APKUtil starts.
 */
package com.syvirex.games.utils;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.syvirex.games.config.Config;
import com.syvirex.games.impl.*;
import com.syvirex.games.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The body is 10 characters × 20,000 = 200,000 bytes.
     */
    private final byte[] body = "0123456789".repeat(20_000).getBytes();
    /**
     * Callbacks add events while awaitEnd reads the list, so it must allow concurrent adds and
     * reads.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    /** The host's part: INTERNET, free space, FileDownloader's service bound (if not in an earlier test). */
    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Reports 1000 blocks of 1000 bytes free for the files directory, so the space check
        // before downloading passes.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        // FileDownloader keeps its service connection between tests, so it is bound only when not
        // connected yet.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            Intent bind = new Intent(app, SeparateProcessService.class);
            // The service is created in the test process, and its binder is returned for the bind
            // request that FileDownloader makes.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class),
                    Robolectric.buildService(SeparateProcessService.class, bind).create().get().onBind(bind));
        }
        server.setDispatcher(new Dispatcher() { // a file server with Range support, sending 20 kB slices
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/missing.zip")) return new MockResponse().setResponseCode(404);
                // A probe for the single first byte gets a 206 whose Content-Range gives the total
                // size, 200000.
                if ("bytes=0-0".equals(request.getHeader("Range"))) return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes 0-0/" + body.length).setBody(new Buffer().write(body, 0, 1));
                // Sending 20,000 bytes every 50 ms spreads the 200,000 bytes over ten slices,
                // about half a second, so several progress events fire before the end.
                return new MockResponse().setBody(new Buffer().write(body)).throttleBody(20_000, 50, TimeUnit.MILLISECONDS);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String awaitEnd() throws InterruptedException {
        // Up to 200 rounds of 100 ms of main-looper time plus a 50 ms sleep; stops as soon as a
        // success or fail event is heard.
        for (int i = 0; i < 200 && !heard.stream().anyMatch(h -> h.matches("success|fail.*")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return String.join(",", heard);
    }

    @Test
    public void downloadReportsProgressAndFailure() throws Exception {
        DownloadFileListener listener = new DownloadFileListener() {
            public void pending(DownloadFile f) { heard.add("pending"); }
            public void start(DownloadFile f) { heard.add("start"); }
            public void progress(DownloadFile f, int percent) { heard.add("progress " + percent); }
            public void success(DownloadFile f) { heard.add("success"); }
            public void fail(DownloadFile f, String msg) { heard.add("fail " + msg); }
        };
        File target = new File(app.getFilesDir(), "pack.zip");
        Download.INSTANCE.download(new DownloadFile(server.url("/pack.zip").toString(), target.getPath()), listener);
        String events = awaitEnd();
        // Progress values are percentages from 0 to 100, and at least two must arrive between
        // start and success.
        assertTrue(events, events.matches("pending,start,(progress ([0-9]|[1-9][0-9]|100),){2,}success"));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        heard.clear();
        // A 404 must end in a fail event whose message contains 404; a start event before it may
        // or may not come.
        Download.INSTANCE.download(new DownloadFile(server.url("/missing.zip").toString(), target.getPath() + "2"), listener);
        events = awaitEnd();
        assertTrue(events, events.matches("(?s)pending,(start,)*fail .*404.*"));
    }

    @Test
    public void downloadApkThenInstall() throws Exception {
        ApkVersion version = new ApkVersion(server.url("/apk/game-1.2.apk").toString());
        Download.INSTANCE.downloadApk(version, new DownloadApkListener() {
            public void start(int soFar, int total) { heard.add("start " + total); }
            public void progress(int soFar, int total) { heard.add("progress"); }
            public void success() { heard.add("success"); }
            public void fail(String msg) { heard.add("fail " + msg); }
        });
        String events = awaitEnd();
        // start reports the total size, 200000, taken from the server's reply.
        assertTrue(events, events.matches("start 200000,(progress,){2,}success"));
        String path = Config.INSTANCE.getApkPath(version);
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));

        APKUtil.INSTANCE.installAPK(path);
        Intent install = shadowOf(app).getNextStartedActivity();
        // installAPK opens the APK through the app's content provider URI with the Android package
        // MIME type, rather than through a file path.
        assertEquals(List.of(Intent.ACTION_VIEW, "content://com.syvirex.games.provider/files/game-1.2.apk",
                "application/vnd.android.package-archive"), List.of(install.getAction(), install.getDataString(), install.getType()));
        // For a path with no file, nothing is started.
        APKUtil.INSTANCE.installAPK(path + ".none");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
