package com.syvirex.games.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.syvirex.games.config.Config;
import com.syvirex.games.impl.DownloadApkListener;
import com.syvirex.games.impl.DownloadFileListener;
import com.syvirex.games.model.ApkVersion;
import com.syvirex.games.model.DownloadFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final byte[] body = new byte[64 * 1024];

    /** Serves the body at any path but /missing.bin (FileDownloader asks twice: a trial, then the download). */
    @Before
    public void serve() {
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/missing.bin") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(body)).throttleBody(16 * 1024, 20, TimeUnit.MILLISECONDS);
            }
        });
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Waits until the last event is one of the ends; Android's part: it starts FileDownloader's service. */
    private void awaitEnd() throws InterruptedException {
        for (int i = 0; i < 400; i++, Thread.sleep(25)) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // FileDownloader posts at intervals
            String last = events.isEmpty() ? "" : events.get(events.size() - 1);
            if (last.startsWith("success") || last.startsWith("fail")) return;
        }
    }

    private DownloadFileListener fileListener() {
        return new DownloadFileListener() {
            public void pending(DownloadFile file) { events.add("pending"); }
            public void start(DownloadFile file) { events.add("start"); }
            public void progress(DownloadFile file, int percent) { events.add("progress " + percent); }
            public void success(DownloadFile file) { events.add("success"); }
            public void fail(DownloadFile file, String msg) { events.add("fail " + msg); }
        };
    }

    @Test
    public void downloadReportsEachStepAndKeepsTheBytes() throws Exception {
        Arrays.fill(body, (byte) 7);
        File target = new File(app.getFilesDir(), "a.bin");

        Download.INSTANCE.download(new DownloadFile(server.url("/a.bin").toString(), target.getPath()), fileListener());
        awaitEnd();
        assertEquals(Arrays.asList("pending", "start"), events.subList(0, 2));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.matches("progress ([1-9]|[1-9][0-9])")));
        assertEquals("success", events.get(events.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));

        events.clear();
        Download.INSTANCE.download(new DownloadFile(server.url("/missing.bin").toString(),
                new File(app.getFilesDir(), "b.bin").getPath()), fileListener());
        awaitEnd();
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("fail ") && last.length() > 5);
    }

    @Test
    public void apkDownloadThenInstallOpensPackageInstaller() throws Exception {
        ApkVersion version = new ApkVersion(server.url("/game-2.apk").toString());

        Download.INSTANCE.downloadApk(version, new DownloadApkListener() {
            public void start(int soFarBytes, int totalBytes) { events.add("start " + totalBytes); }
            public void progress(int soFarBytes, int totalBytes) { events.add("progress"); }
            public void success() { events.add("success"); }
            public void fail(String msg) { events.add("fail " + msg); }
        });
        awaitEnd();
        assertTrue(events.toString(), events.get(0).startsWith("start ") && events.contains("progress"));
        assertEquals("success", events.get(events.size() - 1));
        String path = Config.INSTANCE.getApkPath(version);
        assertEquals(body.length, new File(path).length());

        APKUtil.INSTANCE.installAPK(path);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.syvirex.games.provider/")
                && install.getDataString().endsWith("/game-2.apk"));

        APKUtil.INSTANCE.installAPK(path + ".none");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
