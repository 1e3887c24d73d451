/*
 * Calls ServerRequest's static senders against the servers that TestServer.start() sets up before
 * each test, and collects each message a main-looper Handler receives. In these tests a message's
 * what is the id passed to the sender, and obj is the reply text, or null when the request fails.
 * The cookies from a login arrive in the message's Bundle, one entry per segment, and are sent
 * back on later requests to several hosts.
 */
package com.zennotec.bbs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennotec.bbs.TestServer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message once handleMessage returns, so a copy is kept.
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	private Message await() throws Exception {
		// n is the number of replies so far plus one; the wait ends when the n-th reply arrives,
		// so each call returns the next reply in order.
		final int n = replies.size() + 1;
		assertTrue(TestServer.until(() -> replies.size() >= n));
		return replies.get(n - 1);
	}

	@Test
	public void loginCookiesAreKeptUntrimmedAndReachEveryForumHost() throws Exception {
		ContentValues login = new ContentValues();
		login.put("username", "haibin");
		login.put("password", "pass123");
		ServerRequest.sendPostRequestWithParams(context, 5, new WeakReference<Handler>(handler),
				"http://club.bbs.example/imobile/newlogin.php", login, null, true, null);
		Message reply = await();
		assertEquals(5, reply.what);
		Bundle b = reply.getData();
		assertEquals(32, b.getString("sid").length());
		// "sid=...; path=/": each segment is kept as it stands
		assertEquals("/", b.getString(" path"));
		// Every Bundle entry, " path" included, goes back as a cookie.
		HashMap<String, String> cookies = new HashMap<String, String>();
		for (String key : b.keySet()) {
			cookies.put(key, b.getString(key));
		}
		// The same cookies go to three forum hosts. An error object instead of a list would make
		// the JSONArray parse throw and fail the test.
		for (String host : new String[] { "club.example", "club.bbs.example",
				"club.forum.example" }) {
			ServerRequest.sendGetRequest(context, 0, new WeakReference<Handler>(handler),
					"http://" + host + "/imobile/newmytopicreply.php?page=1", cookies);
			// without the session the reply is an error object, not the list
			assertNotNull(new JSONArray((String) await().obj));
		}
		ContentValues follows = new ContentValues();
		follows.put("action", "getallfollowname");
		// A POST carrying those cookies, whose reply is expected to hold the follow list.
		ServerRequest.sendPostRequestWithParams(context, 0, new WeakReference<Handler>(handler),
				"http://pic.example/imobile/friend.php", follows, null, false, cookies);
		assertTrue(new JSONObject((String) await().obj).has("follow"));
	}

	@Test
	public void spacesAreEscapedAndOfflinePostsFailAtOnce() throws Exception {
		// The URL holds a space and Chinese text as given; a JSON object with items coming back
		// shows the request reached the server.
		ServerRequest.sendGetRequest(context, 1, new WeakReference<Handler>(handler),
				"http://search.bbs.example/test_api/?page=1&query=青岛 论坛", null);
		assertNotNull(new JSONObject((String) await().obj).getJSONArray("items"));

		// With no active network, the post below is expected to fail at once with what 7 and a
		// null obj.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		ServerRequest.sendPostRequest(context, 7, new WeakReference<Handler>(handler),
				"http://club.bbs.example/imobile/newlogin.php", new ContentValues());
		Message failed = await();
		assertEquals(7, failed.what);
		assertNull(failed.obj);
	}
}
