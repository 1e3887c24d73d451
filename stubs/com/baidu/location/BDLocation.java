package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

/**
 * Stand-in for the location SDK's fix: the device position from Android's location service,
 * with the address and city that Android's Geocoder gives for it.
 */
public class BDLocation {
	private double latitude, longitude;
	private String addrStr = "", city = "";

	BDLocation(Context context, Location fix) {
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		try {
			List<Address> res = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (res != null && res.size() > 0) {
				addrStr = res.get(0).getAddressLine(0);
				city = res.get(0).getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
