/*
 * Drives the fourth tab of MainActivity, opened through TestServer.tab(main, 3), under
 * Robolectric. Each test clicks rows of that tab and checks the screen started, the dialog or
 * toast shown, or the files and preferences left behind. Started activities are read from
 * MainActivity's shadow, and each read consumes the intent it returns. Work that waits on a
 * download or a service answer is checked through TestServer.until. The push test relies on the
 * push stubs, which report a bind or unbind as a broadcast that the receiver base class passes to
 * the app's receiver.
 */
package com.zennotec.bbs.fragment;

import static com.zennotec.bbs.fragment.GoWhereFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabWidget;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zennotec.bbs.AboutUsAct;
import com.zennotec.bbs.AcountAct;
import com.zennotec.bbs.FontSizeAct;
import com.zennotec.bbs.HuoDongAct;
import com.zennotec.bbs.LoginAct;
import com.zennotec.bbs.MainActivity;
import com.zennotec.bbs.R;
import com.zennotec.bbs.TestServer;
import com.zennotec.bbs.util.SPHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Tab 更多: its rows, the update, the other apps, the push switch and the events page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
	private static String started(MainActivity main) {
		// getNextStartedActivity removes the intent it returns, so successive calls see successive
		// screens in order.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndClearTheCache() throws Exception {
		MainActivity main = TestServer.main();
		View more = TestServer.tab(main, 3);
		int[] rows = { R.id.tv_me, R.id.tv_account, R.id.tv_bind, R.id.tv_text_size };
		// No login is done in this test, and tv_me and tv_bind are both expected to open LoginAct.
		Class<?>[] screens = { LoginAct.class, AcountAct.class, LoginAct.class, FontSizeAct.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
		more.findViewById(R.id.tv_about_us).performClick();
		AboutUsAct about = TestServer.next(main, AboutUsAct.class);
		assertTrue(text(about, R.id.tv_version).endsWith(" 1.0"));
		File cached = new File(main.getCacheDir(), "pictures/1.png");
		// The pictures directory must exist before createNewFile can make the file in it.
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		more.findViewById(R.id.tv_clear_cache).performClick();
		// The pictures directory itself is expected gone, not only the file in it.
		assertFalse(cached.getParentFile().exists());
		assertEquals("清理完成！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateDownloadsTheNewerVersionForTheInstaller() throws Exception {
		final MainActivity main = TestServer.main();
		View more = TestServer.tab(main, 3);
		more.findViewById(R.id.tv_update).performClick();
		// The offer appears only once the version answer has arrived, hence the wait.
		assertTrue(TestServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本1.1"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peek leaves the install intent in place so that getNextStartedActivity can read it
		// below.
		assertTrue(TestServer.until(() -> shadowOf(main).peekNextStartedActivity() != null));
		// At this point the latest dialog is the download progress.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
		// By the time the installer is started, the progress dialog has been closed.
		assertFalse(progress.isShowing());
		// the server's version is the app's own
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
		more.findViewById(R.id.tv_update).performClick();
		assertTrue(TestServer.until(() -> "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void appRowsLaunchAnInstalledAppElseDownloadIt() throws Exception {
		final MainActivity main = TestServer.main();
		ComponentName bus = new ComponentName("com.qingdaonews.bus", "com.qingdaonews.bus.Main");
		ShadowPackageManager apps = shadowOf(main.getPackageManager());
		// An activity with a MAIN and LAUNCHER filter lets the package manager resolve a launch
		// intent for that package, so the app counts as installed.
		apps.addActivityIfNotPresent(bus);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		apps.addIntentFilterForActivity(bus, launcher);
		View more = TestServer.tab(main, 3);
		more.findViewById(R.id.ll2).performClick();
		assertEquals(bus.getClassName(), started(main));
		// ll1's app has no such activity registered, so it is downloaded: first a progress dialog,
		// then an installer intent whose path ends in /app1.
		more.findViewById(R.id.ll1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(TestServer.until(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertTrue(shadowOf(main).getNextStartedActivity().getData().getPath().endsWith("/app1"));
	}

	@Test
	public void pushSwitchWaitsForTheServiceAndKeepsItsState() throws Exception {
		// as Android 14 does for an app that targets it
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			MainActivity main = TestServer.main();
			final CheckBox push = (CheckBox) TestServer.tab(main, 3).findViewById(R.id.cb_push_switch);
			assertTrue(push.isChecked());
			push.performClick();
			// The box is disabled until the unbind result arrives. PushManager.stopWork in the
			// stubs broadcasts method unbind with errorCode 0, and PushMessageReceiver passes it
			// to onUnbind.
			assertFalse(push.isClickable());
			assertTrue(TestServer.until(push::isClickable));
			assertEquals("推送服务已关闭！", ShadowToast.getTextOfLatestToast());
			// A second MainActivity reads the saved state: the switch is off there.
			final CheckBox again = (CheckBox) TestServer.tab(TestServer.main(), 3).findViewById(
					R.id.cb_push_switch);
			assertFalse(again.isChecked());
			again.performClick();
			assertFalse(again.isClickable());
			assertTrue(TestServer.until(again::isClickable));
			// Turning it back on goes through startWork and its bind broadcast, and stores true
			// under push/switch.
			assertTrue(SPHelper.getSpValue(main, "push", "switch", false));
		} finally {
			// Cleared in finally so the property never reaches later tests, even when an assertion
			// fails.
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
	}

	@Test
	public void eventsPageListsActivitiesAndClearsTheRedPoint() throws Exception {
		MainActivity main = TestServer.main();
		final View more = TestServer.tab(main, 3);
		View tabPoint = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3)
				.findViewById(R.id.tab_point);
		// The red points on the row and on the tab widget's fourth tab both show before the events
		// page has been seen.
		assertTrue(TestServer.until(() -> more.findViewById(R.id.point).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, tabPoint.getVisibility());
		more.findViewById(R.id.huodong_p).performClick();
		HuoDongAct page = TestServer.next(main, HuoDongAct.class);
		final ListView lv = (ListView) page.findViewById(R.id.lv);
		// Five is the adapter total, including the one header view, so the page holds 4 events and
		// position 1 is the first of them.
		assertTrue(TestServer.until(() -> lv.getAdapter().getCount() == 5));
		// the pull-down head alone: no ads, no search bar
		assertEquals(1, lv.getHeaderViewsCount());
		assertEquals("周末亲子手工课报名", text(lv.getAdapter().getView(1, null, lv), R.id.tv_title));
		// An array, so the anonymous observer can set it; a change reported after the pull shows
		// the refresh reloaded the data.
		final boolean[] told = { false };
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		GoWhereFragmentTest.pull(lv);
		assertTrue(TestServer.until(() -> told[0]));
		// back from the page that was seen
		page.finish();
		// Pausing and then resuming MainActivity runs its resume step as on returning from the
		// page, after which both points are expected hidden.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertTrue(TestServer.until(() -> more.findViewById(R.id.point).getVisibility() == View.GONE));
		assertEquals(View.GONE, tabPoint.getVisibility());
	}
}
