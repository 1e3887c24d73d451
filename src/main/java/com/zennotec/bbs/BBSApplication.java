/*
 * Application start-up sets the image loader's defaults, and startLocation offers a one-call
 * position request. Activities reach it through their application object.
 */
package com.zennotec.bbs;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BBSApplication extends Application {

	public interface LocationCallback {
		void locationSuccess(BDLocation location);

		void locationFaild();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialised once here, so every later displayImage call in the app inherits memory and
		// disk caching without passing its own options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(options).build());
	}

	/**
	 * Asks for the device position once and reports it to callback.
	 */
	public void startLocation(final LocationCallback callback) {
		// A fresh client is built on each call, each with its own listener bound to the given
		// callback.
		LocationClient client = new LocationClient(this);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null location is turned into locationFaild, so callers never receive a null in
				// locationSuccess.
				if (location == null) {
					callback.locationFaild();
				} else {
					callback.locationSuccess(location);
				}
			}
		});
		client.start();
	}
}
