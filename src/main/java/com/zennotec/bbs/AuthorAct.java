/*
 * Phone activation screen: the user types a phone number, asks for an SMS code, then submits the
 * code. Both actions post a signed form with the launching intent's "uid" to the same endpoint.
 * Replies come back through the handler with what 0 for the submit and 2 for the SMS request,
 * while what 1 drives a 60-second countdown on the send button.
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

import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.EncryptionUtil;
import com.zennotec.bbs.util.S;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.security.SecureRandom;

import org.json.JSONObject;

public class AuthorAct extends ActivityWithBackActionBar {
	/**
	 * Seconds left before the send button is re-enabled; getCode sets it to 60.
	 */
	int delay = 0;
	ProgressDialog pd;
	EditText et_phone, et_code;
	Button btn_send_sms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		pd.setCancelable(false);

		btn_send_sms = (Button) findViewById(R.id.btn_send_sms);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
	}

	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		S.i(obj);
		JSONObject json;
		switch (msg.what) {
		// Submit reply: closes the dialog that commit opened. A "result" of "error" shows the
		// server's "info" text. Any other result shows a success toast and closes the screen. A
		// parse failure shows a generic retry toast.
		case 0:
			pd.dismiss();
			try {
				json = new JSONObject(obj);
				String result = json.getString("result");
				if ("error".equals(result)) {
					Toast.makeText(this, json.getString("info"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "验证成功，请重新登录！", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			} catch (Exception e) {
				Toast.makeText(this, "失败请重新尝试！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		// Countdown tick: with delay 60 the button shows "60…" and the next tick is posted one
		// second later. The value drops by one on each tick, so the 61st tick sees 0, restores the
		// label and makes the button clickable again, and posts no further tick.
		case 1:
			if (delay == 0) {
				btn_send_sms.setText("获取验证码");
				btn_send_sms.setClickable(true);
			} else {
				btn_send_sms.setText(delay + "后重新获取");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			delay--;
			break;
		// SMS reply: no dialog was shown for this request, so only a toast is shown; parse
		// failures are just logged.
		case 2:
			try {
				json = new JSONObject(obj);
				String result = json.getString("result");
				if ("error".equals(result)) {
					Toast.makeText(this, json.getString("info"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "获取验证码成功！", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			commit();
			break;
		case R.id.btn_send_sms:
			getCode();
			break;
		}
	}

	private void commit() {
		String code = et_code.getText().toString();
		String phone = et_phone.getText().toString();
		// Validation checks only length: at least 11 characters for the phone and at least 4 for
		// the code.
		if (phone.length() < 11) {
			Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
		} else if (code.length() < 4) {
			Toast.makeText(this, "请输入正确 的验证码！", Toast.LENGTH_LONG).show();
		} else {
			ContentValues value = new ContentValues();

			// Signature: the token, the millisecond timestamp and a nonce in 1360000000–1369999999
			// are sorted case-insensitively, joined and hashed with SHA-1. The timestamp and nonce
			// are also sent, so the server can repeat the hash.
			String token = "POST_TOKEN_PLACEHOLDER";
			String timestamp = String.valueOf(System.currentTimeMillis());
			String nonce = String.valueOf(new SecureRandom()
					.nextInt(10000000) + 1360000000);
			String[] arr = { token, timestamp, nonce };
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
			String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]);

			value.put("action", "save");
			value.put("phone", phone);
			value.put("code", code);
			value.put("uid", getIntent().getStringExtra("uid"));
			value.put("signature", shaStr);
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			// Request code 0 routes the reply to the submit branch of parserMsg.
			ServerRequest.sendPostRequest(this, 0, new WeakReference<Handler>(
					handler), "http://forum.example/imobile/newregsec.php",
					value);
			pd.show();
		}
	}

	private void getCode() {
		String phone = et_phone.getText().toString();
		if (phone.length() < 11) {
			Toast.makeText(this, "请输入正确 的手机号码！", Toast.LENGTH_LONG).show();
		} else {
			ContentValues value = new ContentValues();
			String token = "POST_TOKEN_PLACEHOLDER";
			String timestamp = String.valueOf(System.currentTimeMillis());
			String nonce = String.valueOf(new SecureRandom()
					.nextInt(10000000) + 1360000000);
			String[] arr = { token, timestamp, nonce };
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
			String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]);

			value.put("action", "sendsms");
			value.put("phone", phone);
			value.put("signature", shaStr);
			value.put("uid", getIntent().getStringExtra("uid"));
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			S.i(value.toString());
			ServerRequest.sendPostRequest(this, 2, new WeakReference<Handler>(
					handler), "http://forum.example/imobile/newregsec.php",
					value);
			// The countdown starts as soon as the request is sent, whether or not the server later
			// reports an error.
			delay = 60;
			btn_send_sms.setClickable(false);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected String getActTitle() {
		return "激活账号";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick so the button is not updated after the activity is
		// gone.
		handler.removeMessages(1);
	}
}
