package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the location SDK's client (a device): start() reports the last position that
 * Android's location service knows, or null when it knows none, to the listener on the main
 * thread.
 */
public class LocationClient {
	private Context context;
	private BDLocationListener listener;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		for (String provider : lm.getProviders(true)) {
			if (fix == null) {
				fix = lm.getLastKnownLocation(provider);
			}
		}
		final BDLocation location = fix == null ? null : new BDLocation(context, fix);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveLocation(location);
			}
		});
	}
}
