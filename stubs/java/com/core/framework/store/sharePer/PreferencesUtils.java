// Stand-in for com.core.framework (not served): key-only access to the app's one SharedPreferences (the default file).
package com.core.framework.store.sharePer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtils {
    private static SharedPreferences sp;

    /** Called by MyApplication.onCreate before the init hooks. */
    public static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
