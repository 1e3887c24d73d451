package com.zennotec.bbs;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the forum server stand-in (stubs/server) once per run, at the address stubs/hosts gives,
 * waits on the main looper for the app's replies, and follows the app from screen to screen.
 */
public class TestServer {
	public static synchronized void start() throws Exception {
		if (System.getProperty("bbs.server") != null) {
			return;
		}
		Scanner hosts = new Scanner(new File("stubs/hosts"));
		String address = hosts.next();
		while (address.startsWith("#")) {
			hosts.nextLine();
			address = hosts.next();
		}
		hosts.close();
		if (!answers(address)) {
			new File("target").mkdirs();
			final Process server = new ProcessBuilder(System.getProperty("java.home")
					+ "/bin/java", "stubs/server/ForumServer.java").redirectErrorStream(true)
					.redirectOutput(new File("target/server.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					server.destroy();
				}
			});
			for (int i = 0; i < 300 && !answers(address); i++) {
				Thread.sleep(100);
			}
		}
		System.setProperty("bbs.server", address);
	}

	private static boolean answers(String address) {
		try (Socket socket = new Socket(address, 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs the main looper until condition holds, for at most ten seconds.
	 */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Shows the activity that from started last, with the intent it was started with.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Logs in through LoginAct, as a user would.
	 */
	public static void login(String name, String psw) throws Exception {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText(name);
		((EditText) login.findViewById(R.id.et_psw)).setText(psw);
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
	}

	/**
	 * Starts the app as the launcher does, with the server stand-in answering.
	 */
	public static MainActivity main() throws Exception {
		start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/**
	 * Taps tab 0..3 (去玩, 热帖, 论坛, 更多) and returns that tab's content view.
	 */
	public static View tab(MainActivity main, int tab) throws Exception {
		int[] contents = { R.id.tab3, R.id.tab1, R.id.tab2, R.id.tab4 };
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
		until(() -> true);
		for (int j = 0; j < 4; j++) {
			assertEquals(tab == j ? View.VISIBLE : View.GONE,
					main.findViewById(contents[j]).getVisibility());
		}
		return main.findViewById(contents[tab]);
	}

	/**
	 * The activity that from started for a result last; hand the result back with
	 * shadowOf(from).receiveResult(intent, resultCode, data).
	 */
	public static Intent forResult(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * ContentValues from key, value, key, value, ...
	 */
	public static ContentValues values(String... keysAndValues) {
		ContentValues value = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			value.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return value;
	}
}
