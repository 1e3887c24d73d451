/*
 * Shows one forum board. The board's "data" ContentValues (id, title) are read from the intent,
 * and three swipeable topic lists are built for it, sorted by update, time and hot. A radio group
 * and the ViewPager mirror each other's selection. The last two lists are loaded only when first
 * selected. A search box opens SearchResultAct with the query and board id. The action bar has a
 * post button that opens FaTieAct and a subscribe button that saves the board in the "dingyue"
 * table.
 */
package com.zennotec.bbs;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.adapter.SimplePagerAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.fragment.RefreshListViewFragment;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.view.RefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BBSActivity extends WActionBarActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	SimplePagerAdapter pageAdapter;
	List<Fragment> pageData = new ArrayList<Fragment>();
	ContentValues intentData = null;
	RadioGroup radioGroup;
	EditText et_search;
	View search_p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_act_layout);
		search_p = findViewById(R.id.search_p);
		initSearch(search_p);
		// The board values must be read before initPage, which builds every list URL from the
		// board id.
		intentData = getIntent().getParcelableExtra("data");
		tv_act_title.setText(intentData.getAsString("title"));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager.setOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		// pageData must be filled before the adapter is created, because the adapter is built from
		// that list.
		initPage();
		pageAdapter = new SimplePagerAdapter(this.getSupportFragmentManager(),
				pageData);
		viewPager.setAdapter(pageAdapter);

		// On finger lift the current list gets touchMissing. Returning false leaves the touch for
		// the pager to handle as usual.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					handleMotionUpMissing();
					break;
				}
				return false;
			}
		});
	}

	private void initSearch(View searchHeaderView) {
		et_search = (EditText) searchHeaderView.findViewById(R.id.et_search);
		et_search.setHint("搜帖子");
		ImageView iv_search = (ImageView) searchHeaderView
				.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView) searchHeaderView
				.findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts any of these editor actions. When a key event is present, only its
				// ACTION_DOWN counts, so the down and up of a hardware Enter do not search twice.
				// An empty query shows a toast instead. Returning true consumes the action.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_NONE
						|| actionId == EditorInfo.IME_ACTION_PREVIOUS
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_NULL)
						&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					S.i("Search");
					String queryText = v.getText().toString();
					if (queryText.length() < 1) {
						Toast.makeText(BBSActivity.this, "请输入搜索关键字！",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(BBSActivity.this,
								SearchResultAct.class);
						ContentValues searchValue = new ContentValues();
						searchValue.put("query", queryText);
						searchValue.put("board",
								intentData.getAsString("id"));
						intent.putExtra("data", searchValue);
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});

		// The icon path sends whatever text is in the box along with the board id.
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BBSActivity.this,
						SearchResultAct.class);
				ContentValues searchValue = new ContentValues();
				searchValue.put("query", et_search.getText().toString());
				searchValue.put("board",
						intentData.getAsString("id"));
				intent.putExtra("data", searchValue);
				startActivity(intent);
			}
		});

	}

	/**
	 * Gets the fragment for the current page from the adapter. touchMissing is called only if that
	 * fragment is a BBSItemFragment with a created view and a RefreshListView with id lv.
	 */
	private void handleMotionUpMissing() {
		int index = viewPager.getCurrentItem();
		Fragment f = (Fragment) pageAdapter.instantiateItem(viewPager, index);
		if (f instanceof BBSItemFragment) {
			View rootv = f.getView();
			if (rootv != null) {
				RefreshListView fl = (RefreshListView) rootv
						.findViewById(R.id.lv);
				if (fl != null) {
					fl.touchMissing();
				}
			}
		}
	}

	/**
	 * Each fragment gets the board id and a URL ending in "page=", to which the fragment appends a
	 * page number. For board 12 sorted by update, the first request is
	 * …?order=update&board_id=12&page=1. Only the first page is flagged IS_LOAD_DATA true; the
	 * others wait for selected().
	 */
	private void initPage(String... url) {
		BBSItemFragment zuiHouFragment = new BBSItemFragment();
		Bundle zhArg = new Bundle();
		zhArg.putString("id", intentData.getAsString("id"));
		zhArg.putString(
				"url",
				String.format(
						"http://forum.example/imobile/topiclistall.php?order=%s&board_id=%s&page=",
						"update",
						intentData.getAsString("id")));
		zhArg.putBoolean("IS_LOAD_DATA", true);
		zuiHouFragment.setArguments(zhArg);

		BBSItemFragment zuiXinFragment = new BBSItemFragment();
		Bundle zxArg = new Bundle();
		zxArg.putString("id", intentData.getAsString("id"));
		zxArg.putString("url",
				String.format(
						"http://forum.example/imobile/topiclistall.php?order=%s&board_id=%s&page=",
						"time",
						intentData.getAsString("id")));
		zxArg.putBoolean("IS_LOAD_DATA", false);
		zuiXinFragment.setArguments(zxArg);

		BBSItemFragment hotFragment = new BBSItemFragment();
		Bundle hotArg = new Bundle();
		hotArg.putString("id", intentData.getAsString("id"));
		hotArg.putString(
				"url",
				String.format(
						"http://forum.example/imobile/topiclistall.php?order=%s&board_id=%s&page=",
						"hot",
						intentData.getAsString("id")));
		hotArg.putBoolean("IS_LOAD_DATA", false);
		hotFragment.setArguments(hotArg);

		// The add order sets pager indexes 0, 1 and 2, which onCheckedChanged and onPageSelected
		// rely on.
		pageData.add(zuiHouFragment);
		pageData.add(zuiXinFragment);
		pageData.add(hotFragment);
	}

	/**
	 * Assigned in getCustomActionBarView and used by onCreate to show the board title.
	 */
	TextView tv_act_title = null;

	@Override
	protected View getCustomActionBarView() {
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.bbs_actionbar_layout, null);
		tv_act_title = (TextView) actionBarView
				.findViewById(R.id.tv_act_title);
		ImageView iv_fatie = (ImageView) actionBarView
				.findViewById(R.id.iv_fatie);
		iv_fatie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BBSActivity.this, FaTieAct.class);
				ContentValues value = new ContentValues();
				// The post screen gets the board id and title, both re-read from this activity's
				// intent extra.
				value.put(
						"id",
						((ContentValues) BBSActivity.this.getIntent()
								.getParcelableExtra("data"))
								.getAsString("id"));
				value.put(
						"title",
						((ContentValues) BBSActivity.this.getIntent()
								.getParcelableExtra("data"))
								.getAsString("title"));

				intent.putExtra("data", value);
				startActivity(intent);
			}
		});

		ImageView iv_dingyue = (ImageView) actionBarView
				.findViewById(R.id.iv_dingyue);
		iv_dingyue.setOnClickListener(this);
		return actionBarView;
	}

	@SuppressLint("ValidFragment")
	public static class BBSItemFragment extends RefreshListViewFragment {
		/**
		 * Last page requested; onRefresh resets it to 1.
		 */
		int pageIndex = 1;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tag set in dataItemView is modified in place: board_id and topic_id (a copy of
			// tid) are added before the values go to NewsDetialAct.
			ContentValues value = (ContentValues) view.getTag();
			value.put("board_id", getArguments().getString("id"));
			value.put("topic_id", value.getAsString("tid"));
			Intent intent = new Intent(getActivity(), NewsDetialAct.class);
			intent.putExtra("data", value);
			startActivity(intent);
		}

		@Override
		public void scrollToEnd() {
			// Pre-increments the page, so from page 1 this asks for page 2. If that reply is empty
			// or fails to parse, parserMsg steps pageIndex back so the next scroll asks for page 2
			// again.
			ServerRequest.sendGetRequest(getActivity(), 1,
					new WeakReference<Handler>(handler), dataUrl + (++pageIndex),
					null);
		}

		@Override
		public void onRefresh() {
			pageIndex = 1;
			S.i(dataUrl + pageIndex);
			ServerRequest.sendGetRequest(getActivity(), 0,
					new WeakReference<Handler>(handler), dataUrl + pageIndex,
					null);
		}

		public void selected() {
			// Lazy load: an empty list is fetched once, and later selections keep the existing
			// rows.
			if (lvData.size() == 0) {
				onRefresh();
			}
		}

		@Override
		protected void parserMsg(Message msg) {
			String obj = (String) msg.obj;
			// Ends the refresh indicator for every reply, including failed ones.
			lv.onRefreshComplete();
			S.i(obj);
			if (obj != null) {
				try {
					JSONArray jarray = new JSONArray(obj);
					List<ContentValues> res = JSONParser
							.convertJSONArrayToList(jarray);
					switch (msg.what) {
					case 0:
						lvData.clear();
						lvData.addAll(res);
						adapter.notifyDataSetChanged();
						break;
					case 1:
						lvData.addAll(res);
						adapter.notifyDataSetChanged();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (msg.what == 1) {
						pageIndex--;
					}
				}
			} else if (msg.what == 1) {
				pageIndex--;
			}
		}

		@Override
		protected int getItemView() {
			return R.layout.bbs_act_item;
		}

		@Override
		protected void dataItemView(View convertView, ContentValues value) {
			TextView iv_ding = (TextView) convertView
					.findViewById(R.id.iv_ding);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			// The pin marker is shown only when extra_attrib equals this exact literal.
			if ("顶".equals(value.getAsString("extra_attrib"))) {
				iv_ding.setVisibility(View.VISIBLE);
			} else {
				iv_ding.setVisibility(View.GONE);
			}
			tv_title.setText(value.getAsString("subject"));
			tv_time.setText(value.getAsString("submit_time"));
			tv_count.setText(value.getAsString("stats"));
			tv_name.setText(value.getAsString("author"));
			convertView.setTag(value);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.iv_dingyue:
			ContentValues value = getIntent()
					.getParcelableExtra("data");
			S.i(value.toString());
			// Subscribes only if no "dingyue" row has this board id; otherwise a toast says it is
			// already saved.
			int i = DBHandler.getInstance(this).selectTable("dingyue", "id",
					value.getAsString("id")).size();
			if (i == 0) {
				DBHandler.getInstance(this).insertTableByName("dingyue", value);
			} else {
				Toast.makeText(this, "已收藏", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs 2 and 3 also call selected() to lazy-load their list; tab 1 was flagged to load at
		// start.
		switch (checkedId) {
		case R.id.rb1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb2:
			viewPager.setCurrentItem(1);
			((BBSItemFragment) pageAdapter.instantiateItem(viewPager, 1)).selected();
			break;
		case R.id.rb3:
			viewPager.setCurrentItem(2);
			((BBSItemFragment) pageAdapter.instantiateItem(viewPager, 2)).selected();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio buttons in step with swipes. Checking a new button fires
		// onCheckedChanged, so swiping to pages 1 or 2 also triggers their lazy load.
		switch (position) {
		case 0:
			((RadioButton) radioGroup.findViewById(R.id.rb1)).setChecked(true);
			break;
		case 1:
			((RadioButton) radioGroup.findViewById(R.id.rb2)).setChecked(true);
			break;
		case 2:
			((RadioButton) radioGroup.findViewById(R.id.rb3)).setChecked(true);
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
}
