package com.tellerex.wineseller.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The duration is Toast.LENGTH_SHORT/LENGTH_LONG; any other value shows a short toast.
 * A null context (a detached fragment's activity) shows nothing.
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		if (context != null)
			show(context, context.getString(resId));
	}

	public static void show(Context context, String msg, int duration) {
		if (context != null)
			Toast.makeText(context, msg, duration).show();
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(Context context, String msg, int duration) {
		show(context, msg, duration);
	}

	public static void showToastRes(Context context, int resId) {
		show(context, resId);
	}
}
