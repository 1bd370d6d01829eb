// Stand-in for com.core.framework (not served): app version, phone number check and dialing, date and price texts.
package com.core.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtil {
    /** {versionName, versionCode}. */
    public static String[] getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (Exception e) {
            return new String[]{"", "0"};
        }
    }

    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    public static void callPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** A server date-time as "yyyy-MM-dd HH:mm"; text that does not parse is returned as it is. */
    public static String formatTime(String time) {
        if (time == null) return "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            return f.format(f.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    public static String formatDate(String time) {
        return formatTime(time);
    }

    public static void setTimeText(TextView view, String time, String prefix, boolean flag) {
        view.setText(prefix + formatTime(time));
    }

    public static void setPriceText(TextView view, String price, String prefix, boolean flag) {
        view.setText(prefix + price);
    }
}
