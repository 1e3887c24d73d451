/*
 * Drives the account screens through their UI under Robolectric. Each test starts from
 * MainActivity's tab 3 or from TestServer.start, types into fields and taps buttons. It checks the
 * toast each step shows, then what the screens wrote to the preference files and the account
 * table. code reads the verification code back from the SMS outbox file, so registration,
 * activation and binding can be completed. Screens opened for a result are built with Robolectric,
 * and their result is passed back to the caller by hand through receiveResult.
 */
package com.zennotec.bbs;

import static com.zennotec.bbs.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.db.DBHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, registration, activation, phone binding and accounts, from tab 更多.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view and waits for the toast. */
	private static void tap(Activity activity, int id, final String toast) throws Exception {
		// Clears the last toast first, so the wait can't pass on a toast with the same text left
		// over from an earlier tap.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		// until repeats the check; when it returns false, the failure message is the expected
		// toast.
		assertTrue(toast, until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A phone number that no account of this run has. */
	private static String phone() {
		// Appends the last eight decimal digits of nanoTime, zero-padded, to 139, giving an
		// 11-digit number: a remainder of 1234567 gives 13901234567.
		return "139" + String.format("%08d", System.nanoTime() % 100000000);
	}

	/** The last code the server "sent" to phone by SMS. */
	static String code(String phone) throws Exception {
		String code = null;
		// Each outbox line is the phone number, a space and the code. The loop keeps overwriting,
		// so the last code sent to that number wins, and null comes back when none was sent.
		for (String line : Files.readAllLines(Paths.get("target/sms-outbox.txt"),
				StandardCharsets.UTF_8)) {
			if (line.startsWith(phone + " ")) {
				code = line.substring(phone.length() + 1);
			}
		}
		return code;
	}

	private static String userInfo(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0)
				.getString(key, null);
	}

	private static LoginAct loginFromMe(MainActivity main) throws Exception {
		// With no session, tapping tv_me on tab 3 opens LoginAct.
		TestServer.tab(main, 3).findViewById(R.id.tv_me).performClick();
		return TestServer.next(main, LoginAct.class);
	}

	@Test
	public void loginShowsTheServersReasonThenStoresTheSessionAndReturnsOk() throws Exception {
		LoginAct login = loginFromMe(TestServer.main());
		// The checks come in a fixed order (empty name, empty password, then the server's
		// refusal), so each tap fills in one more field.
		tap(login, R.id.btn_login, "用户名不能为空");
		type(login, R.id.et_user_name, "haibin");
		tap(login, R.id.btn_login, "密码不能为空！");
		type(login, R.id.et_psw, "wrong");
		tap(login, R.id.btn_login, "用户名或密码错误");
		// A refused login leaves the screen open.
		assertFalse(login.isFinishing());

		type(login, R.id.et_psw, "pass123");
		tap(login, R.id.btn_login, "登录成功！");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The reply fields go to userInfo, the password to login_r and a 32-character sid to
		// login.
		SharedPreferences userInfo = login.getSharedPreferences("userInfo", 0);
		assertEquals("success", userInfo.getString("result", null));
		assertEquals("1001", userInfo.getString("uid", null));
		assertEquals("haibin", userInfo.getString("username", null));
		assertEquals("pass123", login.getSharedPreferences("login_r", 0).getString("password", null));
		assertEquals(32, login.getSharedPreferences("login", 0).getString("sid", "").length());
		// The account table keeps the password as well, which the accounts screen later fills into
		// LoginAct.
		List<ContentValues> account = DBHandler.getInstance(login).selectTable("account",
				"username", "haibin");
		assertEquals("pass123", account.get(0).getAsString("psw"));
	}

	@Test
	public void registerChecksEachFieldCountsDownAndTheNewAccountLogsIn() throws Exception {
		LoginAct login = loginFromMe(TestServer.main());
		login.findViewById(R.id.btn_regist).performClick();
		RegistActivity regist = TestServer.next(login, RegistActivity.class);
		tap(regist, R.id.btn_regist, "用户名不能为空");
		// Name and phone are built from nanoTime, so repeated runs register different accounts.
		String name = "new" + System.nanoTime() % 1000000, phone = phone();
		type(regist, R.id.et_user_name, name);
		tap(regist, R.id.btn_regist, "密码不能为空！");
		type(regist, R.id.et_psw, "pw1");
		type(regist, R.id.et_re_psw, "pw2");
		tap(regist, R.id.btn_regist, "两次密码输入不相符！");
		type(regist, R.id.et_re_psw, "pw1");
		// Dropping the first digit leaves 10 digits, which the phone check refuses.
		type(regist, R.id.et_phone, phone.substring(1));
		tap(regist, R.id.btn_regist, "请输入正确 的手机号码！");
		type(regist, R.id.et_phone, phone);
		type(regist, R.id.et_code, "123");
		tap(regist, R.id.btn_regist, "请输入正确 的验证码！");

		Button send = (Button) regist.findViewById(R.id.btn_send_sms);
		tap(regist, R.id.btn_send_sms, "获取验证码成功！");
		assertEquals("60后重新获取", send.getText().toString());
		assertFalse(send.isClickable());
		// idleFor advances the main looper's clock and runs the messages that fall due, so the
		// countdown moves one step without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59后重新获取", send.getText().toString());
		// After 60 more seconds the countdown has ended, and the button gets back its label and
		// clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isClickable());

		type(regist, R.id.et_code, code(phone));
		tap(regist, R.id.btn_regist, "注册成功");
		assertTrue(regist.isFinishing());
		// Logs in with the registered password; userInfo then holds the new name.
		TestServer.login(name, "pw1");
		assertEquals(name, userInfo("username"));
	}

	@Test
	public void anUnverifiedAccountActivatesItsPhoneThenLogsIn() throws Exception {
		LoginAct login = loginFromMe(TestServer.main());
		type(login, R.id.et_user_name, "laoli");
		type(login, R.id.et_psw, "pass789");
		// An account with an unverified phone is refused with this toast, and LoginAct opens
		// AuthorAct carrying that account's uid.
		tap(login, R.id.btn_login, "手机号未验证，请先激活账号");
		AuthorAct author = TestServer.next(login, AuthorAct.class);
		assertEquals("1003", author.getIntent().getStringExtra("uid"));
		String phone = phone();
		type(author, R.id.et_phone, phone);
		tap(author, R.id.btn_send_sms, "获取验证码成功！");
		type(author, R.id.et_code, "0000");
		tap(author, R.id.btn_commit, "验证码错误");
		type(author, R.id.et_code, code(phone));
		tap(author, R.id.btn_commit, "验证成功，请重新登录！");
		assertTrue(author.isFinishing());

		// The LoginAct that is still open keeps both fields, and the same tap now logs in.
		tap(login, R.id.btn_login, "登录成功！");
		assertEquals("1003", userInfo("uid"));
	}

	@Test
	public void bindPhoneAsksToLogInThenCountsDownBindsAndTabMoreShowsIt() throws Exception {
		MainActivity main = TestServer.main();
		View more = TestServer.tab(main, 3);
		// With no session, bind opens LoginAct first; after login, the same tap opens
		// BindPhoneAct.
		more.findViewById(R.id.tv_bind).performClick();
		LoginAct login = TestServer.next(main, LoginAct.class);
		type(login, R.id.et_user_name, "dahai");
		type(login, R.id.et_psw, "pass000");
		tap(login, R.id.btn_login, "登录成功！");

		more.findViewById(R.id.tv_bind).performClick();
		// The intent main started for a result is used to build BindPhoneAct, so receiveResult
		// below returns its result under the same request.
		Intent intent = TestServer.forResult(main, BindPhoneAct.class);
		BindPhoneAct bind = Robolectric.buildActivity(BindPhoneAct.class, intent).setup().get();
		String phone = phone();
		type(bind, R.id.et_phone, phone);
		final Button send = (Button) bind.findViewById(R.id.btn_send_sms);
		send.performClick();
		// until lets the first tick run; this screen's label has 秒 in it, unlike the registration
		// countdown.
		assertTrue(until(() -> "59秒后重新获取".equals(send.getText().toString())));
		assertFalse(send.isClickable());
		type(bind, R.id.et_code, "0000");
		tap(bind, R.id.btn_commit, "绑定失败！");
		type(bind, R.id.et_code, code(phone));
		tap(bind, R.id.btn_commit, "绑定成功！");
		assertTrue(bind.isFinishing());
		shadowOf(main).receiveResult(intent, shadowOf(bind).getResultCode(), null);
		// Once the result is back, tab 3 relabels the bind entry.
		assertEquals("已绑定手机", ((TextView) more.findViewById(R.id.tv_bind)).getText().toString());
	}

	/** The mark of the account named name. */
	private static int mark(ListView lv, String name) {
		// Stops one short of the count, leaving out the footer row; returns the id of the row's
		// drawable resource, or 0 when no row has that name.
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (name.equals(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString())) {
				return shadowOf(((ImageView) row.findViewById(R.id.iv)).getDrawable())
						.getCreatedFromResId();
			}
		}
		return 0;
	}

	@Test
	public void accountsMarkTheCurrentOneAndARowLogsInAsThatAccount() throws Exception {
		TestServer.start();
		// haibin logs in last, so it is the account marked blue and xiaoyu gray.
		TestServer.login("xiaoyu", "pass456");
		TestServer.login("haibin", "pass123");
		MainActivity main = TestServer.main();
		TestServer.tab(main, 3).findViewById(R.id.tv_account).performClick();
		Intent intent = TestServer.forResult(main, AcountAct.class);
		AcountAct accounts = Robolectric.buildActivity(AcountAct.class, intent).setup().get();
		ListView lv = (ListView) accounts.findViewById(R.id.lv);
		assertEquals(3, lv.getAdapter().getCount()); // two accounts and the footer
		assertEquals(R.drawable.shape_gray_point, mark(lv, "xiaoyu"));
		assertEquals(R.drawable.shape_blue_point, mark(lv, "haibin"));

		// The footer row opens an empty LoginAct for adding another account.
		accounts.findViewById(R.id.tv).performClick();
		LoginAct empty = Robolectric.buildActivity(LoginAct.class,
				TestServer.forResult(accounts, LoginAct.class)).setup().get();
		assertEquals("", ((EditText) empty.findViewById(R.id.et_user_name)).getText().toString());

		// Takes xiaoyu's position from the item instead of relying on the adapter's order.
		int xiaoyu = "xiaoyu".equals(((ContentValues) lv.getItemAtPosition(0))
				.getAsString("username")) ? 0 : 1;
		lv.performItemClick(lv.getAdapter().getView(xiaoyu, null, lv), xiaoyu, xiaoyu);
		Intent row = TestServer.forResult(accounts, LoginAct.class);
		LoginAct login = Robolectric.buildActivity(LoginAct.class, row).setup().get();
		assertEquals("pass456", ((EditText) login.findViewById(R.id.et_psw)).getText().toString());
		tap(login, R.id.btn_login, "登录成功！");
		// Passing the login result back re-marks the rows and sets the accounts screen's own
		// result to RESULT_OK.
		shadowOf(accounts).receiveResult(row, shadowOf(login).getResultCode(), null);
		assertEquals(R.drawable.shape_blue_point, mark(lv, "xiaoyu"));
		assertEquals(R.drawable.shape_gray_point, mark(lv, "haibin"));
		assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
		assertEquals("1002", userInfo("uid"));
	}
}
