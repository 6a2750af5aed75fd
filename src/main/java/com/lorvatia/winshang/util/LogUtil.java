/*
 * Verbose and info logging that also accept a null message.
 */
package com.lorvatia.winshang.util;

import android.util.Log;

/**
 * Logging shortcuts.
 */
public class LogUtil {

	public static void v(String tag, String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.v(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
