/*
 * Robolectric tests of the second tab of MainActivity, a ViewPager of category pages that each
 * hold a ListView, driven against TestServer. They check that headline rows are bound from their
 * ContentValues, that the ad carousel in the list header pages on its own, that scrolling to the
 * end appends a page and that a pull-down reloads page 1. They also check that rows and ads open
 * NewsDetialAct with their data, and that categories load when first chosen, after a recreation
 * and after a rebuilt view. The helpers page, rows and text are shared by all four tests.
 */
package com.zennotec.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennotec.bbs.adapter.SimplePagerAdapter;
import com.zennotec.bbs.fragment.RefreshListViewWithADFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotTopicsTest {

	/**
	 * Casts the pager's adapter to SimplePagerAdapter and returns fragment i's view as a ListView,
	 * so the fragment must already have its view.
	 */
	static ListView page(ViewPager pager, int i) {
		return (ListView) ((SimplePagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/**
	 * The adapter count includes header and footer views, so they are subtracted: a count of 22
	 * with one header and one footer gives 20 data rows.
	 */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void headlinesShowRowsAndAdsThenPageRefreshAndOpen() throws Exception {
		MainActivity main = TestServer.main();
		ViewPager pager = (ViewPager) TestServer.tab(main, 1).findViewById(R.id.viewPager);
		final ListView lv = page(pager, 0);
		// 20 rows is one full first page.
		assertTrue(TestServer.until(() -> rows(lv) == 20));
		// Headers come first, so the first data row sits at the header count.
		int first = lv.getHeaderViewsCount();
		ContentValues item = (ContentValues) lv.getAdapter().getItem(first);
		// A null convertView makes the adapter inflate and bind a fresh row.
		View row = lv.getAdapter().getView(first, null, lv);
		assertEquals(item.getAsString("name"), text(row, R.id.tv_title));
		assertEquals(item.getAsString("author"), text(row, R.id.tv_name));
		assertEquals(item.getAsString("time"), text(row, R.id.tv_time));
		// The count field joins clicks and replies with a slash: click_num 5 and reply_num 26 show
		// "5/26".
		assertEquals(item.getAsString("click_num") + "/" + item.getAsString("reply_num"),
				text(row, R.id.tv_count));
		// a row with a picture shows it
		int pic = first;
		// Walks forward from the first data row to the first item whose pic is not empty, so it
		// relies on at least one loaded row having a picture.
		while (((ContentValues) lv.getAdapter().getItem(pic)).getAsString("pic").isEmpty()) {
			pic++;
		}
		final ImageView iv = (ImageView) lv.getAdapter().getView(pic, null, lv).findViewById(R.id.iv);
		// The image arrives asynchronously, so the test waits for a drawable.
		assertTrue(TestServer.until(() -> iv.getDrawable() != null));
		// the ads: pictures, one dot each, the first title, then the next by itself
		final ViewPager ads = (ViewPager) lv.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, lv.findViewById(R.id.ad).getVisibility());
		int count = ads.getAdapter().getCount();
		assertTrue(count > 1);
		// One indicator dot per ad page.
		assertEquals(count, ((ViewGroup) lv.findViewById(R.id.ad_indicator)).getChildCount());
		assertEquals(View.VISIBLE, lv.findViewById(R.id.et_search).getVisibility());
		String title = text(lv, R.id.tv_ad_title);
		ImageView shown = null;
		// The pager only holds some pages as children, so this scans them for the one whose tagged
		// ContentValues carries the shown title.
		for (int i = 0; i < ads.getChildCount(); i++) {
			ContentValues tag = (ContentValues) ads.getChildAt(i).getTag();
			shown = tag.getAsString("name").equals(title) ? (ImageView) ads.getChildAt(i) : shown;
		}
		final ImageView ad = shown;
		assertTrue(TestServer.until(() -> ad.getDrawable() != null));
		ContentValues first_ad = (ContentValues) ad.getTag();
		// Idling the main looper for five seconds lets the carousel advance by itself from page 0
		// to page 1, which changes the title.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, ads.getCurrentItem());
		assertFalse(title.equals(text(lv, R.id.tv_ad_title)));
		// the end of a full page loads the next
		lv.setSelection(lv.getAdapter().getCount() - 1);
		assertTrue(TestServer.until(() -> rows(lv) > 20));
		// back at the top, pulled down past the head: page 1 again
		lv.setSelection(0);
		// Lets the scroll to the top settle before the gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// Down at y 10, four moves to 160, 310, 460 and 610, then up at 760: a 750 pixel drag down
		// at a fixed x of 100.
		int move = MotionEvent.ACTION_MOVE, moves[] = { MotionEvent.ACTION_DOWN, move, move, move, move,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < moves.length; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, moves[i], 100, 10 + 150 * i, 0));
		}
		// Exactly 20 rows again means page 1 replaced the list instead of being appended to it.
		assertTrue(TestServer.until(() -> rows(lv) == 20));
		// a row opens its topic
		lv.performItemClick(row, first, 0);
		NewsDetialAct topic = TestServer.next(main, NewsDetialAct.class);
		assertEquals(item.getAsString("topic_id"), ((ContentValues) topic.getIntent()
				.getParcelableExtra("data")).getAsString("topic_id"));
		// an ad opens its topic
		ad.performClick();
		topic = TestServer.next(main, NewsDetialAct.class);
		// The ad passes its whole tagged ContentValues as the extra.
		assertEquals(first_ad, topic.getIntent().getParcelableExtra("data"));
	}

	@Test
	public void categoriesLoadWhenChosenAfterARecreationOrARebuiltView() throws Exception {
		TestServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View tab = TestServer.tab(controller.get(), 1);
		((RadioGroup) tab.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
		// Category 3 was chosen before the recreation, which rebuilds the activity and its
		// fragments.
		MainActivity main = controller.recreate().get();
		// Pass 0 runs after the recreation and pass 1 after the home fragment's view was rebuilt;
		// each chooses another category, 5 and then 6, so neither was loaded before.
		for (int rebuilt = 0; rebuilt < 2; rebuilt++) {
			tab = TestServer.tab(main, 1);
			ViewPager pager = (ViewPager) tab.findViewById(R.id.viewPager);
			assertEquals(12, pager.getAdapter().getCount());
			((RadioGroup) tab.findViewById(R.id.radioGroup)).getChildAt(5 + rebuilt).performClick();
			// Asks the adapter for the fragment at that position to reach its list.
			ListView shown = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 5 + rebuilt)).getView();
			assertTrue(TestServer.until(() -> rows(shown) > 0));
			Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.tab1);
			// Each detach and attach is executed at once, so the view is torn down and rebuilt
			// before the next pass.
			main.getSupportFragmentManager().beginTransaction().detach(home).commit();
			main.getSupportFragmentManager().executePendingTransactions();
			main.getSupportFragmentManager().beginTransaction().attach(home).commit();
			main.getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Test
	public void aRefreshWithANewAdLeavesTheCarouselOnlyThePagesItHolds() throws Exception {
		MainActivity main = TestServer.main();
		ViewPager pager = (ViewPager) TestServer.tab(main, 1).findViewById(R.id.viewPager);
		ListView lv = page(pager, 0);
		assertTrue(TestServer.until(() -> rows(lv) == 20));
		FaTieAct fatie = Robolectric.buildActivity(FaTieAct.class).setup().get();
		fatie.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data",
				TestServer.values("id", "51", "title", "游山玩水")));
		// The post has an [img] tag in its body; once it is committed and the first page is
		// refreshed, its title appears in the ad header.
		fatie.et_title.setText("落日余晖");
		fatie.et_content.setText("[img]http://pic.forum.example/p/topic/sunset.jpg[/img]");
		TestServer.login("haibin", "pass123");
		fatie.findViewById(R.id.btn_commit).performClick();
		// The compose screen finishing is the sign that the post went through.
		assertTrue(TestServer.until(fatie::isFinishing));
		((RefreshListViewWithADFragment) ((SimplePagerAdapter) pager.getAdapter()).getItem(0)).onRefresh();
		assertTrue(TestServer.until(() -> "落日余晖".equals(text(lv, R.id.tv_ad_title))));
		ViewPager ads = (ViewPager) lv.findViewById(R.id.ad);
		int at = ads.getCurrentItem(), last = ads.getAdapter().getCount() - 1;
		// The carousel should hold only the current page and at most one neighbour on each side,
		// clipped at the ends: at 0 of 5 pages that is 2 children, and at 2 of 5 it is 3.
		assertEquals(Math.min(at + 1, last) - Math.max(at - 1, 0) + 1, ads.getChildCount());
	}

	@Test
	public void categoryLoadsWhenChosenByButtonOrSwipe() throws Exception {
		MainActivity main = TestServer.main();
		View tab = TestServer.tab(main, 1);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.viewPager);
		RadioGroup buttons = (RadioGroup) tab.findViewById(R.id.radioGroup);
		final ListView huodong = page(pager, 1), fangchan = page(pager, 2);
		assertTrue(TestServer.until(() -> rows(page(pager, 0)) == 20));
		// Other categories stay empty until they are chosen.
		assertEquals(0, rows(huodong));
		buttons.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(TestServer.until(() -> rows(huodong) > 0));
		// 活动 keeps its search bar but shows no ads
		assertEquals(View.VISIBLE, huodong.findViewById(R.id.et_search).getVisibility());
		// This page has no ad view in its header at all.
		assertNull(huodong.findViewById(R.id.ad));
		assertEquals(0, rows(fangchan));
		// Swiping, done here through setCurrentItem, must check the matching radio button too.
		pager.setCurrentItem(2);
		assertEquals(buttons.getChildAt(2).getId(), buttons.getCheckedRadioButtonId());
		assertTrue(TestServer.until(() -> rows(fangchan) > 0));
	}
}
