/*
 * Checks BarUtils on real activity windows and on a dialog window. setBarByOrientation always
 * hides both system bars and uses short-edge cutout mode. In portrait it paints the status bar
 * black; in landscape it makes the bar transparent and sets FLAG_FULLSCREEN. setImmersiveBar sets
 * the sticky immersive flags on any window.
 */
package com.syvirex.games.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.syvirex.games.StartApp;
import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BarUtilsTest {

    /**
     * Starts a new activity under the current qualifiers, applies setBarByOrientation and checks
     * the settings both orientations share: status and navigation bars are not requested visible,
     * and the cutout mode is short edges.
     */
    private static Window setBarByOrientation() {
        Activity activity = StartApp.start(new Intent(Intent.ACTION_MAIN)).get();
        BarUtils.Companion.setBarByOrientation(activity);
        Window window = activity.getWindow();
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        assertEquals(0, window.getInsetsController().getRequestedVisibleTypes() & bars);
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode);
        return window;
    }

    @Test
    public void portraitBlackBarLandscapeFullScreenWindowImmersive() {
        Window portrait = setBarByOrientation();
        // In the default portrait configuration, the status bar takes the app's black color.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.black), portrait.getStatusBarColor());

        // The "+land" qualifier applies to activities started afterwards, so the second window is
        // laid out in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Window landscape = setBarByOrientation();
        assertEquals(Color.TRANSPARENT, landscape.getStatusBarColor());
        assertEquals(FLAG_FULLSCREEN, landscape.getAttributes().flags & FLAG_FULLSCREEN);

        // A plain Dialog window shows setImmersiveBar also works outside an activity: all three
        // immersive flags set, a transparent status bar and short-edge cutout mode.
        Window window = new Dialog(RuntimeEnvironment.getApplication()).getWindow();
        BarUtils.Companion.setImmersiveBar(window);
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, window.getDecorView().getSystemUiVisibility() & immersive);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode);
    }
}
