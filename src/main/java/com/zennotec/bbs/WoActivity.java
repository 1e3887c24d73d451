/*
 * Hosts WoFragment full-screen under a back action bar titled 我的, and reports resume and pause to
 * the statistics service.
 */
package com.zennotec.bbs;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.fragment.WoFragment;

/**
 * 我的: holds WoFragment, whose logout returns RESULT_OK.
 */
public class WoActivity extends ActivityWithBackActionBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only on first creation; after a recreation the fragment manager restores the
		// existing WoFragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new WoFragment()).commit();
		}
	}

	@Override
	protected void parserMsg(Message msg) {
	}

	@Override
	protected String getActTitle() {
		return "我的";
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
