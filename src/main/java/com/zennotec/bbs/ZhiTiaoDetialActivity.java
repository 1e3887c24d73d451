/*
 * Shows a private message thread with the user named by the "send_name" value of the intent's
 * "data" extra, and lets the current user send that person a new message. The thread is loaded by
 * a GET request with code 0, and a send is a signed POST with code 1. Each request carries a weak
 * reference to the shared handler, and each reply comes back to parserMsg with that code in
 * msg.what. The list data is held in lvData, which the inner adapter reads and which case 0
 * refills. Rows whose sender equals the logged-in username use a different layout from everyone
 * else's rows.
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.EncryptionUtil;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.security.SecureRandom;

import org.json.JSONArray;

public class ZhiTiaoDetialActivity extends ActivityWithBackActionBar {

	/**
	 * Shown once after the first load is requested, and dismissed by whichever reply reaches
	 * parserMsg.
	 */
	ProgressDialog pd;

	protected ListView lv;

	protected MyAdapter adapter;
	/**
	 * Rows in display order, which is the server's order reversed; shared with MyAdapter.
	 */
	protected List<ContentValues> lvData = new ArrayList<ContentValues>();

	EditText et_content;
	/**
	 * Read in onCreate with a default of "", so the adapter's equals calls never see null here.
	 */
	private String currentUserId = null;

	/**
	 * The other party; used for the title, the list query and the "toun" field of a send.
	 */
	String name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhi_tiao_detial_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));

		et_content = (EditText) this.findViewById(R.id.et_msg);

		ContentValues intentValue = getIntent().getParcelableExtra("data");

		currentUserId = SPHelper.getSpValue(this, "login_r", "username", "");
		lv = (ListView) this.findViewById(R.id.lv);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		name = intentValue.getAsString("send_name");
		this.setActTitle(name);

		getPageData(name);

		pd.show();

	}

	/**
	 * Uri.encode keeps spaces and non-ASCII names intact in the query; code 0 sends the reply to
	 * case 0 of parserMsg.
	 */
	private void getPageData(String name) {
		ServerRequest.sendGetRequest(
				this,
				0,
				new WeakReference<>(handler),
				"http://club.forum.example/imobile/newmsglist.php?toun=" + Uri.encode(name), SPHelper
						.getAllSpValus(this, "login"));
	}

	@Override
	protected String getActTitle() {
		// The title shown is set later through setActTitle(name) in onCreate.
		return "";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			commit();

			break;
		default:
			break;
		}
	}

	private void commit() {

		String content = et_content.getText().toString();

		// Only a fully empty field is rejected; text of just spaces is sent.
		if (content.length() < 1) {
			Toast.makeText(this, "请输入内容！", Toast.LENGTH_LONG).show();
		} else {

			// signature is the SHA1 of token, timestamp and nonce, sorted case-insensitively and joined
			String token = "ZENNOTEC_CLUB_POST_TOKEN";
			String timestamp = String.valueOf(System.currentTimeMillis());
			// nextInt(10000000) yields 0 to 9999999, so the nonce falls in 1360000000 to
			// 1369999999 inclusive.
			String nonce = String.valueOf((new SecureRandom())
					.nextInt(1369999999 - 1360000000 + 1) + 1360000000);

			String[] arr = new String[] { token, timestamp, nonce };
			// Digits sort before letters, so the token always ends up last; the two numeric
			// strings are ordered by character, not by numeric value.
			Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);

			String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]);

			ContentValues value = new ContentValues();
			value.put("signature", shaStr);
			value.put("timestamp", timestamp);
			value.put("nonce", nonce);
			value.put("toun", name);
			value.put("content", content);

			// Code 1 sends the reply to case 1; the text field is left as typed after sending.
			ServerRequest.sendPostRequestWithParams(
					this,
					1,
					new WeakReference<>(handler),
					"http://club.forum.example/imobile/newmsglist.php", value, null, false,
					SPHelper.getAllSpValus(this, "login"));

		}
	}

	@Override
	protected void parserMsg(Message msg) {
		pd.dismiss();
		String str = (String) msg.obj;
		S.i(str);
		try {
			switch (msg.what) {
			case 0:

				// A reply that is not a JSON array throws into the catch below and leaves the list
				// unchanged.
				JSONArray jarray = new JSONArray(str);

				List<ContentValues> res = JSONParser
						.convertJSONArrayToList(jarray);

				if (res != null) {
					this.lvData.clear();
					// Reverses the server order, for example [a, b, c] becomes [c, b, a], so the
					// server's first item is shown at the bottom.
					for (int i = (res.size() - 1); i >= 0; i--) {
						this.lvData.add(res.get(i));
					}
				}

				adapter.notifyDataSetChanged();
				// Jumps to the last row, for example size 5 selects 4; zero or one row selects 0.
				lv.setSelection(lvData.size() > 1 ? lvData.size() - 1 : 0);

				break;

			case 1:
				// Success is judged by a substring of the raw reply; on success the thread is
				// reloaded without showing the dialog again.
				if (str.contains("success")) {

					getPageData(name);
					Toast.makeText(this, "发送成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "发送失败！", Toast.LENGTH_LONG).show();
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			// Failures are only logged, so the screen stays as it was.
			e.printStackTrace();
		}

	}

	public class MyAdapter extends BaseAdapter {

		/**
		 * Every newly inflated row is added here and never removed; only getViewFromCache reads
		 * it.
		 */
		List<View> viewCache = new ArrayList<View>();

		@Override
		public int getCount() {
			return lvData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's ContentValues.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types let the ListView hand back only a view of the same layout for reuse: 0 for
			// the user's own rows and 1 for others. This must match the layout choice in getView.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return currentUserId.equals(lvData.get(position).getAsString("send_name")) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// the list hands back a row of this one's type to reuse
			View res = convertView;
			ContentValues value = lvData.get(position);

			// The tag is set only when the view is created, so a reused view keeps the data of the
			// row it was first made for.
			if (res == null) {
				if (currentUserId.equals(value.getAsString("send_name"))) {
					res = LayoutInflater.from(ZhiTiaoDetialActivity.this)
							.inflate(R.layout.zhitiao_detial_lv_item_me, parent,
									false);
				} else {
					res = LayoutInflater.from(ZhiTiaoDetialActivity.this)
							.inflate(R.layout.zhitiao_detial_lv_item_other,
									parent, false);
				}

				res.setTag(value);
				viewCache.add(res);
			}

			ImageView iv_logo = (ImageView) res.findViewById(R.id.iv_logo);
			TextView tv_time = (TextView) res.findViewById(R.id.tv_time);
			TextView tv_content = (TextView) res.findViewById(R.id.tv_content);

			// Image, time and text are rebound every call, because a reused view still shows
			// another row's values.
			ImageLoader.getInstance().displayImage(
					value.getAsString("send_face"), iv_logo);
			tv_time.setText(value.getAsString("send_time"));
			tv_content.setText(value.getAsString("message"));
			return res;
		}

		/**
		 * Returns the first cached view that is not visible and whose creation-time sender matches
		 * isMe, or null if none does.
		 */
		private View getViewFromCache(boolean isMe) {
			for (View v : viewCache) {
				if (v.getVisibility() != View.VISIBLE) {

					if (((ContentValues) v.getTag()).getAsString("send_name")
							.equals(currentUserId) == isMe) {
						return v;
					}
				}
			}

			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause so Baidu Mobile Stats can time this page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
