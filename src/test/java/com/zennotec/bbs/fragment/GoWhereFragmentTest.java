/*
 * Drives the events tab (R.id.tab3) of MainActivity under Robolectric, with the shadow Places
 * answering every Geocoder lookup. locate() gives the shadow location manager a GPS fix and Places
 * a matching address, and the stub location client turns these into the position the tab shows.
 * The static helpers read rows, tap them and pull the list while skipping its header views, and
 * MoreFragmentTest reuses two of them. Each test starts MainActivity through TestServer.main() and
 * checks favourites in the favorite_where table through DBHandler.
 */
package com.zennotec.bbs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.LoginAct;
import com.zennotec.bbs.MainActivity;
import com.zennotec.bbs.R;
import com.zennotec.bbs.TestServer;
import com.zennotec.bbs.WhereDetialAct;
import com.zennotec.bbs.WoActivity;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.util.SPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab 去玩: the events near the device's position, their hearts, favourites and the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoWhereFragmentTest.Places.class)
public class GoWhereFragmentTest {
	/** Android's geocoder answering every point with the addresses a test gives (Robolectric's answers per instance). */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Static, so any Geocoder the app builds, such as the one in BDLocation, gets this same
		 * list; locate() clears it before adding so only one address is ever in it.
		 */
		static final List<Address> found = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Returns the list itself whatever the point and max, so the app sees every address in
			// it.
			return found;
		}
	}

	/** Puts the device at 36.062, 120.384: 青岛市, 市南区东海西路. */
	public static void locate() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The provider must be enabled as well as given a fix, because the stub LocationClient
		// only asks lm.getProviders(true), the enabled providers, for their last known location.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.062);
		fix.setLongitude(120.384);
		shadowOf(lm).simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "市南区东海西路");
		address.setLocality("青岛市");
		Places.found.clear();
		Places.found.add(address);
	}

	/** The events list of tab 去玩 once its first page is there. */
	public static ListView events(MainActivity main) throws Exception {
		final ListView lv = (ListView) main.findViewById(R.id.tab3).findViewById(R.id.lv);
		// Ten rows is one full page, so reaching it means the first page has been bound.
		assertTrue(TestServer.until(() -> rows(lv) >= 10));
		return lv;
	}

	public static int rows(ListView lv) {
		// Header views count in the adapter's total, so they are taken off: with one header and 10
		// events, getCount() is 11 and this gives 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	/** The row of the list's i-th item, bound by the list's own adapter. */
	public static View row(ListView lv, int i) {
		// Adapter positions include the headers, hence the offset. A null convertView makes the
		// adapter inflate a fresh row, which is not the view on screen.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps the list's i-th item. */
	public static void tap(ListView lv, int i) {
		// The item's position in the data, i, is also passed as its id.
		lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), i);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Pulls the list down well past its header and lets go. */
	public static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// DOWN at y 10, one MOVE to y 600, UP there: a 590-pixel drag whose three events all carry
		// the same time t.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void eventsPageRefreshAndKeepFavourites() throws Exception {
		locate();
		final MainActivity main = TestServer.main();
		final ListView lv = events(main);
		// The city reaches the header only once the fix has been turned into a location, hence the
		// wait rather than a direct read.
		assertTrue(TestServer.until(() -> text(main, R.id.tv_header_city).equals("青岛市")));
		assertEquals("市南区东海西路", text(main, R.id.tv_header_location));
		assertEquals(10, rows(lv));
		View first = row(lv, 0);
		assertEquals("啤酒节畅饮之夜", text(first, R.id.tv_title));
		assertEquals("正在进行中", text(first, R.id.tv_time));
		// The location text is the event's address, then its distance from the fix to one decimal.
		assertEquals("崂山区世纪广场,8.8km", text(first, R.id.tv_location));
		// Rows 0, 4 and 6 together show all three time states of the first page.
		assertEquals("活动已经结束", text(row(lv, 4), R.id.tv_time));
		assertEquals("即将开始", text(row(lv, 6), R.id.tv_time));
		final ImageView picture = (ImageView) first.findViewById(R.id.iv_bg);
		// The picture loads after the row is bound, so it is waited for.
		assertTrue(TestServer.until(() -> picture.getDrawable() != null));
		// the end of a full page loads the next one
		lv.setSelection(lv.getCount() - 1);
		// Twelve rows means a second page of 2 events was appended after the first 10.
		assertTrue(TestServer.until(() -> rows(lv) == 12));
		// the heart keeps a favourite and votes
		CheckBox heart = (CheckBox) row(lv, 1).findViewById(R.id.cb_heart);
		// The count before any click, to compare after each toggle.
		int votes = Integer.parseInt(heart.getText().toString());
		heart.performClick();
		assertEquals("" + (votes + 1), heart.getText().toString());
		// Row 1 is stored under id 2 in favorite_where.
		assertEquals(1, DBHandler.getInstance(main).selectTable("favorite_where", "id", "2").size());
		// pulled down: page 1 again, with the server's count
		assertTrue(TestServer.until(() -> {
			lv.scrollListBy(-lv.getHeight());
			return lv.getFirstVisiblePosition() == 0;
		}));
		pull(lv);
		// Ten rows again: the refresh replaces both pages with page 1.
		assertTrue(TestServer.until(() -> rows(lv) == 10));
		heart = (CheckBox) row(lv, 1).findViewById(R.id.cb_heart);
		// Both the checked state and the raised count survive the list being rebuilt.
		assertTrue(heart.isChecked());
		assertEquals("" + (votes + 1), heart.getText().toString());
		// 收藏 shows the favourites alone and can't be pulled; 全部 goes back
		TextView mode = (TextView) main.findViewById(R.id.tv_favorite);
		mode.performClick();
		assertEquals("全部", mode.getText().toString());
		// A single row, the favourite with id 2.
		assertEquals(1, rows(lv));
		assertEquals("啤酒节志愿者招募", text(row(lv, 0), R.id.tv_title));
		pull(lv);
		// The pull header's progress bar stays hidden, so no refresh began in this mode.
		assertEquals(View.GONE, lv.findViewById(R.id.head_progressBar).getVisibility());
		mode.performClick();
		assertEquals(10, rows(lv));
		// unchecked: no longer a favourite
		heart = (CheckBox) row(lv, 1).findViewById(R.id.cb_heart);
		heart.performClick();
		// Unchecking brings the count back to the value read before the first click, and the table
		// below is left empty.
		assertEquals("" + votes, heart.getText().toString());
		assertEquals(0, DBHandler.getInstance(main).selectTable("favorite_where", null, null).size());
	}

	@Test
	public void tapWaitsForTheFirstFixThatTheHeaderAsksFor() throws Exception {
		final MainActivity main = TestServer.main();
		final ListView lv = events(main);
		// Without locate() no fix is known, so the location failure toast comes first.
		assertTrue(TestServer.until(() -> "获取地理位置信息失败！".equals(ShadowToast.getTextOfLatestToast())));
		tap(lv, 0);
		assertEquals("正在获取坐标信息...", ShadowToast.getTextOfLatestToast());
		// The tap starts no screen while the position is unknown.
		assertNull(shadowOf(main).getNextStartedActivity());
		locate();
		// Tapping the header location asks for a position again, now that locate() has given one.
		main.findViewById(R.id.tv_header_location).performClick();
		assertTrue(TestServer.until(() -> text(main, R.id.tv_header_location).equals("市南区东海西路")));
		// the rows on screen get their distances
		assertTrue(TestServer.until(() -> text(lv.getChildAt(lv.getHeaderViewsCount()
				- lv.getFirstVisiblePosition()), R.id.tv_location).equals("崂山区世纪广场,8.8km")));
		// The wait above reads child (headers minus first visible position), the view of item 0.
		// With one header and the list at its top that is child 1. Once it shows a distance, the
		// tap opens the event.
		tap(lv, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(WhereDetialAct.class.getName(), detail.getComponent().getClassName());
		// The event goes to WhereDetialAct as the ContentValues extra data; item 0 has id 1, and
		// its expected lng, 120.384, is the longitude locate() gives the device.
		ContentValues event = detail.getParcelableExtra("data");
		assertEquals("1", event.getAsString("id"));
		assertEquals(120.384, event.getAsDouble("lng"), 1e-9);
		// a heart given after opening the event is still stored
		((CheckBox) row(lv, 0).findViewById(R.id.cb_heart)).performClick();
		// Row 0 is stored under id 1.
		assertEquals(1, DBHandler.getInstance(main).selectTable("favorite_where", "id", "1").size());
	}

	@Test
	public void menuOpensMyPageWhenLoggedInElseLogin() throws Exception {
		MainActivity main = TestServer.main();
		main.findViewById(R.id.iv_menu).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		// After logging in, the same menu button opens WoActivity for a result instead of
		// LoginAct.
		TestServer.login("haibin", "pass123");
		main.findViewById(R.id.iv_menu).performClick();
		Intent mine = TestServer.forResult(main, WoActivity.class);
		// logged out there
		shadowOf(main).receiveResult(mine, Activity.RESULT_OK, null);
		// After RESULT_OK comes back, the stored login result reads "false".
		assertEquals("false", SPHelper.getSpValue(main, "userInfo", "result", "false"));
	}
}
