package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's view (a map renderer, which can't be had): it lists the points it
 * is given, one line each, instead of drawing them on a map.
 */
public class MapView extends TextView {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMarker(LatLng point, String label) {
		append(label + "  (" + point.latitude + ", " + point.longitude + ")\n");
	}
}
