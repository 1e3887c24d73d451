package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in base of the app's push receiver: hands the push stand-in's bind and unbind results
 * (errorCode 0 = success) on to the subclass.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		int errorCode = intent.getIntExtra("errorCode", 0);
		if ("bind".equals(intent.getStringExtra("method"))) {
			onBind(context, errorCode);
		} else {
			onUnbind(context, errorCode);
		}
	}

	public abstract void onBind(Context context, int errorCode);

	public abstract void onUnbind(Context context, int errorCode);
}
