package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK, whose service can't be had: binding (with an api key) and unbinding
 * succeed at once, and the result goes to the app's PushMessageReceiver as the service would
 * report it.
 */
public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static void startWork(Context context, int loginType, String apiKey) {
		report(context, "bind", apiKey == null || apiKey.length() == 0 ? 1 : 0);
	}

	public static void stopWork(Context context) {
		report(context, "unbind", 0);
	}

	private static void report(Context context, String method, int errorCode) {
		context.sendBroadcast(new Intent(ACTION_RECEIVE)
				.setPackage(context.getPackageName()).putExtra("method", method)
				.putExtra("errorCode", errorCode));
	}
}
