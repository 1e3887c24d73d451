/*
 * Shows a map with two markers, the event's point with its label and title and the user's own
 * point, all taken from the start intent's extras.
 */
package com.zennotec.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;

/**
 * The event's point (lat_a, lng_a) with its label and title, and the own point (lat, lng).
 */
public class MapAct extends ActivityWithBackActionBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		MapView mapView = (MapView) findViewById(R.id.bmapView);
		Intent intent = getIntent();
		// A missing coordinate extra reads as 0, so a marker without its extras lands at latitude
		// 0, longitude 0.
		mapView.addMarker(new LatLng(intent.getDoubleExtra("lat_a", 0),
				intent.getDoubleExtra("lng_a", 0)), intent.getStringExtra("label")
				+ " " + intent.getStringExtra("title"));
		// The second marker always carries the fixed 我的位置 text, whatever the extras say.
		mapView.addMarker(new LatLng(intent.getDoubleExtra("lat", 0),
				intent.getDoubleExtra("lng", 0)), "我的位置");
	}

	@Override
	protected void parserMsg(Message msg) {
	}

	@Override
	protected String getActTitle() {
		return "地图";
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
