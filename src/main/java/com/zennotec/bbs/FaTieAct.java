/*
 * Posts a new topic to a board. The board comes from the start extra or from ChooseLunTanAct
 * through onActivityResult, and is held in board. commit checks the inputs and the stored login,
 * signs the request and sends it through ServerRequest. It then shows a progress dialog, which
 * parserMsg closes when the reply arrives. parserMsg closes the screen on success and otherwise
 * shows the server's text.
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.EncryptionUtil;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Random;

/**
 * A new topic in the board given as extra "data" {id, title} or chosen with ChooseLunTanAct.
 */
public class FaTieAct extends ActivityWithBackActionBar {
	TextView choose_luntan;
	EditText et_title, et_content;
	ProgressDialog pd;
	/**
	 * Stays null until a board is known, and commit refuses to post while it is null; it must hold
	 * "id" for the request and "title" for the label.
	 */
	ContentValues board = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fatie_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		choose_luntan = (TextView) findViewById(R.id.choose_luntan);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		// A missing extra leaves board null and the label as the layout set it, so the user has to
		// pick a board first.
		board = getIntent().getParcelableExtra("data");
		if (board != null) {
			choose_luntan.setText(board.getAsString("title"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_luntan:
			// Request code 0 is the one onActivityResult checks before it reads the chosen board.
			startActivityForResult(new Intent(this, ChooseLunTanAct.class), 0);
			break;
		case R.id.btn_commit:
			commit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			board = data.getParcelableExtra("data");
			choose_luntan.setText(board.getAsString("title"));
		}
	}

	private void commit() {
		String subject = et_title.getText().toString();
		String content = et_content.getText().toString();
		String userName = SPHelper.getSpValue(this, "login_r", "username", "");
		String psw = SPHelper.getSpValue(this, "login_r", "password", "");
		// The checks run in order and stop at the first failure: board, then title, then body,
		// then stored credentials. Only when all four pass is anything sent.
		if (board == null) {
			Toast.makeText(this, "请选择论坛", Toast.LENGTH_LONG).show();
		} else if (subject.length() < 1) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
		} else if (content.length() < 1) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
		} else if (userName.length() < 1 || psw.length() < 1) {
			// Credentials are read from "login_r", which LoginAct writes on a successful login. If
			// either is empty the login screen opens and nothing is posted; the user must tap
			// commit again afterwards.
			startActivity(new Intent(this, LoginAct.class));
		} else {
			String token = "ZENNOTEC_CLUB_POST_TOKEN";
			String timestamp = String.valueOf(System.currentTimeMillis());
			// The nonce lies in 1360000000..1369999999, because nextInt(10000000) gives 0..9999999
			// before the offset.
			String nonce = String.valueOf(new Random().nextInt(10000000) + 1360000000);
			String[] arr = new String[] { token, timestamp, nonce };
			// The three parts are sorted case-insensitively before they are joined. The timestamp
			// and nonce are all digits and the token starts with a letter, so both digit strings
			// come before the token, and of those two the smaller string comes first.
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
			ContentValues value = new ContentValues();
			value.put("a_name2", userName);
			value.put("passwd2", psw);
			value.put("subject", subject);
			value.put("body", content);
			value.put("board_id", board.getAsString("id"));
			value.put("frommobileclient", "1");
			value.put("do", "post");
			// The signature is the SHA-1 hex of the sorted concatenation. The timestamp and nonce
			// go out as well, so the server can rebuild the same string.
			value.put("signature", EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]));
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			ServerRequest.sendPostRequest(this, 0, new WeakReference<Handler>(handler),
					"http://club.portal.example/post.php", value);
			// The dialog stays up until parserMsg dismisses it when the reply message arrives.
			pd.show();
		}
	}

	@Override
	protected void parserMsg(Message msg) {
		pd.dismiss();
		String str = (String) msg.obj;
		S.i(str);
		try {
			// the new topic's number means it was posted
			Integer.parseInt(str.trim());
			Toast.makeText(this, "发帖成功！", Toast.LENGTH_LONG).show();
			finish();
		} catch (Exception e) {
			// A null reply makes trim throw and ends here with the generic failure text. Any other
			// non-numeric reply, such as an error sentence, is shown as it is.
			Toast.makeText(this, str == null ? "发帖失败！" : str, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected String getActTitle() {
		return "发帖";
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
