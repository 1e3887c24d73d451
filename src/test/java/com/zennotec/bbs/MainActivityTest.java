/*
 * A Robolectric test that launches MainActivity through TestServer, checks the four tab labels in
 * order, then checks each tab's screen. The tab at index 3 is found visible first with its events
 * list loaded, the hot topics tab shows twelve category buttons, the boards tab shows eight rows
 * and the last tab shows its account row.
 */
package com.zennotec.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsFourTabsEachWithItsScreen() throws Exception {
		MainActivity main = TestServer.main();
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		String[] labels = { "去玩", "热帖", "论坛", "更多" };
		// Each tab view carries its label in a TextView with the id tv.
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv))
					.getText().toString());
		}
		// 去玩 first: the events list, filled from the server
		final View tab3 = main.findViewById(R.id.tab3);
		assertEquals(View.VISIBLE, tab3.getVisibility());
		// The events tab is the one already showing, so its list fills without being chosen.
		assertTrue(TestServer.until(() -> ((ListView) tab3.findViewById(R.id.lv)).getAdapter()
				.getCount() > 10));
		// 热帖: twelve categories, 头条 loaded
		final View tab1 = TestServer.tab(main, 1);
		assertEquals(12, ((RadioGroup) tab1.findViewById(R.id.radioGroup)).getChildCount());
		// This count includes header and footer views, so more than 20 holds once one full page of
		// 20 rows is loaded.
		assertTrue(TestServer.until(() -> ((ListView) tab1.findViewById(R.id.lv)).getAdapter()
				.getCount() > 20));
		// 论坛: the eight subscribed boards that DBHelper seeds
		ListView boards = (ListView) TestServer.tab(main, 2).findViewById(R.id.lv);
		// Header and footer views are left out so only board rows are counted.
		assertEquals(8, boards.getAdapter().getCount() - boards.getHeaderViewsCount()
				- boards.getFooterViewsCount());
		// 更多: the settings rows
		assertEquals(View.VISIBLE, TestServer.tab(main, 3).findViewById(R.id.tv_account)
				.getVisibility());
	}
}
