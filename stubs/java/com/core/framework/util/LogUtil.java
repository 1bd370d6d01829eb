// Stand-in for com.core.framework (not served): writes debug lines to Logcat.
package com.core.framework.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "wineseller";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }
}
