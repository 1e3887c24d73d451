/*
 * Base activity that hides the action bar's home icon and title and fills the bar with the view
 * the subclass builds.
 */
package com.zennotec.bbs;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity whose action bar shows the subclass's own view.
 */
public abstract class WActionBarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(getCustomActionBarView(), new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Called from onCreate right after the base onCreate and before the subclass's own onCreate
	 * body continues, so it must not rely on fields that body sets.
	 */
	protected abstract View getCustomActionBarView();
}
