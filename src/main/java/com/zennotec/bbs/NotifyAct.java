/*
 * Shows the logged-in user's reply notifications as a paged list and opens a thread when one is
 * tapped. onRefresh and scrollToEnd send GET requests carrying the saved "login" values, tagged 0
 * for a fresh first page and 1 for a following page. parserMsg receives the JSON array replies and
 * replaces or extends lvData. The shared page field tracks the last page asked for. Tapping an
 * item opens NewsDetialAct and posts a "del" request for the same thread tagged 2, which parserMsg
 * has no case for.
 */
package com.zennotec.bbs;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

public class NotifyAct extends BBSSimpleListActivity {

	/**
	 * One-based number of the last page requested; reset to 1 by onRefresh, raised by scrollToEnd
	 * and lowered again when a next-page reply fails.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues value = (ContentValues) view.getTag();
		Intent intent = new Intent(this, NewsDetialAct.class);
		// Copies this list's field names, tid and actioncate, into the keys the detail screen
		// reads, changing the tag's ContentValues in place before it is sent.
		value.put("topic_id", value.getAsString("tid"));
		value.put("board_id", value.getAsString("actioncate"));
		intent.putExtra("data", value);
		startActivity(intent);
		ContentValues postValue = new ContentValues();
		postValue.put("act", "del");
		postValue.put("board_id", value.getAsString("actioncate"));
		postValue.put("tid", value.getAsString("tid"));
		// Sent after the detail screen starts, so the reply arrives later under what 2 and falls
		// through parserMsg's switch.
		ServerRequest.sendPostRequestWithParams(this, 2,
				new WeakReference<Handler>(handler),
				"http://club.bbs.example/imobile/newmytopic.php", postValue, null, false,
				SPHelper.getAllSpValus(this, "login"));
	}

	@Override
	public void onRefresh() {
		page = 1;
		ServerRequest.sendGetRequest(this, 0,
				new WeakReference<Handler>(handler),
				"http://club.bbs.example/imobile/newmytopicreply.php?page=" + page,
				SPHelper.getAllSpValus(this, "login"));
	}

	@Override
	public void scrollToEnd() {
		// Only asks for more when the list holds whole pages of 20; with 40 items page becomes 3,
		// while with 35 items the last page was short and nothing is sent.
		if (lvData.size() > 0 && lvData.size() % 20 == 0) {
			page++;
			ServerRequest.sendGetRequest(this, 1,
					new WeakReference<Handler>(handler),
					"http://club.bbs.example/imobile/newmytopicreply.php?page=" + page,
					SPHelper.getAllSpValus(this, "login"));
		}
	}

	@Override
	protected void dataItemView(View convertView, ContentValues value) {
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_title.setText(value.getAsString("title"));
		tv_name.setText("阅读：" + value.getAsString("click"));
		tv_count.setText("回复：" + value.getAsString("renum"));
		tv_time.setText(value.getAsString("sendtime"));
		convertView.setTag(value);
	}

	@Override
	protected int getLvItemLayout() {
		return R.layout.wo_fragment_tiezi_item;
	}

	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		S.i(obj);
		switch (msg.what) {
		case 0:
			JSONArray jarray;
			try {
				jarray = new JSONArray(obj);
				List<ContentValues> res = JSONParser
						.convertJSONArrayToList(jarray);
				// A refresh replaces the list, so an empty or null array leaves it empty rather
				// than showing stale rows.
				lvData.clear();
				if (res != null && res.size() > 0) {
					lvData.addAll(res);
				}
				adapter.notifyDataSetChanged();
				rlv.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
				// Ends the pull-to-refresh spinner on failure too.
				rlv.onRefreshComplete();
			}
			break;
		case 1:
			try {
				jarray = new JSONArray(obj);
				List<ContentValues> res = JSONParser
						.convertJSONArrayToList(jarray);
				lvData.addAll(res);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a null result list, undoes the increment so the next
				// scroll asks for the same page again.
				page--;
			}
			break;
		}
	}

	@Override
	protected String getActTitle() {
		return "提醒";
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
