/*
 * Tests the board screen BBSActivity and the new-topic screen FaTieAct. Each test either opens a
 * board from the subscription list on tab 2 or builds BBSActivity from an intent carrying id and
 * title. It then waits for the page lists to fill and compares their topic ids with what the
 * server returns for the same board, order and page. page reads the three page lists from
 * pageData, tids reads each row's tag, and server fetches the JSON list directly; row helpers come
 * from ForumTabTest.
 */
package com.zennotec.bbs;

import static com.zennotec.bbs.ForumTabTest.click;
import static com.zennotec.bbs.ForumTabTest.rows;
import static com.zennotec.bbs.ForumTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.db.DBHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A board's topics (BBSActivity) and a new topic (FaTieAct), from MainActivity against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTopicsTest {

	@Test
	public void boardShowsEachOrderFromTheServerPinnedNextPageAndOpensATopic() throws Exception {
		MainActivity main = TestServer.main();
		click((ListView) TestServer.tab(main, 2).findViewById(R.id.lv), 0);
		BBSActivity board = TestServer.next(main, BBSActivity.class);
		// The first subscription row is board 2.
		assertEquals("青岛论坛", board.tv_act_title.getText().toString());
		// Only page 0 loads at first; the 最新 list stays empty until its button is tapped.
		ListView update = page(board, 0), time = page(board, 1);
		assertTrue(TestServer.until(() -> rows(update).size() == 20));
		assertEquals(server("update", 1), tids(update));
		assertTrue(tids(update).contains("101"));
		// Rows are tagged with their topic values; here only topics 101 and 102 show the pinned
		// mark.
		for (View row : rows(update)) {
			String tid = ((ContentValues) row.getTag()).getAsString("tid");
			boolean pinned = tid.equals("101") || tid.equals("102");
			assertEquals(pinned ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_ding).getVisibility());
		}
		assertEquals(0, rows(time).size());

		board.findViewById(R.id.rb2).performClick();
		assertTrue(TestServer.until(() -> rows(time).size() == 20));
		assertEquals(server("time", 1), tids(time));
		((ViewPager) board.findViewById(R.id.viewPager)).setCurrentItem(2);
		ListView hot = page(board, 2);
		assertTrue(TestServer.until(() -> rows(hot).size() == 20));
		assertEquals(server("hot", 1), tids(hot));

		// Selecting the last position brings the end into view, and the list appends page 2 after
		// the first 20 rows.
		hot.setSelection(hot.getCount() - 1);
		assertTrue(TestServer.until(() -> rows(hot).size() > 20));
		assertEquals(server("hot", 2), tids(hot).subList(20, rows(hot).size()));

		click(hot, 0);
		ContentValues topic = TestServer.next(board, NewsDetialAct.class).getIntent()
				.getParcelableExtra("data");
		// The opened topic carries the row's tid as topic_id, together with the board's id.
		assertEquals(tids(hot).get(0), topic.getAsString("topic_id"));
		assertEquals("2", topic.getAsString("board_id"));
	}

	@Test
	public void aTurnedBoardLoadsTheChosenOrder() throws Exception {
		TestServer.start();
		BBSActivity board = Robolectric.buildActivity(BBSActivity.class, new Intent().putExtra("data",
				TestServer.values("id", "2", "title", "青岛论坛"))).setup().recreate().get();
		board.findViewById(R.id.rb2).performClick();
		ViewPager pager = (ViewPager) board.findViewById(R.id.viewPager);
		ListView time = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		assertTrue(TestServer.until(() -> rows(time).size() == 20));
	}

	@Test
	public void subscribeIconStoresTheBoardOnceAndWriteIconOpensFaTieForIt() throws Exception {
		TestServer.start();
		Intent intent = new Intent().putExtra("data", TestServer.values("id", "1402", "title", "楼市杂谈",
				"board_describe", "买房卖房", "board_icon", "http://pic.forum.example/p/club/icon/1402.jpg"));
		BBSActivity board = Robolectric.buildActivity(BBSActivity.class, intent).setup().get();
		View bar = board.getActionBar().getCustomView();
		// The first tap stores the board without a toast; the second shows 已收藏 and adds no second
		// row.
		bar.findViewById(R.id.iv_dingyue).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		bar.findViewById(R.id.iv_dingyue).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		List<ContentValues> stored = DBHandler.getInstance(board).selectTable("dingyue", "id", "1402");
		assertEquals(1, stored.size());
		assertEquals("楼市杂谈", stored.get(0).getAsString("title"));

		bar.findViewById(R.id.iv_fatie).performClick();
		FaTieAct fatie = TestServer.next(board, FaTieAct.class);
		assertEquals("1402", fatie.board.getAsString("id"));
		assertEquals("楼市杂谈", fatie.choose_luntan.getText().toString());
	}

	@Test
	public void searchBarRefusesAnEmptyQueryAndSearchesWithinTheBoard() throws Exception {
		MainActivity main = TestServer.main();
		click((ListView) TestServer.tab(main, 2).findViewById(R.id.lv), 1);
		BBSActivity board = TestServer.next(main, BBSActivity.class);
		// An empty query gives a toast and starts no activity.
		board.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(board).getNextStartedActivity());
		board.et_search.setText("蛤蜊");
		board.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = shadowOf(board).getNextStartedActivity();
		assertEquals(SearchResultAct.class.getName(), search.getComponent().getClassName());
		ContentValues query = search.getParcelableExtra("data");
		assertEquals("蛤蜊", query.getAsString("query"));
		// The second subscription row is board 27, so the search carries that board.
		assertEquals("27", query.getAsString("board"));
	}

	@Test
	public void newTopicInAChosenBoardIsStoredAndFirstInItsNewestList() throws Exception {
		MainActivity main = TestServer.main();
		TestServer.tab(main, 2).findViewById(R.id.btn_add).performClick();
		FaTieAct fatie = TestServer.next(main, FaTieAct.class);
		fatie.choose_luntan.performClick();
		Intent choose = TestServer.forResult(fatie, ChooseLunTanAct.class);
		// Builds the chooser from the intent FaTieAct started, picks 游山玩水 through
		// ForumTabTest.choose, and returns the result to FaTieAct.
		shadowOf(fatie).receiveResult(choose, Activity.RESULT_OK, ForumTabTest.choose(
				Robolectric.buildActivity(ChooseLunTanAct.class, choose).setup().get(), "游山玩水"));
		assertEquals("游山玩水", fatie.choose_luntan.getText().toString());
		// nanoTime makes the subject unique, so the first row of 最新 can only match this post.
		String subject = "灵山岛露营 " + System.nanoTime();
		fatie.et_title.setText(subject);
		fatie.et_content.setText("帐篷要带防风绳。");
		// Logs in before the commit; without a session, the commit opens LoginAct instead, as the
		// next test shows.
		TestServer.login("haibin", "pass123");
		fatie.findViewById(R.id.btn_commit).performClick();
		assertTrue(TestServer.until(fatie::isFinishing));
		assertEquals("发帖成功！", ShadowToast.getTextOfLatestToast());

		// 51 is the id given here for 游山玩水, the board the topic was posted to.
		Intent intent = new Intent().putExtra("data", TestServer.values("id", "51", "title", "游山玩水"));
		BBSActivity board = Robolectric.buildActivity(BBSActivity.class, intent).setup().get();
		board.findViewById(R.id.rb2).performClick();
		ListView time = page(board, 1);
		assertTrue(TestServer.until(() -> rows(time).size() > 0));
		assertEquals(subject, text(rows(time).get(0), R.id.tv_title));
		assertEquals("haibin", text(rows(time).get(0), R.id.tv_name));
	}

	@Test
	public void newTopicNeedsBoardSubjectContentAndLoginAndShowsTheServersRefusal() throws Exception {
		MainActivity main = TestServer.main();
		TestServer.tab(main, 2).findViewById(R.id.btn_add).performClick();
		FaTieAct fatie = TestServer.next(main, FaTieAct.class);
		View commit = fatie.findViewById(R.id.btn_commit);
		// Checks come in a fixed order: board, subject, content, then login.
		commit.performClick();
		assertEquals("请选择论坛", ShadowToast.getTextOfLatestToast());
		// Sets the board by calling onActivityResult directly, without opening the chooser.
		fatie.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data",
				TestServer.values("id", "2", "title", "青岛论坛")));
		commit.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		fatie.et_title.setText("标题");
		commit.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		fatie.et_content.setText("内容");
		commit.performClick();
		TestServer.next(fatie, LoginAct.class);
		assertFalse(fatie.isFinishing());

		// With saved credentials the commit logs in first; a wrong password gives the server's
		// refusal, closes the progress dialog and leaves the screen open.
		fatie.getSharedPreferences("login_r", 0).edit().putString("username", "haibin")
				.putString("password", "wrong").commit();
		commit.performClick();
		assertTrue(TestServer.until(() -> !fatie.pd.isShowing()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(fatie.isFinishing());
	}

	/** The list of BBSActivity's page i: 0 最后回复, 1 最新, 2 热门. */
	private static ListView page(BBSActivity board, int i) {
		// pageData holds the page fragments, and each fragment's view is its list.
		return (ListView) board.pageData.get(i).getView();
	}

	private static List<String> tids(ListView lv) {
		List<String> tids = new ArrayList<String>();
		for (View row : rows(lv)) {
			tids.add(((ContentValues) row.getTag()).getAsString("tid"));
		}
		return tids;
	}

	/** The topics of board 2's page in the server's order. */
	private static List<String> server(String order, int page) throws Exception {
		Scanner in = new Scanner(new URL("http://forum.example/imobile/topiclistall.php?board_id=2&page=" + page
				+ "&order=" + order).openStream(), "UTF-8");
		// The \A delimiter makes the Scanner return the whole response as one token.
		JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
		in.close();
		List<String> tids = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			tids.add(list.getJSONObject(i).getString("tid"));
		}
		return tids;
	}
}
