/*
 * Registers a new account in two steps against one endpoint: getCode asks for an SMS code for the
 * phone, and the register button then posts the account details with that code. Both requests
 * carry a signature made by SHA-1 over the token, a millisecond timestamp and a random nonce,
 * sorted case-insensitively and joined. Replies come back through parserMsg keyed by what: 2 for
 * the code request, 99 for registration, and 1 for a self-rescheduling once-a-second countdown
 * that keeps the SMS button disabled. The uid returned with the code is kept and sent with
 * registration.
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.EncryptionUtil;
import com.zennotec.bbs.util.S;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

public class RegistActivity extends ActivityWithBackActionBar {

	EditText et_user_name, et_psw, et_re_psw, et_phone, et_code;

	Button btn_send_sms;

	ProgressDialog pd;

	/**
	 * Seconds left before the SMS button is enabled again; set to 60 when a code is sent and
	 * forced to 0 when the code request fails, which ends the countdown at its next tick.
	 */
	int delay = 0;

	/**
	 * Filled by a successful code request and posted with registration; stays null if no code
	 * reply set it in this activity.
	 */
	String uid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		pd.setCancelable(false);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_re_psw = (EditText) findViewById(R.id.et_re_psw);
		btn_send_sms = (Button) findViewById(R.id.btn_send_sms);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send_sms) {
			getCode();
		}
		// Checks run in order and stop at the first failure: name, password, matching repeat,
		// phone of at least 11 characters, code of at least 4.
		if (v.getId() == R.id.btn_regist) {
			String name = et_user_name.getText().toString();
			String psw = et_psw.getText().toString();
			String rePsw = et_re_psw.getText().toString();
			if (name.length() < 1) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			} else if (psw.length() < 1) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			} else if (rePsw.length() < 1 || !psw.equals(rePsw)) {
				Toast.makeText(this, "两次密码输入不相符！", Toast.LENGTH_LONG).show();
			} else {
				String phone = et_phone.getText().toString();
				if (phone.length() < 11) {
					Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG)
							.show();
				} else {
					String code = et_code.getText().toString();
					if (code.length() < 4) {
						Toast.makeText(this, "请输入正确 的验证码！", Toast.LENGTH_LONG)
								.show();
					} else {
						ContentValues value = new ContentValues();
						String token = "YOUR_POST_TOKEN";
						String timestamp = String.valueOf(System
								.currentTimeMillis());
						// The nonce is a random integer from 1360000000 to 1369999999.
						String nonce = String.valueOf(new Random()
								.nextInt(10000000) + 1360000000);
						String[] arr = new String[] { token, timestamp, nonce };
						// Sorting makes the joined string independent of the order the three
						// values were listed in.
						Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
						final String shaStr = EncryptionUtil.SHA1(arr[0]
								+ arr[1] + arr[2]);
						value.put("action", "save");
						value.put("username", name);
						value.put("pwd", psw);
						value.put("signature", shaStr);
						value.put("timestamp", timestamp);
						value.put("nonce", nonce);
						value.put("phone", phone);
						value.put("code", code);
						value.put("uid", uid);
						ServerRequest.sendPostRequest(this, 99,
								new WeakReference<Handler>(handler),
								"http://club.bbs.example/imobile/newregsec.php", value);
						// The dialog is dismissed at the top of parserMsg, whichever reply arrives
						// first.
						pd.show();
					}
				}
			}
		}
	}

	@Override
	protected String getActTitle() {
		return "注册";
	}

	private void getCode() {
		String name = et_user_name.getText().toString();
		String psw = et_psw.getText().toString();
		String rePsw = et_re_psw.getText().toString();
		if (name.length() < 1) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (psw.length() < 1) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else if (rePsw.length() < 1 || !psw.equals(rePsw)) {
			Toast.makeText(this, "两次密码输入不相符！", Toast.LENGTH_LONG).show();
		} else {
			String phone = et_phone.getText().toString();
			if (phone.length() < 11) {
				Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
			} else {
				ContentValues value = new ContentValues();
				String token = "YOUR_POST_TOKEN";
				String timestamp = String
						.valueOf(System.currentTimeMillis());
				String nonce = String.valueOf(new Random()
						.nextInt(10000000) + 1360000000);
				String[] arr = new String[] { token, timestamp, nonce };
				Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
				String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] +
						arr[2]);
				value.put("action", "sendsms");
				value.put("phone", phone);
				value.put("signature", shaStr);
				value.put("timestamp", timestamp);
				value.put("nonce", nonce);
				S.i(value.toString());
				ServerRequest.sendPostRequest(this, 2,
						new WeakReference<Handler>(handler),
						"http://club.bbs.example/imobile/newregsec.php",
						value);
				// The countdown starts at once, without waiting for the server's reply.
				delay = 60;
				btn_send_sms.setClickable(false);
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void parserMsg(Message msg) {
		// Runs for every message, so a countdown tick also closes the progress dialog.
		pd.dismiss();
		String obj = (String) msg.obj;
		S.i(obj);
		JSONObject json;
		switch (msg.what) {
		case 0:
			pd.dismiss();
			try {
				json = new JSONObject(obj);
				if ("error".equals(json.getString("result"))) {
					Toast.makeText(this, json.getString("info"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "验证成功，请重新登录！", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// Each tick shows the current value and then decrements, so the button reads 60 down
			// to 1; the tick that sees 0 re-enables it and schedules nothing more, leaving delay
			// at -1.
			if (delay == 0) {
				btn_send_sms.setText("获取验证码");
				btn_send_sms.setClickable(true);
			} else {
				btn_send_sms.setText(delay + "后重新获取");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			delay--;
			break;
		case 2:
			try {
				json = new JSONObject(obj);
				if ("error".equals(json.getString("result"))) {
					// Setting 0 makes the next pending tick restore the button instead of counting
					// on.
					delay = 0;
					Toast.makeText(this, json.getString("info"),
							Toast.LENGTH_LONG).show();
				} else {
					uid = json.getString("uid");
					Toast.makeText(this, "获取验证码成功！", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				delay = 0;
				Toast.makeText(this, "获取验证码失败，请重新尝试！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		case 99:
			try {
				json = new JSONObject(obj);
				// Only a "success" result closes the screen; any other result shows the server's
				// info text.
				if ("success".equals(json.getString("result"))) {
					Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, json.getString("info"),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, "失败请重新尝试！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending ticks stops the countdown from rescheduling itself after the activity
		// is gone.
		handler.removeMessages(1);
	}
}
