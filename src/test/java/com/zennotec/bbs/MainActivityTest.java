package com.zennotec.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsFourTabsEachWithItsScreen() throws Exception {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		String[] labels = { "去玩", "热帖", "论坛", "更多" };
		int[] contents = { R.id.tab3, R.id.tab1, R.id.tab2, R.id.tab4 };
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv))
					.getText().toString());
		}
		// 去玩 first: the events list, filled from the server
		final View tab3 = main.findViewById(R.id.tab3);
		assertEquals(View.VISIBLE, tab3.getVisibility());
		assertTrue(TestServer.until(() -> ((ListView) tab3.findViewById(R.id.lv)).getAdapter()
				.getCount() > 10));

		// 热帖: twelve categories, 头条 loaded
		final View tab1 = show(main, tabs, 1, contents);
		assertEquals(12, ((RadioGroup) tab1.findViewById(R.id.radioGroup)).getChildCount());
		assertTrue(TestServer.until(() -> ((ListView) tab1.findViewById(R.id.lv)).getAdapter()
				.getCount() > 20));
		// 论坛: the eight subscribed boards that DBHelper seeds
		ListView boards = (ListView) show(main, tabs, 2, contents).findViewById(R.id.lv);
		assertEquals(8, boards.getAdapter().getCount() - boards.getHeaderViewsCount()
				- boards.getFooterViewsCount());
		// 更多: the settings rows
		assertEquals(View.VISIBLE, show(main, tabs, 3, contents).findViewById(R.id.tv_account)
				.getVisibility());
	}

	private View show(MainActivity main, TabWidget tabs, int tab, int[] contents)
			throws Exception {
		tabs.getChildTabViewAt(tab).performClick();
		TestServer.until(() -> true);
		for (int j = 0; j < 4; j++) {
			assertEquals(tab == j ? View.VISIBLE : View.GONE,
					main.findViewById(contents[j]).getVisibility());
		}
		return main.findViewById(contents[tab]);
	}
}
