/*
 * Opens an event's page from tab 去玩 after a location is set and checks what WhereDetialAct shows
 * and does. open() waits for the list's header city before tapping, and then for the page's
 * content and comment count, so each test starts from a loaded page. The tests cover the event's
 * fields, pictures, folding description, the heart's count and its favorite_where row, sign-up,
 * share, the map, comments, and how the page looks for an event that has ended or not yet started.
 */
package com.zennotec.bbs;

import static com.zennotec.bbs.fragment.GoWhereFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.fragment.GoWhereFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An event's page, opened from tab 去玩, and its map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoWhereFragmentTest.Places.class)
public class WhereDetialActTest {
	/** Taps the i-th event of tab 去玩 once located and shows its page loaded. */
	private static WhereDetialAct open(int i) throws Exception {
		// Sets the location before the app starts, so tab 去玩 can place itself.
		GoWhereFragmentTest.locate();
		final MainActivity main = TestServer.main();
		ListView lv = GoWhereFragmentTest.events(main);
		// The header city is filled only once location is applied; tapping earlier would hit a
		// list that is not ready.
		assertTrue(TestServer.until(() -> text(main, R.id.tv_header_city).length() > 0));
		GoWhereFragmentTest.tap(lv, i);
		final WhereDetialAct page = TestServer.next(main, WhereDetialAct.class);
		// The page counts as loaded only when both the description and the comment count have
		// text.
		assertTrue(TestServer.until(() -> text(page, R.id.tv_content).length() > 0
				&& text(page, R.id.tv_comment_count).length() > 0));
		return page;
	}

	private static String comment(WhereDetialAct page, int i, int id) {
		// Comments are read as the i-th child of the comment container, in the order they are laid
		// out on screen.
		return text(((ViewGroup) page.findViewById(R.id.lv_comment)).getChildAt(i), id);
	}

	@Test
	public void pageShowsTheEventPicturesHeartAndNewestComments() throws Exception {
		WhereDetialAct page = open(0);
		assertEquals("啤酒节畅饮之夜", text(page, R.id.tv_title));
		assertEquals("崂山区世纪广场8.8km", text(page, R.id.tv_location));
		assertEquals("进行中", text(page, R.id.tv_time));
		assertEquals("免费", text(page, R.id.tv_mianfei));
		assertEquals("聚会", text(page, R.id.tv_juhui));
		assertEquals("崂山区世纪广场", text(page, R.id.tv_store_name));
		assertEquals("崂山区海尔路", text(page, R.id.tv_address));
		assertEquals("电话：0532-80000001", text(page, R.id.tv_joy));
		assertEquals("啤酒节期间网友专场，现场有乐队演出和美食摊位。", text(page, R.id.tv_content).trim());
		assertTrue(text(page, R.id.tv_time_section).matches("\\d+月\\d+日 - \\d+月\\d+日"));
		// The event's three pictures fill the pager.
		assertEquals(3, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
		// the description folds under its arrow
		View desc = page.findViewById(R.id.tv_kafei);
		assertEquals("凭报名短信入场，限两百人。", text(page, R.id.tv_kafei));
		// Each tap on the arrow toggles the description between hidden and shown.
		page.findViewById(R.id.iv_mianfei_arrow).performClick();
		assertEquals(View.GONE, desc.getVisibility());
		page.findViewById(R.id.iv_mianfei_arrow).performClick();
		assertEquals(View.VISIBLE, desc.getVisibility());
		assertEquals("4人评论", text(page, R.id.tv_comment_count));
		// The count reports four comments, but only three rows are laid out, the newest first.
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.lv_comment)).getChildCount());
		assertEquals("haibin", comment(page, 0, R.id.tv_title));
		assertEquals("晚上七点开始。", comment(page, 0, R.id.tv_content));
		// the heart as on the list: one vote more, and back when unchecked
		CheckBox heart = (CheckBox) page.findViewById(R.id.cb_heart);
		String votes = heart.getText().toString();
		// Checking the heart adds one to the shown count and stores the event's id in
		// favorite_where. Unchecking restores the count and removes the row.
		heart.performClick();
		assertEquals("" + (Integer.parseInt(votes) + 1), heart.getText().toString());
		assertEquals(1, DBHandler.getInstance(page).selectTable("favorite_where", "id", "1").size());
		heart.performClick();
		assertEquals(votes, heart.getText().toString());
		assertEquals(0, DBHandler.getInstance(page).selectTable("favorite_where", "id", "1").size());
	}

	@Test
	public void signUpShareAndMapOpenTheirScreens() throws Exception {
		WhereDetialAct page = open(0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_comment).getVisibility());
		page.findViewById(R.id.btn_comment).performClick();
		Intent signUp = shadowOf(page).getNextStartedActivity();
		assertEquals(CustomerWebBrowserActivity.class.getName(), signUp.getComponent().getClassName());
		// Sign-up opens the in-app browser on the event's sign-up link with down=1 appended.
		assertEquals("http://club.news-site.example/signup/1?down=1",
				((ContentValues) signUp.getParcelableExtra("data")).getAsString("url"));
		// The share button sits in the action bar's custom view, not in the page layout.
		page.getActionBar().getCustomView().findViewById(R.id.ibtn_share).performClick();
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("啤酒节畅饮之夜 http://club.news-site.example/touch/quwan/detail.php?id=1",
				share.getStringExtra(Intent.EXTRA_TEXT));
		page.findViewById(R.id.iv_location).performClick();
		MapAct map = TestServer.next(page, MapAct.class);
		// The map lists the event's marker, with its title, address and coordinates, and then the
		// user's position.
		assertEquals("啤酒节畅饮之夜 崂山区海尔路  (36.102, 120.468)\n我的位置  (36.062, 120.384)\n",
				text(map, R.id.bmapView));
	}

	@Test
	public void shareWorksForAnEventWithNoPictures() throws Exception {
		TestServer.start();
		// Builds the page from an intent alone, with an id whose details fail to parse, so the
		// page has no pictures.
		WhereDetialAct page = Robolectric.buildActivity(WhereDetialAct.class, new Intent().putExtra("data",
				TestServer.values("id", "99", "lat", "36.062", "lng", "120.384", "vote", "0"))).setup().get();
		assertTrue(TestServer.until(() -> "数据解析失败！".equals(ShadowToast.getTextOfLatestToast())));
		page.getActionBar().getCustomView().findViewById(R.id.ibtn_share).performClick();
		// Even with the parse failure shown, sharing still starts a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
	}

	@Test
	public void commentNeedsLoginAndTextThenShowsFirst() throws Exception {
		final WhereDetialAct page = open(5);
		// Reads the current count from the digits before the suffix, so the test can expect one
		// more after posting.
		final int count = Integer.parseInt(text(page, R.id.tv_comment_count).replace("人评论", ""));
		page.findViewById(R.id.tv_pinglun).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.comment_p).getVisibility());
		// Without a login, commit opens the login screen. After logging in, an empty comment only
		// toasts.
		page.findViewById(R.id.btn_commit).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent()
				.getClassName());
		TestServer.login("xiaoyu", "pass456");
		page.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		String words = "带上三脚架 " + System.nanoTime();
		((TextView) page.findViewById(R.id.et_msg)).setText(words);
		page.findViewById(R.id.btn_commit).performClick();
		// A posted comment raises the count by one, shows first with the poster's name, and hides
		// the comment panel.
		assertTrue(TestServer.until(() -> text(page, R.id.tv_comment_count).equals((count + 1) + "人评论")));
		assertEquals("评论发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("xiaoyu", comment(page, 0, R.id.tv_title));
		assertEquals(words, comment(page, 0, R.id.tv_content));
		assertEquals(View.GONE, page.findViewById(R.id.comment_p).getVisibility());
	}

	@Test
	public void stateFollowsStartAndStopAndSignUpNeedsALink() throws Exception {
		// For an ended event, the sign-up button and the description are hidden, and the arrow no
		// longer responds.
		WhereDetialAct ended = open(4);
		assertEquals("活动已经结束", text(ended, R.id.tv_time));
		assertEquals(View.GONE, ended.findViewById(R.id.btn_comment).getVisibility());
		assertEquals(View.GONE, ended.findViewById(R.id.tv_kafei).getVisibility());
		assertFalse(ended.findViewById(R.id.iv_mianfei_arrow).isClickable());
		// An event that has not started is labelled as upcoming.
		assertEquals("即将开始", text(open(6), R.id.tv_time));
	}
}
