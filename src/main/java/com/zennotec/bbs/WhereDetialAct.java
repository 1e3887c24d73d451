/*
 * Shows the detail page for one item passed in the launching intent as a ContentValues under
 * "data", whose "id" keys every request. onCreate sends a detail request with code 0 and a
 * three-item comment request with code 1. parserMsg switches on msg.what to match those codes and
 * code 2, the reply to a posted comment, which triggers a fresh code-1 fetch. A shared progress
 * dialog is shown on each send and dismissed on each reply. The heart checkbox keeps a local
 * favorite row in "favorite_where" and posts a vote when checked, while onClick routes the
 * description toggle, map, comment panel, commit, sign-up page and share.
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.LocationHelper;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;
import com.zennotec.bbs.util.ShareHelper;
import com.zennotec.bbs.view.LinearLayoutForListView;

import java.lang.ref.WeakReference;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class WhereDetialAct extends ActivityWithBackActionBar implements View.OnClickListener {

	/**
	 * Detail endpoint for this item's id, built once in onCreate.
	 */
	private String url = null;
	/**
	 * Image entries from the detail reply; dataView appends to it, the pager reads it, and sharing
	 * uses the first entry's "img".
	 */
	private List<ContentValues> listData = new ArrayList<ContentValues>();
	private ViewPager viewPager;
	private TextView tv_location, tv_time, tv_title;
	private CheckBox cb_heart;

	private TextView tv_juhui, tv_mianfei, tv_kafei, tv_time_section,
			tv_store_name, tv_store_address, tv_joy, tv_content;
	private Button btn_comment;
	private LinearLayoutForListView lv_comment;
	/**
	 * Backing list of commentAdapter; it is cleared and refilled on each non-empty comment reply.
	 */
	private List<ContentValues> comment_list_data = new ArrayList<ContentValues>();
	private SuperAdapter commentAdapter = null;
	private TextView tv_comment_count;

	/**
	 * comment_p and comment_pp make up the comment input area: syncComment(true) shows both, but
	 * syncComment(false) hides only comment_p.
	 */
	private View comment_p, comment_pp;
	private EditText et_msg;
	private ImageView iv_mianfei_arrow;
	private String comment_url = null;
	/**
	 * The intent's "data" extra; it must be present with an "id", or building the URLs below
	 * throws.
	 */
	private ContentValues value = null;
	private ProgressDialog pd;
	private ShareHelper mShareHelper;
	private ScrollView scroll;
	/**
	 * point1 is the position carried in the intent and point2 is the venue from the detail reply;
	 * both stay null until dataView runs, which the map click checks.
	 */
	LatLng point1 = null;
	LatLng point2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_where_detial);
		mShareHelper = new ShareHelper(this);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		value = this.getIntent().getParcelableExtra("data");
		initView();
		url = "http://club.news-site.example/imobile/wan/detail.php?id=" + value.getAsString("id");
		// Detail and comment requests go out back to back and share one dialog, so the first reply
		// to arrive dismisses it.
		getData(0, url);
		// The literal 3 is the pagesize, so only the first three comments are requested.
		comment_url = String.format(
				"http://club.news-site.example/imobile/wan/replylist.php?cid=%s&pagesize=%s", value
				.getAsString("id"), 3);
		getData(1, comment_url);
		S.i(value.toString());
	}

	private void initView() {
		scroll = (ScrollView) this.findViewById(R.id.scroll);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		cb_heart = (CheckBox) findViewById(R.id.cb_heart);
		final ContentValues value = getIntent()
				.getParcelableExtra("data");
		// The id must parse as an int, or initView throws here.
		int id = Integer.parseInt(value.getAsString("id"));
		// The tag holds a copy, so the lat/lng removal in the listener changes only the row stored
		// as a favorite.
		cb_heart.setTag(new ContentValues(value));
		List<ContentValues> res = DBHandler.getInstance(this).selectTable(
				"favorite_where", "id", value.getAsString("id"));
		// The checked state is set before the listener is attached, so restoring an existing
		// favorite does not send a vote or insert again.
		cb_heart.setChecked(res.size() > 0);
		// The checkbox label doubles as the vote counter that the listener parses and rewrites.
		cb_heart.setText(value.getAsString("vote"));
		cb_heart
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ContentValues tagValue = (ContentValues) buttonView
								.getTag();
						tagValue.remove("lat");
						tagValue.remove("lng");
						int count = 0;
						try {
							// If the label is not a number, count stays 0, so checking shows 1.
							count = Integer.parseInt(cb_heart.getText().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						int key = Integer.parseInt(tagValue.getAsString("id"));
						if (isChecked) {
							ContentValues params = new ContentValues();
							params.put("cid", tagValue.getAsString("id"));
							// The vote uses request code 99 and a fresh Handler, not the activity
							// handler, so its reply never reaches parserMsg.
							ServerRequest.sendPostRequest(
									WhereDetialAct.this, 99,
									new WeakReference<Handler>(new Handler()),
									"http://club.news-site.example/imobile/wan/vote.php", params);
							DBHandler.getInstance(WhereDetialAct.this)
									.insertTableByName(
											"favorite_where",
											tagValue);
							cb_heart.setText("" + (++count));
						} else {
							DBHandler.getInstance(WhereDetialAct.this)
									.deleteTableByName(
											"favorite_where",
											"id", String.valueOf(key));
							// The count is only decremented while above zero, so unchecking never
							// shows a negative number.
							if (count > 0) {
								cb_heart.setText("" + (--count));
							}
						}
					}
				});
		tv_juhui = (TextView) findViewById(R.id.tv_juhui);
		tv_mianfei = (TextView) findViewById(R.id.tv_mianfei);
		iv_mianfei_arrow = (ImageView) findViewById(R.id.iv_mianfei_arrow);
		tv_kafei = (TextView) findViewById(R.id.tv_kafei);
		tv_time_section = (TextView) findViewById(R.id.tv_time_section);
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		tv_store_address = (TextView) findViewById(R.id.tv_address);
		tv_joy = (TextView) findViewById(R.id.tv_joy);
		tv_content = (TextView) findViewById(R.id.tv_content);
		comment_p = findViewById(R.id.comment_p);
		comment_pp = findViewById(R.id.comment_pp);
		et_msg = (EditText) findViewById(R.id.et_msg);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		lv_comment = (LinearLayoutForListView) findViewById(R.id.lv_comment);
		commentAdapter = new SuperAdapter(this,
				R.layout.where_detial_comment_item, comment_list_data) {

			@Override
			public void dataView(View convertView, ContentValues value) {
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
				ImageLoader.getInstance().displayImage(
						"http://pic.news-site.example/face.php?uid=" + value.getAsString("uid"), iv);
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				String userName = value.getAsString("un");
				String title = userName + "";
				// title equals userName, so the colored span covers the whole name.
				Spannable authorSpan = new SpannableString(title);
				authorSpan.setSpan(new ForegroundColorSpan(Color.rgb(151, 200,
						6)), 0, userName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_title.setText(authorSpan);
				tv_content.setText(value.getAsString("comment"));
				Calendar calendar = Calendar.getInstance();
				calendar
						.setTime(new Date(Long.parseLong(value
								.getAsString("addtime")) * 1000));
				// Calendar months start at 0, hence the +1; the parts are not zero-padded, giving
				// the form year-month-day such as 7-3 rather than 07-03 for the month and day.
				String time = calendar.get(Calendar.YEAR) + "-"
						+ (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH);
				tv_time.setText(time);
			}
		};
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
	}

	/**
	 * 评论
	 */
	private void syncComment(boolean arg) {
		S.i("执行le");
		// When showing, the scroll is posted to scrollHandler rather than run directly, so it
		// happens in a later message pass after the newly visible views are laid out.
		if (arg) {
			comment_pp.setVisibility(View.VISIBLE);
			comment_p.setVisibility(View.VISIBLE);
			scrollHandler.sendEmptyMessage(0);
		} else {
			comment_p.setVisibility(View.GONE);
		}
	}

	// 自动滚到底部
	Handler scrollHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			scroll.fullScroll(ScrollView.FOCUS_DOWN);
		};
	};

	private String signUp = null;

	/**
	 * 同步报名按钮
	 */
	private void syncCommitBtn(boolean arg) {
		if (signUp == null || !signUp.startsWith("http://"))
			btn_comment.setVisibility(View.GONE);
		else
			btn_comment.setVisibility(View.VISIBLE);
	}

	private void dataView(JSONObject arg) throws Exception {
		ContentValues intentValue = this.getIntent()
				.getParcelableExtra("data");
		// The intent data must carry lat and lng; unboxing a missing value throws, and parserMsg
		// reports that as a parse failure.
		point1 = new LatLng(intentValue.getAsDouble("lat"), intentValue
				.getAsDouble("lng"));
		JSONObject datas = arg.getJSONObject("datas");
		// getString throws if "signup" is absent, which aborts the rest of the rendering.
		signUp = datas.getString("signup");
		syncComment(false);
		S.i("signUp:" + signUp);
		syncCommitBtn("null".equals(signUp));
		List<ContentValues> res = JSONParser.convertJSONArrayToList(datas
				.getJSONArray("imgs"));
		// The pager adapter is set only when images exist, so an empty list leaves the pager
		// without an adapter.
		if (res != null && res.size() > 0) {
			listData.addAll(res);
			viewPager.setAdapter(new MyPagerAdapter());
		}

		// y_point is used as latitude and x_point as longitude.
		point2 = new LatLng(datas.getDouble("y_point"), datas
				.getDouble("x_point"));
		String km = LocationHelper.getKMDistance(point1, point2);

		tv_title.setText(datas.getString("title"));
		// The distance string is appended directly after the address with no separator.
		tv_location.setText(datas.getString("address") + "" + km);

		String charge = datas.getString("charge");
		tv_mianfei.setText(charge);

		tv_juhui.setText(datas.getString("tname"));

		String desc = datas.getString("desc");
		tv_kafei.setText(desc);
		// An empty description hides its text and makes the arrow unclickable, so the toggle in
		// onClick cannot reveal empty text.
		if ("".equals(desc)) {
			tv_kafei.setVisibility(View.GONE);
			iv_mianfei_arrow.setClickable(false);
		} else {
			tv_kafei.setVisibility(View.VISIBLE);
			iv_mianfei_arrow.setClickable(true);
		}

		tv_store_name.setText(datas.getString("address"));
		tv_store_address.setText(datas.getString("point_address"));
		String joy_str = datas.getString("contact");
		S.i(joy_str);
		tv_joy.setText(joy_str);

		String content = datas.getString("content");

		tv_content.setText(Html.fromHtml(content));
		tv_time_section.setText(datas.getString("godate"));
		// This default stays when starttime or stoptime is missing or not a number, since the
		// catch below leaves the text unchanged.
		tv_time.setText("即将开始");
		try{
			// Times are Unix seconds converted to milliseconds and compared with now: before
			// start, after stop, or otherwise in progress.
			long starttime = datas.getLong("starttime")*1000;
			long stoptime = datas.getLong("stoptime")*1000;
			if(System.currentTimeMillis()<starttime){
				tv_time.setText("即将开始");
			}else if(System.currentTimeMillis()>stoptime){
				tv_time.setText("活动已经结束");
			}else{
				tv_time.setText("进行中");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected View getCustomActionBarView() {
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.go_where_customer_actionbar_layout, null);

		// The tv_title field is pointed at the action bar title view here, and later dataView and
		// share calls read and write through this field.
		tv_title = (TextView) actionBarView.findViewById(R.id.tv_act_title);
		tv_title.setText(getActTitle());
		ImageButton ibtn_share = (ImageButton) actionBarView
				.findViewById(R.id.ibtn_share);
		ibtn_share.setOnClickListener(this);
		return actionBarView;
	}

	private void getData(int requestCode, String url) {
		// The handler is passed by weak reference; replies come back tagged with requestCode,
		// which parserMsg switches on.
		ServerRequest.sendGetRequest(this, requestCode,
				new WeakReference<Handler>(handler), url, null);
		pd.show();
	}

	@Override
	protected void parserMsg(Message msg) {
		// The dialog is dismissed on every reply, even before parsing, so a failed parse does not
		// leave it showing.
		pd.dismiss();
		String obj = (String) msg.obj;
		try {
			// msg.obj must be a JSON string; any parse or missing-key error falls through to the
			// toast in the catch block.
			JSONObject json = new JSONObject(obj);
			switch (msg.what) {
			case 0:
				dataView(json);
				break;
			case 1:
				// The count and list are updated only when result is 1; other results leave the
				// previous comments in place.
				if (json.getInt("result") == 1) {
					tv_comment_count.setText(json.getJSONObject("datas").getInt(
							"rnums")
							+ "人评论");
					List<ContentValues> res = JSONParser
							.convertJSONArrayToList(json.getJSONObject("datas")
									.getJSONArray("rdatas"));
					// An empty rdatas array keeps the old list; otherwise the list is replaced,
					// the adapter is re-set and a layout is requested.
					if (res != null && res.size() > 0) {
						comment_list_data.clear();
						comment_list_data.addAll(res);
						lv_comment.setAdapter(commentAdapter);
						lv_comment.requestLayout();
					}
				}
				break;
			case 2:
				// Success is recognized only by this exact info string; after success the input is
				// cleared, the panel is hidden, and comments are fetched again with code 1.
				if ("sucess".equals(json.getString("info"))) {
					et_msg.setText("");
					// 顺便更新评论
					syncComment(false);
					getData(1, comment_url);
					Toast.makeText(this, "评论发送成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "评论发送失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			S.i(msg.toString());
			Toast.makeText(this, "数据解析失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected String getActTitle() {
		return "活动详情";
	}

	/**
	 * Pages are ImageViews for listData entries, created on demand and found again by an id
	 * derived from the image URL.
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * After notifyDataSetChanged, getItemPosition returns POSITION_NONE for this many calls,
		 * so the ViewPager drops and recreates the existing pages instead of keeping them.
		 */
		private int mChildCount = 0;

		public MyPagerAdapter() {

		}

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The id is recomputed from the URL hash set in instantiateItem; with two identical
			// URLs, findViewById returns the first match.
			int id = listData.get(position).getAsString("img").hashCode();
			View v = container.findViewById(id);
			if (v != null) {
				container.removeView(v);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ContentValues value = listData.get(position);
			String link = value.getAsString("img");
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			ImageView iv = new ImageView(WhereDetialAct.this);
			iv.setClickable(true);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setTag(value);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The view id is the URL's hashCode, which lets destroyItem find this view again
			// without storing it.
			iv.setId(link.hashCode());
			iv.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(link, iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough here.
			return view == object;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back with the comment panel open only hides the panel and consumes the key; otherwise
		// the normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& comment_p.getVisibility() == View.VISIBLE) {
			syncComment(false);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Converts Unix seconds to a month-day string, adding 1 to the zero-based month, so month
	 * index 4 and day 13 become 5月13日.
	 */
	private String timeFormat(long time) {
		Date d = new Date(time * 1000);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		StringBuffer sb = new StringBuffer();
		sb.append(c.get(Calendar.MONTH) + 1).append("月");
		sb.append((c.get(Calendar.DAY_OF_MONTH) + "日"));
		return sb.toString();
	}

	private void commitComment(String cid) {
		String uid = SPHelper.getSpValue(this,
				"userInfo", "uid", "");
		String un = SPHelper.getSpValue(this,
				"userInfo", "username", "");
		String comment = et_msg.getText().toString();
		// A missing uid or username opens the login screen instead of posting; an empty comment
		// only shows a toast.
		if (uid.length() < 1) {
			startActivity(new Intent(this, LoginAct.class));
		} else if (un.length() < 1) {
			startActivity(new Intent(this, LoginAct.class));
		} else if (comment.length() < 1) {
			Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_LONG).show();
		} else {
			ContentValues params = new ContentValues();
			params.put("cid", cid);
			params.put("uid", uid);
			params.put("un", un);
			params.put("comment", comment);
			params.put("status", "1");
			// Code 2 routes the reply to parserMsg's post-result branch.
			ServerRequest.sendPostRequest(this, 2,
					new WeakReference<Handler>(handler),
					"http://club.news-site.example/imobile/wan/addreply.php", params);
			pd.show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mianfei_arrow:
			// The arrow toggles the description and swaps its icon to match the new state.
			if (tv_kafei.getVisibility() == View.VISIBLE) {
				tv_kafei.setVisibility(View.GONE);
				iv_mianfei_arrow
						.setImageResource(R.drawable.icon_up_arrow_black);
			} else {
				tv_kafei.setVisibility(View.VISIBLE);
				iv_mianfei_arrow
						.setImageResource(R.drawable.icon_down_black_arrow);
			}
			break;
		case R.id.iv_location:
			// Both points exist only after the detail reply has been parsed, so an early tap shows
			// a toast instead.
			if (point1 == null || point2 == null) {
				Toast.makeText(this, "无坐标信息！", Toast.LENGTH_LONG).show();
			} else {
				Intent locationIntent = new Intent(this, MapAct.class);
				locationIntent.putExtra("lat", point1.latitude);
				locationIntent.putExtra("lng", point1.longitude);
				locationIntent.putExtra("lat_a", point2.latitude);
				locationIntent.putExtra("lng_a", point2.longitude);
				locationIntent.putExtra("label", tv_title.getText().toString());
				locationIntent.putExtra("title", tv_store_address.getText()
						.toString());
				startActivity(locationIntent);
			}
			break;
		case R.id.tv_pinglun:
			syncComment(true);
			break;
		case R.id.btn_commit:
			ContentValues intentValue = this.getIntent()
					.getParcelableExtra("data");
			String id = intentValue.getAsString("id");
			commitComment(id);
			break;
		case R.id.btn_comment:
			Intent intent = new Intent(this, CustomerWebBrowserActivity.class);
			ContentValues bmvalue = new ContentValues();
			bmvalue.put("title", "活动报名");
			// "?down=1" is appended to the sign-up URL given by the detail reply.
			bmvalue.put("url", signUp + "?down=1");
			intent.putExtra("data", bmvalue);
			startActivity(intent);
			break;
		case R.id.ibtn_share:
			String title = tv_title.getText().toString();
			String shareUrl = "http://club.news-site.example/touch/quwan/detail.php?id="
					+ value.getAsString("id");
			// The first pager image is shared when one exists; otherwise the share goes without an
			// image.
			String imageUrl = listData.size() > 0 ? listData.get(0).getAsString("img") : null;
			mShareHelper.showShareBoardWithShortUrl(this, title, title,
					imageUrl, shareUrl, false);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the share helper can finish flows it started from this
		// activity.
		mShareHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-statistics resume and pause calls are paired with the activity lifecycle.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
