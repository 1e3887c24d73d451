/*
 * Tests the forum tab, tab 2: the subscription list read from the dingyue table, its footer button
 * that adds a chosen board, deleting after a long press, the board map on the pager's second page
 * with its text filter, the zone screen BBSSubActivity, and the filter in ChooseLunTanAct. The
 * static helpers rows, titles, text, click, choose and boardMap are also used by BoardTopicsTest.
 * rows and click leave out header and footers, so index 0 is always the first data row.
 */
package com.zennotec.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.db.DBHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The forum tab (BBSFragment's subscriptions and board map), zone boards (BBSSubActivity) and the
 * board chooser (ChooseLunTanAct), from MainActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

	@Test
	public void subscriptionsListTheTableAndTheFooterAddsTheChosenBoardOnce() throws Exception {
		MainActivity main = TestServer.main();
		ListView lv = (ListView) TestServer.tab(main, 2).findViewById(R.id.lv);
		List<View> rows = rows(lv);
		// Eight stored subscriptions; row 7's content joins the names of its related boards.
		assertEquals(8, rows.size());
		assertEquals("青岛论坛", text(rows.get(0), R.id.tv_title));
		assertEquals("相关版块家居频道新网友必读装修团购黄岛家居商家注意", text(rows.get(7), R.id.tv_content));
		// The first data row's icon is loaded after the row appears, so the test waits for it.
		ImageView icon = (ImageView) lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.iv);
		assertTrue(TestServer.until(() -> icon.getDrawable() != null));

		lv.findViewById(R.id.btn_add_dingyue).performClick();
		Intent choose = TestServer.forResult(main, ChooseLunTanAct.class);
		Intent chosen = choose(Robolectric.buildActivity(ChooseLunTanAct.class, choose).setup().get(),
				"青岛新闻");
		// The same result is delivered twice; only one row is added, and the table holds board
		// 1301 once.
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK, chosen);
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK, chosen);
		rows = rows(lv);
		assertEquals(9, rows.size());
		assertEquals("青岛新闻", text(rows.get(8), R.id.tv_title));
		assertEquals(1, DBHandler.getInstance(main).selectTable("dingyue", "id", "1301").size());
	}

	@Test
	public void afterARecreationTheBoardMapLoadsAndTheFooterStillAddsABoard() throws Exception {
		TestServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Opens the tab before recreate, so the rebuilt activity has to restore that tab.
		TestServer.tab(controller.get(), 2);
		MainActivity main = controller.recreate().get();
		View tab = TestServer.tab(main, 2);
		boardMap(tab);
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		lv.findViewById(R.id.btn_add_dingyue).performClick();
		Intent choose = TestServer.forResult(main, ChooseLunTanAct.class);
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK,
				choose(Robolectric.buildActivity(ChooseLunTanAct.class, choose).setup().get(), "青岛新闻"));
		assertEquals("青岛新闻", text(rows(lv).get(8), R.id.tv_title));
	}

	@Test
	public void longPressShowsTheDeleteControlThatRemovesRowAndTableRow() throws Exception {
		MainActivity main = TestServer.main();
		ListView lv = (ListView) TestServer.tab(main, 2).findViewById(R.id.lv);
		// Child header+1 is the second data row, board 27; after the delete, 游山玩水 moves up to
		// index 1 and the table keeps 7 rows.
		View row = lv.getChildAt(lv.getHeaderViewsCount() + 1);
		View delete = row.findViewById(R.id.zhiding);
		assertEquals(View.GONE, delete.getVisibility());
		// The listener returns true, meaning it consumed the long press.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row,
				lv.getHeaderViewsCount() + 1, 1));
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		List<View> rows = rows(lv);
		assertEquals(7, rows.size());
		assertEquals("青岛论坛", text(rows.get(0), R.id.tv_title));
		assertEquals("游山玩水", text(rows.get(1), R.id.tv_title));
		assertTrue(DBHandler.getInstance(main).selectTable("dingyue", "id", "27").isEmpty());
		assertEquals(7, DBHandler.getInstance(main).selectTable("dingyue", null, null).size());
	}

	@Test
	public void boardMapListsZonesWithIconsFiltersBoardsAndOpensAZone() throws Exception {
		MainActivity main = TestServer.main();
		View tab = TestServer.tab(main, 2);
		ListView map = boardMap(tab);
		for (View zone : rows(map)) {
			// After loading, no zone icon still shows the jiazai drawable.
			assertNotEquals(text(zone, R.id.tv_title), R.drawable.jiazai,
					shadowOf(((ImageView) zone.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
		}
		assertEquals(R.drawable.qing_dao_lun_tan,
				shadowOf(((ImageView) rows(map).get(0).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());

		TextView search = (TextView) tab.findViewById(R.id.et_search);
		search.setText("论坛");
		// The filter keeps zones that have a matching board: 6 of the 10. iv_clear brings back all
		// 10.
		assertEquals("[青岛论坛, 教育论坛, 亲子论坛, 车迷论坛, 婚嫁论坛, 健康论坛]", titles(map).toString());
		tab.findViewById(R.id.iv_clear).performClick();
		assertEquals(10, rows(map).size());
		assertEquals("美食广场", text(rows(map).get(1), R.id.tv_title));

		click(map, 0);
		BBSSubActivity zone = TestServer.next(main, BBSSubActivity.class);
		assertEquals("青岛论坛", zone.tv_title.getText().toString());

		tab.findViewById(R.id.btn_add).performClick();
		// The add button on this tab opens FaTieAct with no board preset.
		assertEquals(null, TestServer.next(main, FaTieAct.class).board);
	}

	@Test
	public void zoneBoardsSubscribeTheUnsubscribedAndOpenABoard() throws Exception {
		MainActivity main = TestServer.main();
		View tab = TestServer.tab(main, 2);
		ListView map = boardMap(tab);
		click(map, 0);
		BBSSubActivity zone = TestServer.next(main, BBSSubActivity.class);
		List<View> boards = rows(zone.lv);
		assertEquals("[青岛论坛, 青岛新闻]", titles(zone.lv).toString());
		assertEquals("岛城新鲜事，第一时间知道。", text(boards.get(1), R.id.tv_content));
		ImageView icon = (ImageView) boards.get(1).findViewById(R.id.iv);
		assertTrue(TestServer.until(() -> icon.getDrawable() != null));
		// A board that is already subscribed hides its subscribe icon.
		assertEquals(View.GONE, boards.get(0).findViewById(R.id.iv_dingyue).getVisibility());
		View subscribe = boards.get(1).findViewById(R.id.iv_dingyue);
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		subscribe.performClick();
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		ContentValues stored = DBHandler.getInstance(zone).selectTable("dingyue", "id", "1301").get(0);
		assertEquals("http://pic.forum.example/p/club/icon/1301.jpg", stored.getAsString("board_icon"));
		// A freshly bound row for the now-subscribed board hides the icon.
		assertEquals(View.GONE, rows(zone.lv).get(1).findViewById(R.id.iv_dingyue).getVisibility());

		click(zone.lv, 1);
		BBSActivity board = TestServer.next(zone, BBSActivity.class);
		assertEquals("青岛新闻", board.tv_act_title.getText().toString());
	}

	@Test
	public void chooserFiltersBoardsByTypedTextAndRestoresZones() throws Exception {
		TestServer.start();
		ChooseLunTanAct act = Robolectric.buildActivity(ChooseLunTanAct.class).setup().get();
		ExpandableListAdapter zones = act.elv.getExpandableListAdapter();
		// 10 zones, with two boards in zone 0. The filter keeps only zones with a matching board
		// and only those boards, and expands them; text with no match leaves no groups; empty text
		// restores all 10.
		assertTrue(TestServer.until(() -> zones.getGroupCount() == 10));
		assertEquals(2, zones.getChildrenCount(0));
		act.et_search.setText("论坛");
		assertEquals(6, zones.getGroupCount());
		for (int g = 0; g < 6; g++) {
			assertEquals(1, zones.getChildrenCount(g));
			assertTrue(((ContentValues) zones.getChild(g, 0)).getAsString("title").contains("论坛"));
		}
		assertTrue(act.elv.isGroupExpanded(0));
		act.et_search.setText("没有这个");
		assertEquals(0, zones.getGroupCount());
		act.et_search.setText("");
		assertEquals(10, zones.getGroupCount());
		assertEquals("家居在线", ((ContentValues) zones.getGroup(7)).getAsString("zone"));
		assertEquals(2, zones.getChildrenCount(7));
	}

	/** Opens the chooser's zones until board title shows, taps it and returns the result. */
	static Intent choose(ChooseLunTanAct act, String title) throws Exception {
		ExpandableListAdapter zones = act.elv.getExpandableListAdapter();
		assertTrue(TestServer.until(() -> zones.getGroupCount() > 0));
		for (int g = 0; g < zones.getGroupCount(); g++) {
			for (int c = 0; c < zones.getChildrenCount(g); c++) {
				if (title.equals(((ContentValues) zones.getChild(g, c)).getAsString("title"))) {
					// A child has a flat list position only while its group is expanded.
					act.elv.expandGroup(g);
					int flat = act.elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// Passes the flat position and an id of 0. The chooser must finish with
					// RESULT_OK, and its result intent is returned; a title that no board has
					// fails with an AssertionError naming it.
					act.elv.performItemClick(zones.getChildView(g, c, false, null, act.elv), flat, 0);
					assertTrue(act.isFinishing());
					assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
					return shadowOf(act).getResultIntent();
				}
			}
		}
		throw new AssertionError(title);
	}

	/** The list's rows, header and footer left out, as its adapter binds them. */
	/** The board map of tab 论坛, chosen by its button, once its 10 zones are there. */
	static ListView boardMap(View tab) throws Exception {
		tab.findViewById(R.id.rb2).performClick();
		// The map list is the pager's child view 1.
		ListView map = (ListView) ((ViewGroup) tab.findViewById(R.id.viewPager)).getChildAt(1);
		assertTrue(TestServer.until(() -> rows(map).size() == 10));
		return map;
	}

	static List<View> rows(ListView lv) {
		List<View> rows = new ArrayList<View>();
		// Spans from the header count up to the count minus footers: with 1 header, 8 rows and 1
		// footer the count is 10, so i runs from 1 to 8. Each row is bound fresh with a null
		// convertView, so the rows show current adapter data rather than the views on screen.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			rows.add(lv.getAdapter().getView(i, null, lv));
		}
		return rows;
	}

	static List<String> titles(ListView lv) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(lv)) {
			titles.add(text(row, R.id.tv_title));
		}
		return titles;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row i (header left out) as the list passes it on. */
	static void click(ListView lv, int i) {
		// Adds the header count to i and requires a non-null item there; the same position is
		// passed as the id.
		int position = lv.getHeaderViewsCount() + i;
		assertFalse(lv.getAdapter().getItem(position) == null);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}
}
