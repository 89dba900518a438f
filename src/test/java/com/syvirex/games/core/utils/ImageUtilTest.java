/*
 * Tests ImageUtil against local files and a mock HTTP server, using native graphics so bitmaps are
 * really decoded, drawn and read back. load turns the asynchronous callback into a return value by
 * idling the main looper until an answer appears; decodeQr reads a square region as a QR code; png
 * writes a grey image to a temp file. FBManagerTest reuses these helpers.
 */
package com.syvirex.games.core.utils;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.nio.file.Files;

import okhttp3.mockwebserver.*;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    /** ImageUtil's answer (with a QR code when qr is given): the Bitmap, or the code. */
    static Object load(String url, String... qr) throws InterruptedException {
        // A one-element array lets the anonymous listener store the answer the polling loop
        // checks.
        Object[] out = new Object[1];
        ImageUtil.ImageListener listener = new ImageUtil.ImageListener() {
            public void code(int code) { out[0] = code; }
            public void result(Bitmap bitmap) { out[0] = bitmap; }
        };
        if (qr.length == 0) ImageUtil.INSTANCE.getBitmapFromUrl(url, listener);
        else ImageUtil.INSTANCE.getBitmapFromUrlAndQRCode(url, qr[0], qr[1], qr[2], qr[3], listener);
        // Gives up after 200 rounds of 25 ms, about 5 s, and then returns null.
        for (int i = 0; i < 200 && out[0] == null; i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    public static String decodeQr(Bitmap b, int x, int y, int side) throws Exception {
        int[] px = new int[side * side];
        // Stride side packs the square at x, y into px as a tight row-major block.
        b.getPixels(px, 0, side, x, y, side, side);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, px)))).getText();
    }

    /** A grey PNG file. */
    public static File png(int w, int h) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(GRAY);
        File f = File.createTempFile("img", ".png");
        try (OutputStream out = Files.newOutputStream(f.toPath())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void qrCodeDrawnAtGivenPlaceAndSizeDecodes() throws Exception {
        Bitmap b = (Bitmap) load(png(400, 300).toURI().toString(), "https://example.com/i?c=7", "25", "50", "40");
        // a 100 px square (25% of 400) at 200 (50% of 400), 120 (40% of 300)
        assertEquals("https://example.com/i?c=7", decodeQr(b, 200, 120, 100));
        // The QR corners at 200,120 and 299,219 are white margin, while the pixels just left,
        // above, right and below stay grey.
        assertArrayEquals(new int[]{WHITE, WHITE, GRAY, GRAY, GRAY, GRAY}, new int[]{b.getPixel(200, 120),
                b.getPixel(299, 219), b.getPixel(199, 120), b.getPixel(200, 119), b.getPixel(300, 219), b.getPixel(299, 220)});
    }

    @Test
    public void unloadableImageReportsCode() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("not an image"));
        try {
            // Replies are used in queue order: the 404 goes to the first request, the text body to
            // the second, which fails to decode and reports -1.
            assertEquals(404, load(server.url("/a.png").toString()));
            assertEquals(-1, load(server.url("/b.png").toString(), "t", "20", "0", "0"));
            // A missing local file throws when its stream opens, which also reports -1.
            assertEquals(-1, load("file:/nonexistent/c.png"));
        } finally {
            server.shutdown();
        }
    }
}
