package com.zennotec.bbs;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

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
}
