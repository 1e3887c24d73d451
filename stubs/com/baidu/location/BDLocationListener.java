package com.baidu.location;

/**
 * Stand-in for the location SDK's listener; location is null when the device has no position.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
