/*
 * Shows a centered loading dialog on a transparent, undimmed window, with its image and animation
 * set from Config.INSTANCE. onCreate sets up the window and calls initViews, which loads the
 * configured URL with Glide as a GIF when the type is "1" and as a still image otherwise, without
 * disk caching. show then adds an endless, even spin for type "2" only. Back or a touch outside
 * cancels it.
 */
package com.syvirex.games.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.syvirex.games.config.Config;
import com.syvirex.games.naticode.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadingDialog extends Dialog {

    /**
     * Kept so initViews can pass it to Glide.with.
     */
    private Context context;
    /**
     * Null until onCreate runs initViews; show reads it afterwards.
     */
    private ImageView container;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dim flag is set but dimAmount 0 below, so nothing behind the dialog darkens.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        container = findViewById(R.id.iv_container);
        String loadingProgressBarUrl = Config.INSTANCE.getLoadingProgressBarUrl();
        // The type string is the receiver of equals, so a null type would throw a
        // NullPointerException.
        if (Config.INSTANCE.getLoadingProgressBarType().equals("1")) {
            //gif
            Glide.with(context).asGif().load(loadingProgressBarUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(container);

        } else {
            //静态图
            Glide.with(context).load(loadingProgressBarUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(container);

        }
    }

    @Override
    public void show() {
        // The first show creates the dialog and runs onCreate, so container is set before the code
        // below uses it.
        super.show();
        if (Config.INSTANCE.getLoadingProgressBarType().equals("2")) {
            String loadingDuration = Config.INSTANCE.getLoadingDuration();
            // Default spin period of one second when no duration is configured.
            long duration = 1000;
            if (!loadingDuration.isEmpty()) {
                // The duration is in seconds and may be fractional. For example "1.5" becomes 1500
                // ms and "0.25" becomes 250 ms. Text that is not a number throws
                // NumberFormatException.
                duration = (long) (Float.parseFloat(loadingDuration) * 1000);
            }
            // Pivot at half width and half height, so the image turns about its own center.
            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());//设置匀速运动
            rotate.setDuration(duration);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            rotate.setStartOffset(1);
            // setAnimation only attaches the animation; it starts when the view next draws.
            container.setAnimation(rotate);
        }

    }

}
