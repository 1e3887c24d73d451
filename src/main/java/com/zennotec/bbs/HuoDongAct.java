/*
 * Hosts the 活动 event list inside a RefreshListViewWithADFragment. It passes the list address and
 * two flags as fragment arguments, and reports resume and pause to the statistics service.
 */
package com.zennotec.bbs;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.fragment.RefreshListViewWithADFragment;

/**
 * The 活动 list, without ads or search bar.
 */
public class HuoDongAct extends ActivityWithBackActionBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment it already holds. Adding
		// here every time would stack a second list on top of it.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			// The title query parameter is filled in with 活动, the same word the action bar shows.
			args.putString("url", String.format(
					"http://club.bbs-portal.example/imobile/index.php?title=%s", "活动"));
			args.putBoolean("IS_LOAD_DATA", true);
			args.putBoolean("IS_HIDE_SEARCHBAR", true);
			RefreshListViewWithADFragment fragment = new RefreshListViewWithADFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	protected void parserMsg(Message msg) {
	}

	@Override
	protected String getActTitle() {
		return "活动";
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
