package com.zennotec.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The search bar of the 头条 list in the 热帖 tab.
	 */
	static View home(MainActivity main) throws Exception {
		return HotTopicsTest.page((ViewPager) TestServer.tab(main, 1).findViewById(R.id.viewPager), 0);
	}

	/**
	 * Types query into the bar and sends it with the search key (or taps the icon).
	 */
	static void search(View bar, String query, boolean key) {
		EditText et = (EditText) bar.findViewById(R.id.et_search);
		et.setText(query);
		if (key) {
			et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		} else {
			bar.findViewById(R.id.iv_search).performClick();
		}
	}

	/**
	 * The rows of the results (-1 while a title lacks the query), each checked: the query
	 * highlighted in the title, the board and the author shown.
	 */
	static int results(SearchResultAct act, String query, String board) {
		ListView lv = (ListView) act.findViewById(R.id.lv);
		int rows = lv.getAdapter().getCount() - lv.getHeaderViewsCount();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			Spanned title = (Spanned) ((TextView) row.findViewById(R.id.tv)).getText();
			int start = title.toString().indexOf(query);
			if (start < 0) {
				return -1;
			}
			Object[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
			assertEquals(1, spans.length);
			assertEquals(start, title.getSpanStart(spans[0]));
			assertEquals(start + query.length(), title.getSpanEnd(spans[0]));
			if (board != null) {
				assertEquals(board, ((TextView) row.findViewById(R.id.tv_bankuai)).getText().toString());
			}
			assertTrue(((TextView) row.findViewById(R.id.tv_author)).getText().toString()
					.matches("作者：\\w+"));
		}
		return rows;
	}

	@Test
	public void homeSearchHighlightsPagesSearchesAgainAndOpensTopic() throws Exception {
		MainActivity main = TestServer.main();
		View bar = home(main);
		search(bar, "啤酒", false);
		assertEquals("啤酒", ((ContentValues) shadowOf(main).getNextStartedActivity()
				.getParcelableExtra("data")).getAsString("query"));
		search(bar, "青岛", true);
		final SearchResultAct act = TestServer.next(main, SearchResultAct.class);
		assertTrue(TestServer.until(() -> results(act, "青岛", "青岛论坛") == 20));
		// the end of a full page loads the next
		final ListView lv = (ListView) act.findViewById(R.id.lv);
		lv.setSelection(lv.getAdapter().getCount() - 1);
		assertTrue(TestServer.until(() -> results(act, "青岛", "青岛论坛") > 20));
		// a new query from the results' own bar
		search(lv, "啤酒", true);
		assertTrue(TestServer.until(() -> results(act, "啤酒", "青岛论坛") == 2));
		// a result opens its topic
		int first = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, 0);
		ContentValues topic = TestServer.next(act, NewsDetialAct.class).getIntent()
				.getParcelableExtra("data");
		assertEquals("2", topic.getAsString("board_id"));
		assertTrue(topic.getAsString("title").contains("啤酒"));
		// a query that no title has empties the list
		search(lv, "火星", true);
		assertTrue(TestServer.until(() -> results(act, "火星", null) == 0));
	}

	@Test
	public void boardSearchKeepsToTheBoard() throws Exception {
		MainActivity main = TestServer.main();
		ListView boards = (ListView) TestServer.tab(main, 2).findViewById(R.id.lv);
		int row = boards.getHeaderViewsCount() + 1;
		boards.performItemClick(boards.getAdapter().getView(row, null, boards), row, 0);
		BBSActivity board = TestServer.next(main, BBSActivity.class);
		View bar = board.findViewById(R.id.search_p);
		search(bar, "", true);
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		search(bar, "攻略", true);
		final SearchResultAct act = TestServer.next(board, SearchResultAct.class);
		assertEquals("27", ((ContentValues) act.getIntent().getParcelableExtra("data"))
				.getAsString("board"));
		assertTrue(TestServer.until(() -> results(act, "攻略", "美食广场") == 1));
		// an ampersand stays in the query
		search(act.findViewById(R.id.lv), "攻略&x", true);
		assertTrue(TestServer.until(() -> results(act, "攻略&x", null) == 0));
		// the same query from the home bar finds more than that board's
		search(home(main), "攻略", true);
		final SearchResultAct all = TestServer.next(main, SearchResultAct.class);
		assertTrue(TestServer.until(() -> results(all, "攻略", null) > 1));
	}
}
