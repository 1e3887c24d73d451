/*
 * Drives the topic page, NewsDetialAct, through the app's own screens against the forum server
 * that TestServer starts: a topic is reached by searching from the home bar and tapping the first
 * result, and each page the activity renders is read back from the club_detial.html file it writes
 * and loads into its WebView. page() deletes that file before an action and waits for it to be
 * written again, so each read sees only what that action produced. js() calls the page's
 * JavaScript bridge from a separate thread, and toast() checks the latest toast after an action.
 * The tests cover paging, the author-only filter, replies, escaping, favourites, sharing, font
 * size and post links.
 */
package com.zennotec.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zennotec.bbs.view.CheckableLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

	/**
	 * The topic page opened from the first result of a search from the home bar.
	 */
	static NewsDetialAct open(String query) throws Exception {
		MainActivity main = TestServer.main();
		SearchTest.search(SearchTest.home(main), query, true);
		final SearchResultAct results = TestServer.next(main, SearchResultAct.class);
		final ListView lv = (ListView) results.findViewById(R.id.lv);
		final int first = lv.getHeaderViewsCount();
		// Waits until the adapter holds at least one row past its headers, so position first is a
		// real result when it is clicked.
		assertTrue(TestServer.until(() -> lv.getAdapter().getCount() > first));
		lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, 0);
		return TestServer.next(results, NewsDetialAct.class);
	}

	/**
	 * The page that the topic page shows next, once action (if any) has run.
	 */
	static String page(final NewsDetialAct topic, Runnable action) throws Exception {
		// The activity writes each page it shows to this file in its files directory, and that
		// file is the only place the test reads the page from.
		final File file = new File(topic.getFilesDir(), "club_detial.html");
		if (action != null) {
			// Deleting the file first means the length check below can only pass once the action's
			// page is written. With no action, the page already on disk is accepted, which is the
			// topic's first page.
			file.delete();
			action.run();
		}
		assertTrue(TestServer.until(() -> file.length() > 0));
		// Checks that the web view really loaded that file, not merely that the file was written.
		assertEquals("file://" + file, shadowOf(web(topic)).getLastLoadedUrl());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static WebView web(Activity topic) {
		return (WebView) topic.findViewById(R.id.web);
	}

	/**
	 * The floors of the posts on a page.
	 */
	static List<Integer> floors(String page) {
		List<Integer> floors = new ArrayList<Integer>();
		// Each post carries its floor number just before the author's span, so every match yields
		// one floor, in page order.
		Matcher m = Pattern.compile("(\\d+)楼 <span").matcher(page);
		while (m.find()) {
			floors.add(Integer.valueOf(m.group(1)));
		}
		return floors;
	}

	/**
	 * Calls what the page's own JavaScript calls, window.demo.name(arg), from a thread of its own
	 * as a web view does, then runs the main looper.
	 */
	static Runnable js(final NewsDetialAct topic, final String name, final String... arg) {
		return () -> {
			// Fetches the object the activity registered under the name the page's script uses.
			final Object demo = shadowOf(web(topic)).getJavascriptInterface("demo");
			Thread bridge = new Thread(() -> {
				try {
					// With no argument, the method looked up takes no parameters; otherwise it
					// takes one String. getMethod finds only public methods.
					Method m = demo.getClass().getMethod(name, arg.length == 0 ? new Class[0]
							: new Class[] { String.class });
					// Lets the call go through even when the bridge object's class is not itself
					// public.
					m.setAccessible(true);
					// Spreads arg as the call's arguments, so an empty arg makes a call with no
					// arguments.
					m.invoke(demo, (Object[]) arg);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			try {
				bridge.start();
				// Waits for the bridge call to end before the looper runs, so work it posted to
				// the main thread is already queued.
				bridge.join();
				// Runs the main looper once, because the condition is true at once, so UI work
				// posted by the bridge runs before the caller checks the result.
				TestServer.until(() -> true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
	}

	static Runnable click(final Activity act, final int id) {
		// Returned as a Runnable so that page() and toast() can run the click as their action.
		return () -> act.findViewById(id).performClick();
	}

	static void toast(String text, Runnable action) {
		// Only the latest toast is compared, so the action must raise its toast synchronously or
		// before this read.
		action.run();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static List<Integer> floors(int from, int to) {
		List<Integer> floors = new ArrayList<Integer>();
		// Both ends are included: floors(21, 26) gives the six floors 21 to 26.
		for (int i = from; i <= to; i++) {
			floors.add(i);
		}
		return floors;
	}

	@Test
	public void pagesByButtonsAndLinksWithTheirLimitsAndOnlyAuthor() throws Exception {
		final NewsDetialAct topic = open("栈桥");
		String first = page(topic, null);
		assertTrue(first.contains("<h1>青岛老城区漫步：从栈桥到信号山</h1>"));
		assertTrue(first.contains(">haibin</span>"));
		// The first page reports page 1 of 3. The floor checks below show 26 posts split ten, ten
		// and six.
		assertTrue(first.contains("1/3"));
		assertTrue(first.contains("1楼 <span class=\"cGreen\" onclick=\"javascript:userinfo('1002')\">xiaoyu</span>"));
		assertTrue(first.contains("<div class=\"s_con\">沙发！信号山的视野最好。</div><p class=\"s_date\">"));
		assertEquals(floors(1, 10), floors(first));
		// Every bridge call used below must appear in the page's own script.
		for (String call : new String[] { "next", "prev", "jump", "sendmsg", "reply", "userinfo" }) {
			assertTrue(first.contains("window.demo." + call + "("));
		}
		// The jump icon shows the panel that holds the page buttons and the page-number field.
		topic.findViewById(R.id.iv_jump).performClick();
		assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_tiao_ye_p).getVisibility());
		// On the first page, going back both by button and through the bridge gives the same
		// toast, and no page is loaded.
		toast("已经第一页", click(topic, R.id.btn_shangyiye));
		toast("已经第一页", js(topic, "prev"));
		assertEquals(floors(11, 20), floors(page(topic, click(topic, R.id.btn_xiayiye))));
		assertEquals(floors(21, 26), floors(page(topic, js(topic, "next"))));
		toast("已经最后一页", click(topic, R.id.btn_xiayiye));
		toast("已经最后一页", js(topic, "next"));
		assertEquals(floors(11, 20), floors(page(topic, js(topic, "prev"))));
		assertEquals(floors(1, 10), floors(page(topic, click(topic, R.id.btn_shangyiye))));
		// A jump takes a 1-based page number: 3 is the last page, 4 is past the end, and an empty
		// string is rejected as a bad parameter.
		assertEquals(floors(21, 26), floors(page(topic, js(topic, "jump", "3"))));
		toast("页码超范围", js(topic, "jump", "4"));
		toast("页码页面参数错误", js(topic, "jump", ""));
		EditText number = (EditText) topic.findViewById(R.id.et_pageNum);
		// With the page-number field empty, the jump button only toasts. A value of 0 is out of
		// range, while 2 loads floors 11 to 20.
		toast("请输入页码", click(topic, R.id.btn_tiaoye));
		number.setText("0");
		toast("页码超范围", click(topic, R.id.btn_tiaoye));
		number.setText("2");
		assertEquals(floors(11, 20), floors(page(topic, click(topic, R.id.btn_tiaoye))));
		// only the author's replies
		assertEquals(Arrays.asList(3, 7, 10, 15, 20, 23),
				floors(page(topic, click(topic, R.id.iv_author))));
		// Jumping while filtered keeps the filter, so page 1 still shows only the author's floors.
		assertEquals(Arrays.asList(3, 7, 10, 15, 20, 23), floors(page(topic, js(topic, "jump", "1"))));
	}

	@Test
	public void aNameWithMarkupShowsAsItsText() throws Exception {
		TestServer.start();
		// The nanoTime suffixes give each run a new user name and a phone number of "137" plus
		// eight digits, so registration does not meet an existing account. The name holds markup
		// and an apostrophe.
		String name = "<b>O'Neil" + System.nanoTime() % 100000, phone = String.format("137%08d", System.nanoTime() % 100000000);
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((EditText) regist.findViewById(R.id.et_user_name)).setText(name);
		((EditText) regist.findViewById(R.id.et_psw)).setText("pw");
		((EditText) regist.findViewById(R.id.et_re_psw)).setText("pw");
		((EditText) regist.findViewById(R.id.et_phone)).setText(phone);
		// Asks for the SMS code. The code is then read back for that phone and entered before
		// registering.
		regist.findViewById(R.id.btn_send_sms).performClick();
		assertTrue(TestServer.until(() -> "获取验证码成功！".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) regist.findViewById(R.id.et_code)).setText(AccountJobsTest.code(phone));
		regist.findViewById(R.id.btn_regist).performClick();
		assertTrue(TestServer.until(regist::isFinishing));
		TestServer.login(name, "pw");
		NewsDetialAct topic = open("鲅鱼");
		page(topic, null);
		((EditText) topic.findViewById(R.id.et_msg)).setText("你好");
		String shown = page(topic, click(topic, R.id.btn_commit));
		// The page must show the name with its markup characters and apostrophe as HTML entities,
		// and nowhere as raw markup.
		assertTrue(shown.contains(">&lt;b&gt;O&#39;Neil"));
		assertTrue(!shown.contains(name));
		// a message to that name, from its post's link
		TestServer.login("haibin", "pass123");
		// The bridge is handed the raw name, and the message screen it opens must still reach that
		// user: one message appears after sending.
		js(topic, "sendmsg", name).run();
		final ZhiTiaoDetialActivity talk = TestServer.next(topic, ZhiTiaoDetialActivity.class);
		((EditText) talk.findViewById(R.id.et_msg)).setText("收到");
		talk.findViewById(R.id.btn_commit).performClick();
		assertTrue(TestServer.until(() -> talk.lvData.size() == 1));
	}

	@Test
	public void fontSizeBeforeAPageCameKeepsTheScreen() throws Exception {
		TestServer.start();
		// Starts the topic page straight from an intent, with ids the search never led to, so the
		// font-size result is handed back before the test waits for any page.
		NewsDetialAct topic = Robolectric.buildActivity(NewsDetialAct.class, new Intent().putExtra(
				"data", TestServer.values("board_id", "2", "topic_id", "999999"))).setup().get();
		topic.findViewById(R.id.iv_font).performClick();
		// Returning the font choice at this point must leave the activity open.
		shadowOf(topic).receiveResult(TestServer.forResult(topic, FontSizeAct.class), Activity.RESULT_OK, null);
		assertTrue(!topic.isFinishing());
	}

	@Test
	public void replyNeedsTextAndLoginThenShowsOnThePage() throws Exception {
		NewsDetialAct topic = open("鲅鱼");
		page(topic, null);
		EditText msg = (EditText) topic.findViewById(R.id.et_msg);
		// With an empty field, commit only toasts.
		toast("请输入回帖内容", click(topic, R.id.btn_commit));
		String text = "回帖" + System.nanoTime();
		msg.setText(text);
		// With text but no stored login, commit opens the login screen instead of posting.
		topic.findViewById(R.id.btn_commit).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent()
				.getClassName());
		// a stored password that the server refuses: its reason shows, the text stays
		topic.getSharedPreferences("login_r", 0).edit().putString("username", "haibin")
				.putString("password", "stale").commit();
		topic.findViewById(R.id.btn_commit).performClick();
		// The server's refusal reason is shown as the toast, and the typed reply is kept.
		assertTrue(TestServer.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(text, msg.getText().toString());
		TestServer.login("haibin", "pass123");
		// Once logged in for real, commit posts and the page reloads, the field is cleared, and
		// the reply text follows the author's span.
		String shown = page(topic, click(topic, R.id.btn_commit));
		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("", msg.getText().toString());
		assertTrue(shown.contains(">haibin</span></div><div class=\"s_con\">" + text + "</div>"));
	}

	@Test
	public void replyWithAGalleryPictureUploadsItIntoTheBody() throws Exception {
		final NewsDetialAct topic = open("鲅鱼");
		page(topic, null);
		TestServer.login("haibin", "pass123");
		topic.findViewById(R.id.ibtn_choose_img).performClick();
		// Choosing a picture starts a pick activity for a result, and its intent is reused below
		// to hand the result back.
		ShadowActivity.IntentForResult pick = shadowOf(topic).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		final File png = new File(topic.getCacheDir(), "picked.png");
		// Writes a real 200 by 120 PNG that the activity can decode from a file path.
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", png);
		// Registers a provider for the "gallery" authority whose query always returns one row
		// holding the PNG's path, in whatever columns were asked for. This lets the activity turn
		// the picked content URI into a file.
		ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[] { png.getPath() });
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String s, String[] a) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String s, String[] a) {
				return 0;
			}
		});
		shadowOf(topic).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));
		LinearLayout images = (LinearLayout) topic.findViewById(R.id.img_container);
		assertEquals(1, images.getChildCount());
		// The preview shown in the container is 64 wide, smaller than the 200-pixel picture.
		assertEquals(64, ((ImageView) images.getChildAt(0).findViewById(R.id.iv)).getDrawable()
				.getIntrinsicWidth());
		String text = "有图" + System.nanoTime();
		((EditText) topic.findViewById(R.id.et_msg)).setText(text);
		String shown = page(topic, click(topic, R.id.btn_commit));
		// After posting, the preview is removed, and the body shows the text followed by an img
		// tag pointing into the upload path.
		assertEquals(0, images.getChildCount());
		assertTrue(shown.contains(text + "<img src=\"http://pic.portal.example/upload/"));
	}

	@Test
	public void favouriteShareAndFontSize() throws Exception {
		MainActivity main = TestServer.main();
		ListView lv = HotTopicsTest.page((ViewPager) TestServer.tab(main, 1)
				.findViewById(R.id.viewPager), 0);
		// Waits for the hot-topics list to fill before its first data row is read.
		TestServer.until(() -> HotTopicsTest.rows(lv) > 0);
		int first = lv.getHeaderViewsCount();
		ContentValues item = (ContentValues) lv.getAdapter().getItem(first);
		String url = item.getAsString("url");
		lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, 0);
		NewsDetialAct topic = TestServer.next(main, NewsDetialAct.class);
		// With no stored choice, the page's CSS sets a body font size of 1.2.
		assertTrue(page(topic, null).contains("body { font-size: 1.2"));
		// favourite, once, and the row in 我的
		toast("收藏成功", click(topic, R.id.iv_shoucang));
		toast("已收藏", click(topic, R.id.iv_shoucang));
		WoActivity wo = Robolectric.buildActivity(WoActivity.class).setup().get();
		// This radio button shows the favourites list, whose first row must be this topic.
		wo.findViewById(R.id.rb2).performClick();
		ListView mine = (ListView) wo.findViewById(R.id.lv);
		assertEquals(item.getAsString("topic_id"), ((ContentValues) mine.getAdapter().getItem(
				mine.getHeaderViewsCount())).getAsString("topic_id"));
		// share: the chooser with the title and the topic's address
		topic.findViewById(R.id.iv_share).performClick();
		// Sharing starts a chooser. The wrapped intent's text is the topic's name, a space, and
		// its url.
		Intent share = (Intent) shadowOf(topic).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(item.getAsString("name") + " " + url,
				share.getStringExtra(Intent.EXTRA_TEXT));
		// font size: the stored size checked, a choice stored and returned, the page larger
		topic.findViewById(R.id.iv_font).performClick();
		// The font screen is started for a result and built here from that same intent.
		Intent intent = TestServer.forResult(topic, FontSizeAct.class);
		FontSizeAct font = Robolectric.buildActivity(FontSizeAct.class, intent).setup().get();
		ListView sizes = (ListView) font.findViewById(R.id.lv);
		// Five sizes are listed, and the fourth, index 3, is checked as the stored size.
		assertEquals(5, sizes.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(i == 3, ((CheckableLayout) sizes.getChildAt(i)).isChecked());
		}
		// Picking the first size finishes the screen with RESULT_OK.
		sizes.performItemClick(sizes.getChildAt(0), 0, 0);
		assertTrue(font.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());
		// Handing the result back reloads the page with a body font size of 2.4.
		String larger = page(topic, () -> shadowOf(topic).receiveResult(intent, Activity.RESULT_OK, null));
		assertTrue(larger.contains("body { font-size: 2.4"));
		// A fresh font screen checks row 0, so the choice was stored and not only returned.
		font = Robolectric.buildActivity(FontSizeAct.class, intent).setup().get();
		assertTrue(((CheckableLayout) ((ListView) font.findViewById(R.id.lv)).getChildAt(0)).isChecked());
	}

	@Test
	public void postLinksOpenAuthorMessageReplyAndWebPage() throws Exception {
		NewsDetialAct topic = open("栈桥");
		page(topic, null);
		// Each bridge call opens its screen with a "data" extra: userinfo passes the uid, sendmsg
		// passes the name to write to, and reply fills the reply field with a prefix.
		js(topic, "userinfo", "1002").run();
		assertEquals("1002", data(TestServer.next(topic, UserPageActivity.class)).getAsString("uid"));
		js(topic, "sendmsg", "xiaoyu").run();
		assertEquals("xiaoyu", data(TestServer.next(topic, ZhiTiaoDetialActivity.class))
				.getAsString("send_name"));
		js(topic, "reply", "xiaoyu").run();
		EditText msg = (EditText) topic.findViewById(R.id.et_msg);
		assertTrue(TestServer.until(() -> "回复：xiaoyu\n".equals(msg.getText().toString())));
		// a link in a post: the web page, with back through its history, then closed
		String link = "http://bbs.example/signup/1";
		// The web client claims a plain http link in a post and opens it in the in-app browser
		// rather than in the topic's web view.
		assertTrue(shadowOf(web(topic)).getWebViewClient().shouldOverrideUrlLoading(web(topic), link));
		CustomerWebBrowserActivity browser = TestServer.next(topic, CustomerWebBrowserActivity.class);
		assertEquals(link, shadowOf(browser.webView).getLastLoadedUrl());
		assertEquals("新闻", ((TextView) browser.getActionBar().getCustomView()
				.findViewById(R.id.tv_act_title)).getText().toString());
		// Two history entries mean the browser can go back once before it closes.
		shadowOf(browser.webView).pushEntryToHistory(link);
		shadowOf(browser.webView).pushEntryToHistory(link + "?step=2");
		// A key other than back is ignored and does not move through the history.
		browser.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(0, shadowOf(browser.webView).getGoBackInvocations());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed and goes back once, leaving the browser open. The next back
		// finishes it.
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(browser.webView).getGoBackInvocations());
		assertTrue(!browser.isFinishing());
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(browser.isFinishing());
	}

	static ContentValues data(Activity act) {
		// Every screen opened from the topic page carries its arguments as ContentValues under
		// "data".
		return act.getIntent().getParcelableExtra("data");
	}
}
