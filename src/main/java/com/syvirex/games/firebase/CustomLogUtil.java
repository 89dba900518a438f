/*
 * Writes debug-level log lines only when the core module's BuildConfig.DEBUG is true; the
 * one-argument form always uses the tag "api---".
 */
package com.syvirex.games.firebase;

import android.util.Log;

import com.syvirex.games.core.BuildConfig;

public class CustomLogUtil {
    public static void d(String msg){
        if (BuildConfig.DEBUG) {
            Log.d("api---",msg);
        }
    }
    public static void d(String tag,String msg){
        if (BuildConfig.DEBUG) {
            Log.d(tag,msg);
        }
    }
}
