// Stand-in for com.core.framework (not served): screen size in pixels from DisplayMetrics.
package com.core.framework.app.devInfo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenSize(activity)[0];
    }
}
