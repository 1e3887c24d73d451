/*
 * Robolectric tests of the user's own page opened from the last tab of MainActivity, and of the
 * screens it leads to: the profile header with stars and unread dots, own topics, favourites kept
 * in the local shoucang table, follows and fans, another user's page, the avatar photo flow,
 * reminders, private messages and logout. Most tests start from myPage, which logs in, opens the
 * page from main and waits for the user name. It leaves main and the request Intent in fields so
 * the logout test can hand the page's result back to main. The helpers read list rows as
 * ContentValues, find rows by one key, tap them and wait for toasts.
 */
package com.zennotec.bbs;

import static com.zennotec.bbs.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.db.DBHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 (WoActivity from tab 更多), the user pages, reminders and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageJobsTest {
	/**
	 * Set by myPage; the logout test delivers the page's result back to this activity.
	 */
	MainActivity main;
	/**
	 * The Intent main started for a result, kept so receiveResult can match the original request.
	 */
	Intent myPage;

	/** Logs in, then opens 我的 from tab 更多 and waits for its header. */
	private WoActivity myPage(String name, String psw) throws Exception {
		TestServer.start();
		TestServer.login(name, psw);
		main = TestServer.main();
		// The tv_me view on the last tab opens the user page for a result.
		TestServer.tab(main, 3).findViewById(R.id.tv_me).performClick();
		myPage = TestServer.forResult(main, WoActivity.class);
		final WoActivity wo = Robolectric.buildActivity(WoActivity.class, myPage).setup().get();
		// Waits until the header shows the logged-in name, so the page's data has loaded.
		assertTrue(until(() -> name.equals(text(wo, R.id.tv_user_name))));
		return wo;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows of a list, headers left out. */
	private static List<ContentValues> rows(ListView lv) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		// Runs from the first data row up to the footers: with a count of 22, one header and one
		// footer, indices 1 to 20 give 20 rows.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			rows.add((ContentValues) lv.getItemAtPosition(i));
		}
		return rows;
	}

	/** The row whose key holds value, bound as the list shows it. */
	private static View row(ListView lv, String key, String value) {
		// Returns the first matching row bound as a fresh view, or null when none matches, which
		// lets tests wait for a row to disappear.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
			if (value.equals(((ContentValues) lv.getItemAtPosition(i)).getAsString(key))) {
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		return null;
	}

	private static void tapRow(ListView lv, String key, String value) {
		View row = row(lv, key, value);
		// Passes the row's list position so the item click listener gets the same item.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
	}

	/** Taps the view and waits for the toast. */
	private static void tap(View view, final String toast) throws Exception {
		// Resetting first keeps an earlier toast with the same text from ending the wait.
		ShadowToast.reset();
		view.performClick();
		// The expected toast text doubles as the failure message.
		assertTrue(toast, until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	private static int star(Activity activity, int i) {
		ImageView star = (ImageView) ((ViewGroup) activity.findViewById(R.id.stars)).getChildAt(i);
		// The resource id the drawable was made from tells which star image is set.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void myPageShowsTheHeaderAndMyTopicsThatOpenTheirPages() throws Exception {
		WoActivity wo = myPage("haibin", "pass123");
		assertEquals("积分：1520", text(wo, R.id.tv_score));
		assertEquals("等级：中级会员", text(wo, R.id.tv_leavel));
		assertEquals("320", text(wo, R.id.tv_corn));
		// Ten star slots, filled from the left by grade.
		assertEquals(10, ((ViewGroup) wo.findViewById(R.id.stars)).getChildCount());
		assertEquals(R.drawable.star_yellow_2x, star(wo, 5)); // grade 5: six yellow stars
		assertEquals(R.drawable.star_gray_2x, star(wo, 6));
		// haibin has unread private messages and reminders, so both dots show.
		assertEquals(View.VISIBLE, wo.findViewById(R.id.iv_point_zhitiao).getVisibility());
		assertEquals(View.VISIBLE, wo.findViewById(R.id.iv_point).getVisibility());

		ListView lv = (ListView) wo.findViewById(R.id.lv);
		// One page of 20 own topics.
		assertEquals(20, rows(lv).size());
		ContentValues first = rows(lv).get(0);
		tapRow(lv, "tid", first.getAsString("tid"));
		Intent topic = shadowOf(wo).getNextStartedActivity();
		assertEquals(NewsDetialAct.class.getName(), topic.getComponent().getClassName());
		ContentValues data = topic.getParcelableExtra("data");
		// The row's tid becomes topic_id and its actioncate becomes board_id in the data extra.
		assertEquals(first.getAsString("tid"), data.getAsString("topic_id"));
		assertEquals(first.getAsString("actioncate"), data.getAsString("board_id"));
	}

	@Test
	public void aHighGradeShowsRedStarsAndNoUnreadDots() throws Exception {
		WoActivity wo = myPage("dahai", "pass000");
		assertEquals(R.drawable.star_red_2x, star(wo, 2)); // grade 12: three red stars
		assertEquals(R.drawable.star_gray_2x, star(wo, 3));
		// dahai has nothing unread, so both dots are hidden.
		assertEquals(View.GONE, wo.findViewById(R.id.iv_point_zhitiao).getVisibility());
		assertEquals(View.GONE, wo.findViewById(R.id.iv_point).getVisibility());
	}

	@Test
	public void favouritesOpenTheirTopicAndALongPressDeletesOne() throws Exception {
		// The favourite is stored locally before the page opens, with the same keys the list
		// binds.
		DBHandler.getInstance(RuntimeEnvironment.getApplication()).insertTableByName("shoucang",
				TestServer.values("name", "青岛老城区一日游", "author", "haibin", "time", "2024-05-01",
						"click_num", "5", "reply_num", "26", "pic", "", "topic_id", "101",
						"board_id", "2"));
		WoActivity wo = myPage("haibin", "pass123");
		// rb2 switches the shared list to favourites.
		wo.findViewById(R.id.rb2).performClick();
		ListView lv = (ListView) wo.findViewById(R.id.lv);
		assertEquals(1, rows(lv).size());
		assertEquals("青岛老城区一日游",
				((TextView) row(lv, "topic_id", "101").findViewById(R.id.tv_title)).getText());
		tapRow(lv, "topic_id", "101");
		Intent topic = shadowOf(wo).getNextStartedActivity();
		assertEquals(NewsDetialAct.class.getName(), topic.getComponent().getClassName());
		assertEquals("101", ((ContentValues) topic.getParcelableExtra("data")).getAsString("topic_id"));

		View row = row(lv, "topic_id", "101");
		// The long-press listener is called directly; it asks for confirmation in an AlertDialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, lv.getPositionForView(row), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> rows(lv).isEmpty()));
		// The confirmed delete removes the row from the table as well as from the list.
		assertEquals(0, DBHandler.getInstance(wo).selectTable("shoucang", null, null).size());
	}

	@Test
	public void aFavouriteAddedElsewhereShowsWhenMyPageResumesOnFavourites() throws Exception {
		TestServer.start();
		TestServer.login("haibin", "pass123");
		// Built without main's Intent, after logging in directly.
		ActivityController<WoActivity> controller = Robolectric.buildActivity(WoActivity.class).setup();
		WoActivity wo = controller.get();
		wo.findViewById(R.id.rb2).performClick();
		ListView lv = (ListView) wo.findViewById(R.id.lv);
		assertEquals(0, rows(lv).size());
		// A favourite stored while the page is paused must show on resume with the favourites tab
		// still chosen and no further click.
		controller.pause();
		DBHandler.getInstance(wo).insertTableByName("shoucang", TestServer.values("name", "栈桥",
				"author", "haibin", "time", "2024-05-01", "click_num", "5", "reply_num", "2", "pic", "",
				"topic_id", "101", "board_id", "2"));
		controller.resume();
		assertEquals(1, rows(lv).size());
		assertEquals("栈桥", ((TextView) row(lv, "topic_id", "101").findViewById(R.id.tv_title)).getText());
	}

	@Test
	public void unfollowRefreshesFollowsAndFollowingAFanBackMarksIt() throws Exception {
		WoActivity wo = myPage("haibin", "pass123");
		final ListView lv = (ListView) wo.findViewById(R.id.lv);
		// rb3 shows whom the user follows; unfollowing removes that row once the list refreshes.
		wo.findViewById(R.id.rb3).performClick();
		assertTrue(until(() -> row(lv, "username", "xiaoyu") != null));
		tap(row(lv, "username", "xiaoyu").findViewById(R.id.btn_watch), "取消关注成功！");
		assertTrue(until(() -> row(lv, "username", "xiaoyu") == null));

		// rb4 shows fans; a fan not followed back shows 加关注, which turns into 已关注 after following.
		wo.findViewById(R.id.rb4).performClick();
		assertTrue(until(() -> row(lv, "username", "xiaoyu") != null));
		TextView follow = (TextView) row(lv, "username", "xiaoyu").findViewById(R.id.btn_watch);
		assertEquals("加关注", follow.getText().toString());
		tap(follow, "关注成功！");
		assertTrue(until(() -> "已关注".equals(((TextView) row(lv, "username", "xiaoyu")
				.findViewById(R.id.btn_watch)).getText().toString())));
	}

	@Test
	public void aFansPageShowsTheirTopicsFollowsAndFansAndTheFollowButton() throws Exception {
		WoActivity wo = myPage("xiaoyu", "pass456");
		ListView lv = (ListView) wo.findViewById(R.id.lv);
		wo.findViewById(R.id.rb4).performClick();
		assertTrue(until(() -> row(lv, "username", "laoli") != null));
		tapRow(lv, "username", "laoli");
		// Tapping a fan opens their user page.
		final UserPageActivity page = TestServer.next(wo, UserPageActivity.class);
		assertTrue(until(() -> "laoli".equals(text(page, R.id.tv_user_name))));
		final ListView list = (ListView) page.findViewById(R.id.lv);
		// laoli's first topic has tid 291.
		assertEquals("291", rows(list).get(0).getAsString("tid"));

		page.findViewById(R.id.rb3).performClick();
		assertTrue(until(() -> row(list, "username", "xiaoyu") != null));
		// On another user's follows list, the viewer's own row has no follow button.
		assertEquals(View.GONE, row(list, "username", "xiaoyu").findViewById(R.id.btn_watch)
				.getVisibility());

		tap(page.findViewById(R.id.btn_add), "关注成功！");
		// A second tap on the page's follow button reports that the user is already followed.
		tap(page.findViewById(R.id.btn_add), "已关注！");
		page.findViewById(R.id.rb4).performClick();
		assertTrue(until(() -> row(list, "username", "xiaoyu") != null));
		// turned, the page comes back once
		UserPageActivity turned = Robolectric.buildActivity(UserPageActivity.class, page.getIntent())
				.setup().recreate().get();
		assertTrue(until(() -> "laoli".equals(text(turned, R.id.tv_user_name))));
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.container)).getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoTakenForTheAvatarIsUploadedAndShown() throws Exception {
		// A device with its card mounted and the storage permission: there the app's start
		// (ImageLoader's disk cache) makes Android/data/com.zennotec.bbs/, where the photo goes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// onCreate runs again so the app's start sees the mounted card and the granted permission.
		RuntimeEnvironment.getApplication().onCreate();
		final WoActivity wo = myPage("xiaoyu", "pass456");
		// Tapping the avatar opens the picture window for a result.
		wo.findViewById(R.id.iv_user_logo).performClick();
		Intent choose = TestServer.forResult(wo, SelectPicPopupWindow.class);
		SelectPicPopupWindow window = Robolectric.buildActivity(SelectPicPopupWindow.class, choose)
				.setup().get();
		window.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(window).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A plain red 320 by 240 bitmap stands as the camera's thumbnail in the data extra.
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(window).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(window.isFinishing());

		ShadowToast.reset();
		// Hands the window's result code and Intent to the user page under the Intent of the
		// original request.
		shadowOf(wo).receiveResult(choose, shadowOf(window).getResultCode(),
				shadowOf(window).getResultIntent());
		assertTrue(until(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(until(() -> {
			Drawable face = ((ImageView) wo.findViewById(R.id.iv_user_logo)).getDrawable();
			if (!(face instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap shown = ((BitmapDrawable) face).getBitmap();
			int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
			// The centre pixel must still be clearly red, with some margin for scaling and
			// compression.
			return Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50;
		}));
	}

	@Test
	public void thePictureWindowReturnsAPickedPhotoAsAThumbnailOrNothingOnCancel() throws Exception {
		// Set up on its own, without logging in.
		SelectPicPopupWindow window = Robolectric.setupActivity(SelectPicPopupWindow.class);
		window.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(window).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked content URI is registered to return PNG bytes of a 640 by 480 image.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,
				100, png);
		shadowOf(window.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(png.toByteArray()));
		shadowOf(window).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(window.isFinishing());
		Bitmap thumbnail = shadowOf(window).getResultIntent().getParcelableExtra("data");
		// The 640 by 480 pick comes back as a 160 by 160 thumbnail.
		assertEquals(160, thumbnail.getWidth());
		assertEquals(160, thumbnail.getHeight());

		SelectPicPopupWindow cancelled = Robolectric.setupActivity(SelectPicPopupWindow.class);
		// Cancel finishes the window with RESULT_CANCELED.
		cancelled.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void remindersComeTwentyAPageAndAnOpenedOneIsGoneOnRefresh() throws Exception {
		WoActivity wo = myPage("haibin", "pass123");
		wo.findViewById(R.id.btn_tixing).performClick();
		final NotifyAct notify = TestServer.next(wo, NotifyAct.class);
		final ListView lv = (ListView) notify.findViewById(R.id.lv);
		// Reminders load 20 to a page.
		assertTrue(until(() -> rows(lv).size() == 20));
		// Reports the first row as the first visible one and every row as visible, so the list
		// counts as scrolled to its end and loads the next page.
		notify.rlv.onScroll(notify.rlv, 0, lv.getCount(), lv.getCount());
		assertTrue(until(() -> rows(lv).size() > 20));
		// a refresh that fails, as GetThread reports it, keeps the rows
		notify.handler.sendEmptyMessage(0);
		until(() -> true);
		assertTrue(rows(lv).size() > 20);

		// The first reminder is opened, which should drop it from the list the next time it is
		// fetched.
		final String tid = rows(lv).get(0).getAsString("tid");
		tapRow(lv, "tid", tid);
		Intent topic = shadowOf(notify).getNextStartedActivity();
		assertEquals(tid, ((ContentValues) topic.getParcelableExtra("data")).getAsString("topic_id"));
		// Keeps calling onRefresh, with a 100 ms pause each time, until the opened reminder's row
		// is gone.
		assertTrue(until(() -> {
			if (row(lv, "tid", tid) == null) {
				return true;
			}
			notify.onRefresh();
			Thread.sleep(100);
			return false;
		}));
	}

	@Test
	public void aConversationRunsOldestFirstInTwoLayoutsAndSendsAMessage() throws Exception {
		WoActivity wo = myPage("haibin", "pass123");
		wo.findViewById(R.id.btn_zhitiao).performClick();
		ZhiTiaoActivity conversations = TestServer.next(wo, ZhiTiaoActivity.class);
		final ListView lv = (ListView) conversations.findViewById(R.id.lv);
		// The conversation list shows each sender with the last message content.
		assertTrue(until(() -> row(lv, "send_name", "dahai") != null));
		assertEquals("你好，帖子里的照片能分享一下吗？", ((TextView) row(lv, "send_name", "dahai")
				.findViewById(R.id.tv_content)).getText().toString());
		tapRow(lv, "send_name", "xiaoyu");
		final ZhiTiaoDetialActivity talk = TestServer.next(conversations,
				ZhiTiaoDetialActivity.class);
		// The conversation title sits in the action bar's custom view.
		assertEquals("xiaoyu", ((TextView) talk.getActionBar().getCustomView()
				.findViewById(R.id.tv_act_title)).getText().toString());
		final ListView messages = (ListView) talk.findViewById(R.id.lv);
		assertTrue(until(() -> messages.getCount() >= 5));
		View first = messages.getAdapter().getView(0, null, messages);
		// Position 0 holds the oldest message.
		assertEquals("周末一起去崂山吗？", ((TextView) first.findViewById(R.id.tv_content)).getText());
		// the other's rows have the face first, mine last
		assertTrue(((ViewGroup) first).getChildAt(0) instanceof ImageView);
		View mine = messages.getAdapter().getView(1, null, messages);
		assertEquals("好啊，几点出发？", ((TextView) mine.findViewById(R.id.tv_content)).getText());
		assertTrue(((ViewGroup) mine).getChildAt(1) instanceof ImageView);
		// Given its own view back as convertView for the same position, the adapter reuses it
		// rather than inflating a new one.
		assertSame(first, messages.getAdapter().getView(0, first, messages));

		// An empty message is refused with a toast.
		tap(talk.findViewById(R.id.btn_commit), "请输入内容！");
		// nanoTime makes the text unique, so a last row with this text can only come from this
		// send.
		final String text = "明天见 " + System.nanoTime();
		((TextView) talk.findViewById(R.id.et_msg)).setText(text);
		tap(talk.findViewById(R.id.btn_commit), "发送成功！");
		assertTrue(until(() -> text.equals(((TextView) messages.getAdapter()
				.getView(messages.getCount() - 1, null, messages).findViewById(R.id.tv_content))
				.getText().toString())));
		View sent = messages.getAdapter().getView(messages.getCount() - 1, null, messages);
		// The sent message uses the layout for the user's own rows, face last.
		assertTrue(((ViewGroup) sent).getChildAt(1) instanceof ImageView);
	}

	@Test
	public void logoutClearsTheSessionReturnsAndThenMeOpensLogin() throws Exception {
		WoActivity wo = myPage("haibin", "pass123");
		wo.findViewById(R.id.btn_login_out).performClick();
		assertTrue(wo.isFinishing());
		// Logout finishes the page with RESULT_OK and empties the login and login_r preferences.
		assertEquals(Activity.RESULT_OK, shadowOf(wo).getResultCode());
		assertEquals(0, wo.getSharedPreferences("login", 0).getAll().size());
		assertEquals(0, wo.getSharedPreferences("login_r", 0).getAll().size());
		// userInfo is only empty once main has received the logout result.
		shadowOf(main).receiveResult(myPage, Activity.RESULT_OK, null);
		assertEquals(0, wo.getSharedPreferences("userInfo", 0).getAll().size());
		// With no session, tapping tv_me opens LoginAct.
		main.findViewById(R.id.tv_me).performClick();
		assertNotNull(TestServer.next(main, LoginAct.class));
	}
}
