/*
 * Turns the push service's bind and unbind callbacks into app broadcasts that say whether push is
 * now on or off.
 */
package com.zennotec.bbs;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Hears the push service's bind and unbind results and tells MoreFragment's switch.
 */
public class PushReceiver extends PushMessageReceiver {
	@Override
	public void onBind(Context context, int errorCode) {
		// A bind with error code 0 announces opened and any other code announces closed.
		context.sendBroadcast(new Intent(errorCode == 0 ? "com.zennotec.qd.push_service_opened"
				: "com.zennotec.qd.push_service_closed"));
	}

	@Override
	public void onUnbind(Context context, int errorCode) {
		// The mirror case: a successful unbind announces closed, and a failed one announces opened
		// because the binding is still in place.
		context.sendBroadcast(new Intent(errorCode == 0 ? "com.zennotec.qd.push_service_closed"
				: "com.zennotec.qd.push_service_opened"));
	}
}
