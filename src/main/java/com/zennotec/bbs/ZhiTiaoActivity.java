/*
 * Lists the user's conversations. onRefresh runs at creation and on pull-to-refresh and sends a
 * GET with the stored login values. parserMsg replaces the list rows with the parsed JSON array.
 * dataItemView fills each row and tags it with its data, and onItemClick opens the detail screen
 * with that tagged row.
 */
package com.zennotec.bbs;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

/**
 * The logged-in user's conversations, one row per other user (send_name) with the latest message.
 */
public class ZhiTiaoActivity extends BBSSimpleListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first load starts at creation, so the list fills without a pull gesture.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Every value in the "login" preferences goes with the request, and LoginAct fills those
		// with the session cookies. If no login was stored, the request carries none.
		ServerRequest.sendGetRequest(this, 0, new WeakReference<Handler>(handler),
				"http://club.forum.example/imobile/newmsglist.php",
				SPHelper.getAllSpValus(this, "login"));
	}

	/**
	 * The conversations come as one list, so there is no further page.
	 */
	@Override
	public void scrollToEnd() {
	}

	@Override
	protected void dataItemView(View convertView, ContentValues value) {
		ImageLoader.getInstance().displayImage(value.getAsString("send_face"),
				(ImageView) convertView.findViewById(R.id.iv_logo));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(value
				.getAsString("send_name"));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(value
				.getAsString("message"));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(value
				.getAsString("send_time"));
		// The tag is how onItemClick gets the row's full data back, so it must be set on every
		// bind, even on a reused view.
		convertView.setTag(value);
	}

	@Override
	protected int getLvItemLayout() {
		return R.layout.zhitiao_lv_item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ZhiTiaoDetialActivity.class);
		// The tagged row, including send_name, is what the detail screen receives as "data".
		intent.putExtra("data", (ContentValues) view.getTag());
		startActivity(intent);
	}

	@Override
	protected void parserMsg(Message msg) {
		// Called first so the refresh indicator stops even when the reply fails to parse.
		rlv.onRefreshComplete();
		String obj = (String) msg.obj;
		S.i(obj);
		try {
			// The rows are replaced, not appended, which fits onRefresh fetching the whole list
			// each time.
			lvData.clear();
			lvData.addAll(JSONParser.convertJSONArrayToList(new JSONArray(obj)));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getActTitle() {
		return "纸条";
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
