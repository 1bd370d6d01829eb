package com.tellerex.wineseller.util;

public class UIUtil {
	private static long lastClickTime;

	/** True when called again within 800 ms of the previous call. */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 800;
		lastClickTime = now;
		return fast;
	}
}
