/*
 * Static string store over one private SharedPreferences file; initPreferences must run first, or
 * both accessors hit a null field.
 */
package com.syvirex.games.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）
 */
public class PreferencesUtils {
    private static SharedPreferences preferences;

    public static void initPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Missing keys return the empty default rather than null.
        return preferences.getString(key, "");
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
