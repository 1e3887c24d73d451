/*
 * Runs a forum search and lists the hits in pages, with an editable query box above the list.
 * searchValue, taken from the launching Intent, holds the query and any other parameters;
 * getPageData turns them into a GET URL, using request code 0 for a first page and 1 for a
 * following one. parserMsg reads the "items" array and replaces or extends lvData by that code.
 * Pressing search or an editor action stores the box's text in searchValue and reloads page 1.
 * Tapping a hit splits its id into board and topic and opens NewsDetialAct.
 */
package com.zennotec.bbs;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchResultAct extends BBSSimpleListActivity {

	// 搜索参数
	ContentValues searchValue = null;

	// 综合页码
	int pageIndex = 1;

	EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already in place while the base class setup runs.
		searchValue = getIntent().getParcelableExtra("data");
		super.onCreate(savedInstanceState);
		rlv.onRefreshComplete();
		// Pull-to-refresh is turned off; reloading happens only through the header's search
		// controls.
		rlv.setRefreshable(false);
		rlv.setFooterDividersEnabled(true);
		getPageData(pageIndex, 0);
	}

	/**
	 * Fixed parameters come first, then one pair per searchValue entry with the value
	 * percent-encoded and the key added as is; a query of "a b" adds "&query=a%20b". Sent without
	 * login values.
	 */
	private void getPageData(int page, int requestCode) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://search.bbs.example/test_api/");
		sb.append("?page=" + page);
		sb.append("&site=2");
		sb.append("&range=1");
		sb.append("&sort=1");
		sb.append("&format=1");
		for (Map.Entry<String, Object> en : searchValue.valueSet()) {
			sb.append("&" + en.getKey() + "=" + Uri.encode(String.valueOf(en.getValue())));
		}
		String url = sb.toString();
		S.i(url);
		ServerRequest.sendGetRequest(this, requestCode,
				new WeakReference<Handler>(handler), url, null);
	}

	@Override
	protected void addHeader() {
		View header = LayoutInflater.from(this).inflate(R.layout.search_header,
				null);
		et_search = (EditText) header.findViewById(R.id.et_search);
		et_search.setText(searchValue.getAsString("query"));
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME actions arrive without a key event
				if ((actionId == EditorInfo.IME_ACTION_PREVIOUS
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_ACTION_NONE)
						&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					// Fires for the listed actions, and for a key event only on its down press, so
					// a hardware Enter does not search twice.
					searchValue.put("query", et_search.getText().toString());
					onRefresh();
					return true;
				}
				return false;
			}
		});
		ImageView iv_search = (ImageView) header.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView) header.findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchValue.put("query", et_search.getText().toString());
				onRefresh();
			}
		});
		// Added as a non-selectable header, so tapping it does not reach onItemClick.
		rlv.addHeaderView(header, null, false);
	}

	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		S.i(obj);
		try {
			JSONObject jobj = new JSONObject(obj);
			List<ContentValues> res = JSONParser
					.convertJSONArrayToList(jobj.getJSONArray("items"));
			// Request code 0 means a new search, so old hits are dropped before the new ones are
			// added.
			if (msg.what == 0) {
				lvData.clear();
			}
			if (res != null && res.size() > 0) {
				lvData.addAll(res);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String getActTitle() {
		return "搜索结果";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues value = (ContentValues) view.getTag();
		// Expects the id as board and topic joined by an underscore; "12_345" gives board_id 12
		// and topic_id 345.
		String[] b_i = value.getAsString("id").split("_");
		value.put("board_id", b_i[0]);
		value.put("topic_id", b_i[1]);
		Intent intent = new Intent(this, NewsDetialAct.class);
		intent.putExtra("data", value);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getPageData(pageIndex, 0);
	}

	@Override
	public void scrollToEnd() {
		// Asks for the next page only when the list holds whole pages of 20.
		if (lvData.size() > 0 && lvData.size() % 20 == 0) {
			getPageData(++pageIndex, 1);
		}
	}

	@Override
	protected int getLvItemLayout() {
		return R.layout.search_result_item;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void dataItemView(View convertView, ContentValues value) {
		TextView tv_bankuai = (TextView) convertView
				.findViewById(R.id.tv_bankuai);
		TextView tv_author = (TextView) convertView
				.findViewById(R.id.tv_author);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		// The server marks matches with em tags; they are removed and the first exact,
		// case-sensitive occurrence of the query is coloured instead. For title "Java tips" and
		// query "tips", index 5 and end 9 colour the last word; with no match both are 0 and the
		// span covers nothing.
		String title = value.getAsString("title").replace("<em>", "")
				.replace("</em>", "");
		int index = title.indexOf(searchValue.getAsString("query"));
		int end = 0;
		if (index < 0) {
			index = 0;
		} else {
			end = index + searchValue.getAsString("query").length();
		}

		Spannable WordtoSpan = new SpannableString(title);
		WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.act_title_bg_color)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(WordtoSpan);
		tv_bankuai.setText(value.getAsString("nodename"));
		tv_author.setText("作者：" + value.getAsString("author"));
		convertView.setTag(value);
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
