/*
 * Inflates every generated view binding in the app under the app theme and checks that each public
 * field points to the view with that id in the inflated tree. It also checks that bind() on a view
 * without the expected children fails with a message naming the missing id.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.syvirex.games.naticode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void eachBindingInflatesAndBindsItsViews() throws Exception {
        // The layouts are inflated under AppTheme, so theme attributes they use can be resolved.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (Class<?> type : new Class<?>[] {ActivityAppBinding.class, DialogBottomPermissionBinding.class,
                DialogCustomWebBinding.class, DialogCustomWebInputBinding.class, DialogInputBinding.class,
                DialogPlayerBinding.class, DialogProgressBinding.class, DialogWebBinding.class,
                DialogWebInputBinding.class, FloatHintLayoutBinding.class, PopupviewMeunBinding.class,
                SplashDialogBinding.class, WebdialogLoadingBinding.class}) {
            // Every binding class has a static inflate(LayoutInflater); it is called by reflection
            // so one loop covers them all.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, LayoutInflater.from(context));
            // Every public field of a binding is a bound view, and it must be the same instance
            // that findViewById returns from the root for its id.
            for (Field field : type.getFields()) {
                View view = (View) field.get(binding);
                assertSame(field.toString(), view, binding.getRoot().findViewById(view.getId()));
            }
        }

        // An empty RelativeLayout lacks the required children, so bind throws a
        // NullPointerException whose message gives the full resource name of iv_logo.
        NullPointerException e = assertThrows(NullPointerException.class, () -> ActivityAppBinding.bind(new RelativeLayout(context)));
        assertEquals("Missing required view with ID: " + context.getResources().getResourceName(R.id.iv_logo), e.getMessage());
    }
}
