package com.zennotec.bbs;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.fragment.GoWhereFragment;
import com.zennotec.bbs.fragment.MoreFragment;
import com.zennotec.bbs.fragment.ShouYeFragment;
import com.zennotec.bbs.fragment.TabFragment;

/**
 * The launcher: TabFragment (from the layout, so the activity's first fragment) with 去玩
 * (GoWhereFragment), 热帖 (ShouYeFragment), 论坛 (BBSFragment, in TabFragment's layout) and 更多
 * (MoreFragment) in its tabs' containers.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_new_layout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.tab1, new ShouYeFragment())
					.add(R.id.tab4, new MoreFragment()).commit();
			getFragmentManager().beginTransaction()
					.add(R.id.tab3, new GoWhereFragment()).commit();
		}
	}

	public void setTabPointVisibilty(boolean flag) {
		((TabFragment) getSupportFragmentManager().findFragmentById(
				R.id.content_frame)).setTabPointVisibilty(flag);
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
