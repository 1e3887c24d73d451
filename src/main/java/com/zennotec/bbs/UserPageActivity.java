/*
 * Shows another user's profile page and lets the viewer follow that user. The uid from the
 * Intent's "data" values is handed to an embedded UserPageFragment, which reuses the inherited
 * profile screen but loads that user's topics and friend data, and hides header controls meant for
 * one's own page. The follow button posts an "addfollow" request with the saved login values; the
 * activity's handler only reports its outcome.
 */
package com.zennotec.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.fragment.WoFragment;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class UserPageActivity extends WActionBarActivity implements
		View.OnClickListener {

	TextView tv_title = null;
	/**
	 * Receives only the follow reply; any result other than "success" is reported as already
	 * followed, and an unparsable reply is just logged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String obj = (String) msg.obj;
				S.i(obj);
				JSONObject json = new JSONObject(obj);
				ContentValues value = JSONParser.convertJsonToContentValue(json);
				if ("success".equals(value.getAsString("result"))) {
					Toast.makeText(UserPageActivity.this, "关注成功！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(UserPageActivity.this, "已关注！",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};

	/**
	 * Id of the user being viewed, read in onCreate and posted as followid.
	 */
	String uid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_page_act_layout);
		// The Intent must carry "data" values; a missing extra fails at the toString call below.
		ContentValues intentValue = getIntent().getParcelableExtra("data");
		S.i(intentValue.toString());
		Bundle arg = new Bundle();
		uid = intentValue.getAsString("uid");
		arg.putString("uid", uid);
		// Built on every create but added only on a fresh start; its arguments carry uid to the
		// fragment.
		UserPageFragment uFragment = new UserPageFragment();
		uFragment.setArguments(arg);
		// a restored activity gets its fragment back from the framework
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, uFragment).commit();
		}
	}

	@Override
	protected View getCustomActionBarView() {
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.ta_act_actionbar_layout, null);
		tv_title = (TextView) actionBarView.findViewById(R.id.tv_act_title);
		tv_title.setText("Ta的主页");
		return actionBarView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.btn_add:
			HashMap<String, String> cookie = SPHelper.getAllSpValus(this,
					"login");
			ContentValues params = new ContentValues();
			params.put("action", "addfollow");
			params.put("followid", uid);
			ServerRequest.sendPostRequestWithParams(this, 2,
					new WeakReference<Handler>(handler),
					"http://club.bbs.example/imobile/friend.php",
					params, null, false, cookie);
			break;
		}
	}

	/**
	 * Static so the framework can recreate it from its arguments; uid inside it is the fragment's
	 * own field, not the activity's.
	 */
	@SuppressLint("ValidFragment")
	public static class UserPageFragment extends WoFragment {

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Reads the uid from the arguments each time the fragment attaches.
			uid = getArguments().getString("uid");
		}

		@Override
		protected void initPageData() {
			// Starts from the first topic page; with no uid nothing is requested.
			topicPageIndex = 1;
			if (uid != null) {
				getMyTopicData(uid, topicPageIndex);
			}
		}

		@Override
		protected void getMyTopicData(String uid, int pageIndex) {
			S.i(uid);
			// The page number is appended after the formatted URL and no login values are sent;
			// the reply goes to the fragment's handler under MSG_MY_TOPIC. The progress view is
			// hidden right after sending, not when the reply arrives.
			ServerRequest.sendGetRequest(
					getActivity(),
					MSG_MY_TOPIC,
					new WeakReference<Handler>(handler),
					String.format("http://club.bbs.example/imobile/newmytopic.php?uid=%s&page=", uid)
							+ pageIndex, null);
			progress.setVisibility(View.GONE);
		}

		@Override
		protected void getData(String action, int requestCode) {
			HashMap<String, String> cookie = SPHelper.getAllSpValus(
					getActivity(), "login");
			ContentValues value = new ContentValues();
			value.put("action", action);
			value.put("uid", uid);
			// Posts the given action for the viewed user with the viewer's login values;
			// requestCode tells the replies apart.
			ServerRequest.sendPostRequestWithParams(getActivity(), requestCode,
					new WeakReference<Handler>(handler),
					"http://club.bbs.example/imobile/friend.php",
					value, null, false, cookie);
		}

		@Override
		protected void initHeader() {
			// Hides two header views after the inherited setup has built headerView.
			super.initHeader();
			View tixing_p = headerView.findViewById(R.id.tixing_p);
			tixing_p.setVisibility(View.GONE);
			View v = headerView.findViewById(R.id.btn_login_out);
			v.setVisibility(View.GONE);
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
