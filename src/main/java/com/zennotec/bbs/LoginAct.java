/*
 * Login screen that sends the name and password as a POST through ServerRequest. parserMsg reads
 * the JSON reply. A "success" result goes to saveLogin, which stores everything later screens
 * read; "unverified" opens AuthorAct; any other result shows the server's info text. A progress
 * dialog covers the time between sending and the reply.
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.S;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Logs in; extra "data" may hold a saved account {username, psw}. A login stores "login_r"
 * {username, password}, "userInfo" (the server's reply), "login" (the session cookies) and the
 * account row, and returns RESULT_OK.
 */
public class LoginAct extends ActivityWithBackActionBar {
	EditText et_user_name, et_psw;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_psw = (EditText) findViewById(R.id.et_psw);
		// A saved account row, in the same shape saveLogin inserts, only pre-fills the fields. The
		// user still has to tap login.
		ContentValues account = getIntent().getParcelableExtra("data");
		if (account != null) {
			et_user_name.setText(account.getAsString("username"));
			et_psw.setText(account.getAsString("psw"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.btn_login:
			String name = et_user_name.getText().toString();
			String psw = et_psw.getText().toString();
			// The name is checked before the password, so with both empty only the name message
			// appears.
			if (name.length() < 1) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			} else if (psw.length() < 1) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			} else {
				ContentValues value = new ContentValues();
				value.put("username", name);
				value.put("password", psw);
				ServerRequest.sendPostRequestWithParams(this, 0,
						new WeakReference<Handler>(handler),
						"http://club.bbs.example/imobile/newlogin.php", value, null,
						true, null);
				pd.show();
			}
			break;
		}
	}

	@Override
	protected void parserMsg(Message msg) {
		// Dismissed first, so the dialog closes even when parsing below throws.
		pd.dismiss();
		String obj = (String) msg.obj;
		S.i(obj);
		try {
			JSONObject json = new JSONObject(obj);
			String result = json.getString("result");
			if ("success".equals(result)) {
				// msg.getData() carries the reply's cookies, which saveLogin copies into the
				// "login" preferences. The stored name and password are re-read from the fields,
				// so they match what was sent only if the user didn't edit them while waiting.
				saveLogin(json, msg.getData());
				Toast.makeText(this, "登录成功！", Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, json.optString("info"), Toast.LENGTH_LONG).show();
				// The info toast is shown for every non-success result. Only "unverified" also
				// needs the reply's uid to open AuthorAct.
				if ("unverified".equals(result)) {
					Intent intent = new Intent(this, AuthorAct.class);
					intent.putExtra("uid", json.getString("uid"));
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "登录失败，请重新尝试！", Toast.LENGTH_LONG).show();
		}
	}

	private void saveLogin(JSONObject json, Bundle cookies) {
		String name = et_user_name.getText().toString();
		String psw = et_psw.getText().toString();
		// These are the credentials FaTieAct reads before it posts.
		getSharedPreferences("login_r", MODE_PRIVATE).edit()
				.putString("username", name).putString("password", psw).commit();
		// Cleared before writing so keys from an earlier account's reply don't survive. Each value
		// is stored as text, and a nested object or array keeps its JSON form.
		SharedPreferences.Editor userInfo = getSharedPreferences("userInfo",
				MODE_PRIVATE).edit().clear();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			userInfo.putString(key, json.optString(key));
		}
		userInfo.commit();
		// Also cleared first, so the stored cookie set is exactly the one from this reply.
		// ZhiTiaoActivity sends these values with its requests.
		SharedPreferences.Editor login = getSharedPreferences("login",
				MODE_PRIVATE).edit().clear();
		for (String key : cookies.keySet()) {
			login.putString(key, cookies.getString(key));
		}
		login.commit();
		ContentValues account = new ContentValues();
		account.put("username", name);
		account.put("psw", psw);
		// Deleting the name's rows before inserting keeps one account row per user name and holds
		// the latest password.
		DBHandler.getInstance(this).deleteTableByName("account", "username", name);
		DBHandler.getInstance(this).insertTableByName("account", account);
	}

	@Override
	protected String getActTitle() {
		return "登录";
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
}
