package com.zennotec.bbs.util;

import com.baidu.mapapi.model.LatLng;

public class LocationHelper {
	/**
	 * Great-circle distance as text, e.g. "1.3km"; empty while the own position (from) is unknown.
	 */
	public static String getKMDistance(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return "";
		}
		double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1)
				* Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(to.longitude - from.longitude) / 2), 2);
		double km = 2 * 6371 * Math.asin(Math.sqrt(a));
		return String.format("%.1fkm", km);
	}
}
