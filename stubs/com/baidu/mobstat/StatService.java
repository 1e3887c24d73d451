package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which can't be had: it logs each screen's resume and pause
 * instead of reporting them.
 */
public class StatService {
	public static void onResume(Context context) {
		Log.d("StatService", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "pause " + context.getClass().getSimpleName());
	}
}
