package com.zennotec.bbs.util;

import android.util.Log;

/**
 * The app's log. Takes null, since callers log replies before checking them.
 */
public class S {
	public static void i(String msg) {
		Log.i("bbs", String.valueOf(msg));
	}
}
