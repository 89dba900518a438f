/*
 * Configures an activity's or window's system bars for full-screen play. Each path first tries, by
 * reflection, to set the window's cutout mode to short edges, and reflection errors are only
 * printed. It then either hides the bars through WindowInsetsController on Android R and later, or
 * sets systemUiVisibility flags on older versions. setBarByOrientation picks the portrait or
 * landscape setup from the current configuration.
 */
package com.syvirex.games.utils

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.syvirex.games.naticode.R

class BarUtils {

    companion object {

        /**
         * Sets the status bar color before changing the layout; the
         * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added later is what lets that color show.
         */
        fun setBar(activity: Activity) {
            setBarColor(activity)
            setPortraitBar(activity)
        }

        /**
         * 设置状态栏颜色
         *
         */
        private fun setBarColor(activity: Activity) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.black)
        }

        /**
         * Reflection is used here because the cutout field exists only from Android P. On older
         * versions NoSuchFieldException is caught and printed, and the code continues to the bar
         * settings.
         */
        fun setPortraitBar(activity: Activity) {
            val window: Window = activity.window
            try {
                val layoutParams = window.attributes
                //layoutInDisplayCutoutMode
                val layoutInDisplayCutoutMode =
                    layoutParams.javaClass.getField("layoutInDisplayCutoutMode")
                //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                val mode = layoutParams.javaClass
                    .getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES")
                layoutInDisplayCutoutMode.setInt(layoutParams, mode.getInt(null))
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            //控制状态栏/导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                window.insetsController?.apply {
                    hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())

                    // 用户通过边缘滑动手势可以临时将状态栏/导航栏带出。隐藏后, 一段时间后状态栏/导航栏重新隐藏,
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }else{
                //全屏
                val flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                window.decorView.systemUiVisibility = flag
            }

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }


        /**
         * Below R, unlike setPortraitBar, this also hides the navigation and status bars; on every
         * version it sets FLAG_FULLSCREEN and a transparent status bar.
         */
        fun setLandscapeBar(activity: Activity) {
            val window: Window = activity.window
            try {
                val layoutParams = window.attributes
                //layoutInDisplayCutoutMode
                val layoutInDisplayCutoutMode =
                    layoutParams.javaClass.getField("layoutInDisplayCutoutMode")
                //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                val mode = layoutParams.javaClass
                    .getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES")
                layoutInDisplayCutoutMode.setInt(layoutParams, mode.getInt(null))
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            //控制状态栏/导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                window.insetsController?.apply {
                    hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    // 用户通过边缘滑动手势可以临时将状态栏/导航栏带出。隐藏后, 一段时间后状态栏/导航栏重新隐藏,
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.statusBarColor = Color.TRANSPARENT
            }else{
                //全屏
                var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                // Adds the sticky immersive flag through reflection; if the field is missing, the
                // remaining flags are still applied.
                try {
                    val stickyField  = View::class.java.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY")
                    flag = flag or stickyField.getInt(null)
                } catch (e:Exception)  {
                    e.printStackTrace()
                }

                window.decorView.systemUiVisibility = flag
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.statusBarColor = Color.TRANSPARENT
            }
        }

        /**
         * Takes a Window, so it also works for windows that do not belong to an activity. It has
         * no R branch and always uses systemUiVisibility. Because everything sits in one try, a
         * missing sticky field skips the decor flags, the bar-background flag and the transparent
         * color.
         */
        fun setImmersiveBar(window: Window) {
            try {
                val layoutParams = window.attributes
                // Checks the SDK level first, so the cutout reflection runs only on Android P and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //layoutInDisplayCutoutMode
                    val layoutInDisplayCutoutMode = layoutParams.javaClass.getField("layoutInDisplayCutoutMode")
                    //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    val mode = layoutParams.javaClass.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES")
                    layoutInDisplayCutoutMode.setInt(layoutParams, mode.getInt(null)) //设置刘海占位
                }

                //全屏
                var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                val stickyField  = View::class.java.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY")
                flag = flag or stickyField.getInt(null)
                window.getDecorView().systemUiVisibility = flag
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        /**
         * Undefined or other orientations leave the window unchanged.
         */
        fun setBarByOrientation(activity: Activity){
            when (activity.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    //竖屏
                    setBar(activity)
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    //横屏
                    setLandscapeBar(activity)
                }
                else -> {
                }
            }
        }


    }
}
