/*
 * Shows the about screen with the app name and the installed version, and reports resume and pause
 * to the statistics service.
 */
package com.zennotec.bbs;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

public class AboutUsAct extends ActivityWithBackActionBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_act_layout);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The version comes from the package manager's entry for this package; if that lookup
		// throws, the exception is printed and the text view keeps whatever the layout gave it.
		try {
			tv_version.setText(getString(R.string.app_name) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parserMsg(Message msg) {
	}

	@Override
	protected String getActTitle() {
		return "关于我们";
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
