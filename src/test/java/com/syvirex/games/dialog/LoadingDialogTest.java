/*
 * Tests the image LoadingDialog shows from Config's three settings: type "1" must give an animated
 * GIF with no animation, type "2" a still image rotating forever for the given seconds, or one
 * second when blank. show writes the settings, opens a fresh dialog on a set-up activity and idles
 * the main looper until Glide has set a drawable.
 */
package com.syvirex.games.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.syvirex.games.config.Config;
import com.syvirex.games.interactive.public_name_AppActivity;
import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingDialogTest {
    /**
     * The GIF file content for the first case, written to the cache directory.
     */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    /**
     * JUnit builds a new instance per test, so each test gets its own resumed activity.
     */
    private final public_name_AppActivity activity = Robolectric.buildActivity(public_name_AppActivity.class).setup().get();

    /** Shows the dialog with Config's image and waits for Glide to set it. */
    private ImageView show(String url, String type, String duration) throws Exception {
        Config.INSTANCE.setLoadingProgressBarUrl(url);
        Config.INSTANCE.setLoadingProgressBarType(type);
        Config.INSTANCE.setLoadingDuration(duration);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        ImageView container = dialog.findViewById(R.id.iv_container);
        // Up to 200 rounds of 25 ms; if no drawable arrives, the empty view is returned and the
        // assertions fail.
        for (int i = 0; i < 200 && container.getDrawable() == null; i++, Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return container;
    }

    @Test
    public void showsGifOrStillImageAndSpinsForType2() throws Exception {
        File gifFile = new File(activity.getCacheDir(), "l.gif");
        Files.write(gifFile.toPath(), GIF);
        // The duration is blank here; a GIF is expected to get no rotation at all.
        ImageView gif = show(gifFile.getPath(), "1", "");
        assertTrue(String.valueOf(gif.getDrawable()), gif.getDrawable() instanceof GifDrawable);
        assertNull(gif.getAnimation());

        File png = new File(activity.getCacheDir(), "l.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView still = show(png.getPath(), "2", "1.5");
        Drawable drawable = still.getDrawable();
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        Animation spin = still.getAnimation();
        assertTrue(spin instanceof RotateAnimation);
        // 1.5 seconds becomes 1500 ms.
        assertEquals(1500, spin.getDuration());
        assertEquals(Animation.INFINITE, spin.getRepeatCount());

        // Same image with a blank duration: the default 1000 ms.
        assertEquals(1000, show(png.getPath(), "2", "").getAnimation().getDuration());
    }
}
