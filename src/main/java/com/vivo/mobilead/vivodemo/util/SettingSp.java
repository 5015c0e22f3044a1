/*
 * Wraps the demo's private SharedPreferences file. init must be called before getInstance, which
 * returns null until then; getInt returns the given default for keys never stored.
 */
package com.vivo.mobilead.vivodemo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The demo's settings.
 */
public class SettingSp {
    private static SettingSp instance;
    private final SharedPreferences preferences;

    private SettingSp(Context context) {
        preferences = context.getSharedPreferences("vivo_demo_setting", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SettingSp(context);
    }

    public static SettingSp getInstance() {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
