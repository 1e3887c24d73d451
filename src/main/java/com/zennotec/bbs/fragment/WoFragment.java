/*
 * Shows the signed-in user's own page. A header holds the profile, score, level stars and unread
 * markers. Below it, one list switches among four data sets: the user's topics, saved topics from
 * the local table shoucang, followed users and fans. Server calls go through ServerRequest with
 * one shared Handler, and the Message what code of each reply picks the parser that refills the
 * matching list and notifies its adapter. Both tab bars lead into changeAdapter, which swaps the
 * adapter and starts the matching load.
 */
package com.zennotec.bbs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.NewsDetialAct;
import com.zennotec.bbs.NotifyAct;
import com.zennotec.bbs.R;
import com.zennotec.bbs.SelectPicPopupWindow;
import com.zennotec.bbs.UserPageActivity;
import com.zennotec.bbs.WoActivity;
import com.zennotec.bbs.ZhiTiaoActivity;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.DipHelper;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoFragment extends Fragment implements
		OnCheckedChangeListener, OnScrollListener, OnClickListener,OnItemClickListener, OnItemLongClickListener {
	/**
	 * Floating copy of the tab bar in the root layout, shown only while the list is scrolled past
	 * the profile header; radioGroup is the copy inside the list's second header.
	 */
	protected RadioGroup fradioGroup;
	protected View headerView,headerViewNavigation;
	protected ListView lv;

	/**
	 * Reply codes passed to ServerRequest as the Message what value; follow/unfollow replies use
	 * the literal 2 and avatar uploads use 99.
	 */
	protected final int MSG_ALL_FANS = 0;
	protected final int MSG_ALL_FRIEND = 1;
	protected final int MSG_MY_TOPIC = 3;
	protected int topicPageIndex = 1;
	/**
	 * Tab data: lvData1 holds topics, lvData2 saved topics, lvData3 followed users and lvData4
	 * fans, matching currentAdapterIndex 0 to 3; each adapter wraps its own list.
	 */
	protected List<ContentValues> lvData1 = new ArrayList<ContentValues>();
	protected SuperAdapter adapter1;
	protected List<ContentValues> lvData2 = new ArrayList<ContentValues>();
	protected SuperAdapter adapter2;
	protected List<ContentValues> lvData3 = new ArrayList<ContentValues>();
	protected SuperAdapter adapter3;
	protected List<ContentValues> lvData4 = new ArrayList<ContentValues>();
	protected SuperAdapter adapter4;
	/**
	 * Starts at 0 because initAdapter binds adapter1 first.
	 */
	protected int currentAdapterIndex = 0;
	protected View progress = null;
	protected RadioGroup radioGroup;
	protected String uid = null;

	/**
	 * Each reply hides the progress view before dispatch, even when the result is null.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			progress.setVisibility(View.GONE);
			String result = (String) msg.obj;
			// A null result parses nothing, so every list keeps its old rows.
			if (result != null) {
				switch (msg.what) {
				case MSG_ALL_FANS:
					parseFansResultData(result);
					break;
				case MSG_ALL_FRIEND:
					parseFriendResultData(result);
					break;
				case 2://关注/取消关注结果，刷新列表
					try {
						S.i(result);
						JSONObject json = new JSONObject(result);
						ContentValues cv = JSONParser
								.convertJsonToContentValue(json);
						if ("success".equals(cv.getAsString("result"))) {
							// The presence of this key in the success reply tells an unfollow
							// apart from a follow.
							if (cv.containsKey("redis-deleteFollowed")) {
								Toast.makeText(getActivity(), "取消关注成功！",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getActivity(), "关注成功！",
										Toast.LENGTH_LONG).show();
							}
							// Both lists reload because one follow change can move a user into the
							// followed list and flip followtype on a fan row.
							getData("getallfollowname", MSG_ALL_FRIEND);// 刷新列表
							getData("getallfansname", MSG_ALL_FANS);
						} else {
							Toast.makeText(getActivity(), "操作失败！",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MSG_MY_TOPIC:
					try {
						S.i(result);
						JSONObject json = new JSONObject(result);
						S.i(json.toString());
						// setUserInfo runs before the data array is read, so a reply without data
						// still updates the header, while lvData1 stays unchanged after the caught
						// exception.
						ContentValues cv = JSONParser
								.convertJsonToContentValue(json
										.getJSONObject("userinfo"));
						setUserInfo(cv);
						List<ContentValues> res = JSONParser
								.convertJSONArrayToList(json
										.getJSONArray("data"));
						// Replaces rather than appends, so the list shows only the page just
						// fetched.
						lvData1.clear();
						lvData1.addAll(res);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 99:
					S.i(result + "");
					// Success is judged by a plain substring test on the raw reply.
					if (result != null && result.contains("success")) {
						Toast.makeText(getActivity(), "修改头像成功",
								Toast.LENGTH_LONG).show();
						// Both image caches are cleared so the display call below fetches the
						// picture again rather than reusing a cached copy.
						ImageLoader.getInstance().clearDiscCache();
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().displayImage(SPHelper.getSpValue(getActivity(), "userInfo", "face", ""), iv_user_logo);
						// Lets later topic replies set the avatar from userinfo again.
						isResult = false;
					} else {
						Toast.makeText(getActivity(), "修改头像失败",
								Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			}
		}

	};
	
	/**
	 * Reads the fans array into lvData4. The list is cleared even when conversion returns null, so
	 * an empty reply empties the tab. A parse exception leaves the old rows.
	 */
	protected void parseFansResultData(String data){
		S.i(data);
		try {
			JSONObject json = new JSONObject(data);
			JSONArray jarray = json.getJSONArray("fans");
			List<ContentValues> res = JSONParser.convertJSONArrayToList(jarray);
			lvData4.clear();
			if (res != null) {
				lvData4.addAll(res);
			}
			adapter4.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as parseFansResultData, but reads the follow array into lvData3 for the
	 * followed-users tab.
	 */
	protected void parseFriendResultData(String data){
		S.i(data);
		try {
			JSONObject json = new JSONObject(data);
			JSONArray jarray = json.getJSONArray("follow");
			List<ContentValues> res = JSONParser.convertJSONArrayToList(jarray);
			lvData3.clear();
			if (res != null) {
				lvData3.addAll(res);
			}
			adapter3.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read early here; initPageData reads it again on every resume, so a login or logout in
		// between is picked up.
		uid = SPHelper.getSpValue(getActivity(), "userInfo", "uid", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wo_fragment_layout,
				container, false);
		progress = rootView.findViewById(R.id.progress);
		fradioGroup = (RadioGroup) rootView.findViewById(R.id.fradioGroup);;
		fradioGroup.setOnCheckedChangeListener(this);
		// Headers are inflated without a parent because the ListView adopts them through
		// addHeaderView.
		headerView = inflater.inflate(R.layout.wo_fragment_header_layout, null);
		headerViewNavigation = inflater.inflate(R.layout.wo_fragment_lv_navigation_bar, null);
		initHeader();
		lv = (ListView) rootView.findViewById(R.id.lv);
		// Headers are added before initAdapter sets the adapter, since older platform versions
		// throw when addHeaderView follows setAdapter; false makes them unselectable list rows.
		lv.addHeaderView(headerView, null, false);
		lv.addHeaderView(headerViewNavigation, null, false);
		initAdapter();
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		// Needs progress and adapter2, so it must follow initAdapter.
		initPageData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		S.i("resume");
		initPageData();
	}

	/**
	 * Resets paging and rereads uid. Topics are requested only when logged in, but the
	 * saved-topics list always reloads from every row of the local shoucang table.
	 */
	protected void initPageData() {
		topicPageIndex = 1;
		uid = SPHelper.getSpValue(getActivity(), "userInfo", "uid", null);
		if (uid != null) {
			getMyTopicData(uid, topicPageIndex);
		}
		List<ContentValues> res = DBHandler.getInstance(getActivity())
				.selectTable("shoucang", null, null);
		lvData2.clear();
		lvData2.addAll(res);
		adapter2.notifyDataSetChanged();
	}

	/**
	 * The page number is appended after formatting the uid. The reply comes back as MSG_MY_TOPIC,
	 * which fills both the header and lvData1.
	 */
	protected void getMyTopicData(String uid, int pageIndex) {
		S.i(uid);
		HashMap<String, String> cookie = SPHelper.getAllSpValus(
				getActivity(), "login");
		ServerRequest.sendGetRequest(
				getActivity(),
				MSG_MY_TOPIC,
				new WeakReference<Handler>(handler),
				String.format(
						"http://club.example/imobile/newmytopic.php?uid=%s&page=",
						uid) + pageIndex, cookie);
		progress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * action selects the server operation and type becomes the reply's what code; for example
	 * getallfansname with MSG_ALL_FANS ends in parseFansResultData.
	 */
	protected void getData(String action,int type) {
		HashMap<String, String> cookie = SPHelper.getAllSpValus(getActivity(),
				"login");
		ContentValues values = new ContentValues();
		values.put("action", action);
		ServerRequest.sendPostRequestWithParams(getActivity(),
				type,
				new WeakReference<Handler>(handler),
				"http://club.example/imobile/friend.php", values,
				null, false, cookie);
	}

	protected void setUserInfo(ContentValues cv) {
		// An empty userinfo object leaves the whole header as it was.
		if(cv.size()==0){
			return;
		}else{
			// While an avatar upload started in onActivityResult has not yet succeeded, topic
			// replies leave the avatar image alone.
			if(!isResult){
				ImageView iv_user_logo = (ImageView) headerView
						.findViewById(R.id.iv_user_logo);
				ImageLoader.getInstance().displayImage(cv.getAsString("face"),
						iv_user_logo);
			}
			TextView tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
			tv_user_name.setText(cv.getAsString("username"));
			TextView tv_score = (TextView) headerView.findViewById(R.id.tv_score);
			tv_score.setText("积分：" + cv.getAsString("point"));
			TextView tv_leavel = (TextView) headerView
					.findViewById(R.id.tv_leavel);
			tv_leavel.setText("等级：" + cv.getAsString("gradename"));
			LinearLayout stars = (LinearLayout) headerView
					.findViewById(R.id.stars);
			// A missing or non-numeric grade throws here; the handler catches it, leaving the
			// stars, coins, markers and topic list unupdated.
			int grade = Integer.parseInt(cv.getAsString("grade"));
			stars.removeAllViews();
			// Ten stars always. Grade 3 gives 4 yellow (i 0 to 3) and 6 gray; grade 12 gives 3 red
			// (i 0 to 2) and 7 gray.
			for (int i = 0; i < 10; i++) {
				ImageView iv_star = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						DipHelper.dip2px(getActivity(), 18),
						DipHelper.dip2px(getActivity(), 18));
				lp.gravity = Gravity.CENTER_VERTICAL;
				iv_star.setLayoutParams(lp);
				iv_star.setScaleType(ScaleType.CENTER_INSIDE);
				if (grade < 10) {
					if (i < grade + 1) {
						iv_star.setImageResource(R.drawable.star_yellow_2x);
					} else {
						iv_star.setImageResource(R.drawable.star_gray_2x);
					}
				} else {
					if (i < grade - 9) {
						iv_star.setImageResource(R.drawable.star_red_2x);
					} else {
						iv_star.setImageResource(R.drawable.star_gray_2x);
					}
				}
				stars.addView(iv_star);
			}
			TextView tv_corn = (TextView) headerView.findViewById(R.id.tv_corn);
			tv_corn.setText(cv.getAsString("gold"));
			// Only the exact text false hides the note marker; any other value, null included,
			// shows it.
			String msgNums = cv.getAsString("msgNums");
			ImageView iv_point_zhitiao = (ImageView) headerView.findViewById(R.id.iv_point_zhitiao);
			if("false".equals(msgNums)){
				iv_point_zhitiao.setVisibility(View.GONE);
			}else{
				iv_point_zhitiao.setVisibility(View.VISIBLE);
			}
			
			ImageView iv_point = (ImageView) headerView.findViewById(R.id.iv_point);
			String topicreply = cv.getAsString("topicreply");
			// Only the exact text 0 hides the reply marker; null shows it.
			if("0".equals(topicreply)){
				
				iv_point.setVisibility(View.GONE);
				
				
			}else{
				iv_point.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Each dataView tags its row view with the row's ContentValues, which onItemClick and
	 * onItemLongClick read back.
	 */
	protected void initAdapter() {
		adapter1 = new SuperAdapter(getActivity(),
				R.layout.wo_fragment_tiezi_item, lvData1) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				tv_title.setText(value.getAsString("title"));
				tv_name.setText("阅读："+value.getAsString("click"));
				tv_count.setText("回复："+value.getAsString("renum"));
				tv_time.setText(value.getAsString("sendtime"));
				convertView.setTag(value);
			}
		};
		adapter2 = new SuperAdapter(getActivity(), R.layout.shou_cang_item,
				lvData2) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				tv_title.setText(value.getAsString("name"));
				tv_name.setText(value.getAsString("author"));
				tv_count.setText(value.getAsString("board_id"));
				convertView.setTag(value);
			}
		};
		adapter3 = new SuperAdapter(getActivity(),
				R.layout.wo_fragment_guanzhu_lv_item, lvData3) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
				TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
				Button btn = (Button) convertView.findViewById(R.id.btn_watch);
				// The row travels in the button's tag so the listener reads the uid at click time;
				// recycled row views get a fresh tag on every bind.
				btn.setTag(value);
				btn.setOnClickListener(new OnClickListener() {//取消关注

					@Override
					public void onClick(View v) {
						 String uid = ((ContentValues)v.getTag()).getAsString("uid");
						HashMap<String, String> cookie = SPHelper.getAllSpValus(getActivity(),
								"login");
						ContentValues values = new ContentValues();
						values.put("action", "delfollow");
						values.put("followid", uid);
						ServerRequest.sendPostRequestWithParams(
								getActivity(),
								2,
								new WeakReference<Handler>(handler),
								"http://club.example/imobile/friend.php",
								values, null, false, cookie);
					}
				});
				
				// When arguments carry a uid other than the signed-in one, the unfollow button is
				// hidden; with no arguments it stays visible.
				if(getArguments() != null){
					String currentUid = getArguments().getString("uid");
					if (!SPHelper.getSpValue(getActivity(), "userInfo", "uid", "").equals(currentUid)) {
						btn.setVisibility(View.GONE);
					}
				}
				ImageLoader.getInstance().displayImage(
						value.getAsString("face"), iv);
				tv.setText(value.getAsString("username"));
				convertView.setTag(value);
			}
		};
		adapter4 = new SuperAdapter(getActivity(),
				R.layout.wo_fragment_fensi_lv_item, lvData4) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
				TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
				Button btn = (Button) convertView.findViewById(R.id.btn_watch);
				// Only followtype true gets the followed style, which fansOnClickListener also
				// treats as already followed.
				if("true".equals(value.getAsString("followtype"))){
					btn.setBackgroundResource(R.drawable.shape_guanzhu);
					btn.setText("已关注");
				}else{
					btn.setBackgroundResource(R.drawable.shape_fensi);
					btn.setText("加关注");
				}
				btn.setTag(value);
				btn.setOnClickListener(fansOnClickListener);
				ImageLoader.getInstance().displayImage(
						value.getAsString("face"), iv);
				tv.setText(value.getAsString("username"));
				convertView.setTag(value);
			}
		};

		// The topics tab shows first, matching currentAdapterIndex 0.
		lv.setAdapter(adapter1);
	}

	/**
	 * Sends addfollow only for fans not yet followed; tapping a followed row does nothing. The
	 * reply uses code 2, which reloads both user lists.
	 */
	protected OnClickListener fansOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ContentValues value = (ContentValues)v.getTag();
			String uid = value.getAsString("uid");
			if(!"true".equals(value.getAsString("followtype"))){
				HashMap<String, String> cookie = SPHelper.getAllSpValus(
						getActivity(), "login");
				ContentValues cv = new ContentValues();
				cv.put("action", "addfollow");
				cv.put("followid", uid);
				ServerRequest.sendPostRequestWithParams(
						getActivity(),
						2,
						new WeakReference<Handler>(handler),
						"http://club.example/imobile/friend.php",
						cv, null, false, cookie);
			}
		}
	};

	protected void initHeader() {
		headerView.findViewById(R.id.tixing_p).setVisibility(
				View.VISIBLE);
		Button btn_tixing = (Button) headerView
				.findViewById(R.id.btn_tixing);
		btn_tixing.setOnClickListener(this);
		Button btn_zhitiao = (Button) headerView
				.findViewById(R.id.btn_zhitiao);
		btn_zhitiao.setOnClickListener(this);
		Button btn_login_out = (Button) headerView
				.findViewById(R.id.btn_login_out);
		btn_login_out.setOnClickListener(this);

		iv_user_logo = (ImageView) headerView.findViewById(R.id.iv_user_logo);
		iv_user_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SelectPicPopupWindow.class);
				// Request code 0 is the one onActivityResult checks for the picked avatar.
				startActivityForResult(intent, 0);
			}
		});

		radioGroup = (RadioGroup) headerViewNavigation
				.findViewById(R.id.radioGroup);
		radioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The in-list tab bar maps its four buttons to indexes 0 to 3, the same
						// mapping the floating bar uses.
						switch (checkedId) {
						case R.id.rb1:
							changeAdapter(adapter1, 0);
							break;
						case R.id.rb2:
							changeAdapter(adapter2, 1);
							break;
						case R.id.rb3:
							changeAdapter(adapter3, 2);
							break;
						case R.id.rb4:
							changeAdapter(adapter4, 3);
							break;
						default:
							break;
						}

					}
				});
	}
	/**
	 * True from a successful pick until the upload reply reports success; setUserInfo reads it.
	 */
	private boolean isResult = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		S.i("....");
		
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			isResult = true;
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The picker must return the image as a Bitmap extra named data.
				Bitmap photo = bundle.getParcelable("data");
				try {
					// Fixed file name, so each pick overwrites the previous temporary image.
					String bmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + 
				    		 "Android/data/com.zennotec.bbs/user_image_tem.jpg";
			    	 S.i(bmpPath);
			    	 File temFile = new File(bmpPath);
			    	 OutputStream is = new FileOutputStream(temFile);
			    	 // JPEG at quality 100. When compress fails, the early return below also skips
			    	 // the super call at the end.
			    	 boolean b = photo.compress(Bitmap.CompressFormat.JPEG, 100, is);
			    	 is.close();
			    	 if (b) {
		    			 String uid = SPHelper.getSpValue(getActivity(), "userInfo", "uid", null);
		    			 // The millisecond time is sent and signed. For example, uid 42 and time
		    			 // 123 give 42@123@ followed by the 32-hex MD5 of 42123 plus the salt.
		    			 String mobavatar = String.valueOf(System.currentTimeMillis());
		    			 HashMap<String, String> params = new HashMap<String, String>();
		    			 params.put("mob", "1");
		    			 // 上传签名：uid@时间戳@md5(uid+时间戳+盐)
		    			 String mame = uid+"@"+mobavatar+"@"+encodeMd5(uid+mobavatar+"UPLOAD_SALT_PLACEHOLDER");
		    			 S.i(mame);
		    			 params.put("id", mame);
		    			 // The upload's cookie map is the whole login preferences file.
		    			 HashMap<String, String> cookie = (HashMap<String, String>) getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getAll();
				    	 // The server reply arrives at the handler as message 99.
				    	 ServerRequest.uploadFile(99, handler, "http://pic.example/faceupload/upload.php", bmpPath, params,cookie);
				    	 
				     }else{
				    	 Toast.makeText(getActivity(), "失败", Toast.LENGTH_LONG)
							.show();
				    	 return;
				     }
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Digests the string's platform-default bytes. Each byte is masked to 0..255 and padded to two
	 * hex digits: byte -1 gives ff, and byte 10 gives a, padded to 0a. The result has 32 lowercase
	 * hex chars, or null on failure.
	 */
	public static String encodeMd5(String pw) {
		String result = null;
		final MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = messageDigest.digest(pw.getBytes());

			final StringBuffer hexString = new StringBuffer();
			for (final byte element : digest) {
				final String hex = Integer.toHexString(0xFF & element);
				if (hex.length() == 1) {
					hexString.append('0');
				}
				hexString.append(hex);
			}
			result = hexString.toString();		
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

	protected void changeAdapter(SuperAdapter adapter, int index) {
		// The guard stops a loop between the two tab bars: checking a button below fires their
		// listener, which calls back here with the same index and stops.
		if (currentAdapterIndex != index) {
			currentAdapterIndex = index;
			lv.setAdapter(adapter);
			((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
			// When the floating bar is showing, selecting position 1 puts the navigation header at
			// the top, so the new tab starts at its first row.
			if(fradioGroup.getVisibility() == View.VISIBLE){
				lv.setSelection(1); 
			}
			
			// Index 1 starts no request; saved topics come from the local table in initPageData.
			switch (index) {
			case 0:
				topicPageIndex = 1;
				if (uid != null) {
					getMyTopicData(uid, topicPageIndex);
					progress.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				getData("getallfollowname", MSG_ALL_FRIEND);
				progress.setVisibility(View.VISIBLE);
				break;
			case 3:
				getData("getallfansname", MSG_ALL_FANS);
				progress.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Tab changes from the floating bar follow the same path as the in-list bar.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.frb1:
			changeAdapter(adapter1, 0);
			break;
		case R.id.frb2:
			changeAdapter(adapter2, 1);
			break;
		case R.id.frb3:
			changeAdapter(adapter3, 2);
			break;
		case R.id.frb4:
			changeAdapter(adapter4, 3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the profile header, so a value of 1 or more means it has scrolled away.
		// The floating bar shows and copies the in-list selection; changeAdapter's guard makes the
		// resulting callback a no-op.
		if(firstVisibleItem >= 1){
			fradioGroup.setVisibility(View.VISIBLE);
			switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.rb1:
					((RadioButton) fradioGroup.findViewById(R.id.frb1)).setChecked(true);
					break;
				case R.id.rb2:
					((RadioButton) fradioGroup.findViewById(R.id.frb2)).setChecked(true);
					break;
				case R.id.rb3:
					((RadioButton) fradioGroup.findViewById(R.id.frb3)).setChecked(true);
					break;
				case R.id.rb4:
					((RadioButton) fradioGroup.findViewById(R.id.frb4)).setChecked(true);
					break;
				default:
					break;
				}
		}else{
			// INVISIBLE rather than GONE keeps the bar's space in the layout.
			fradioGroup.setVisibility(View.INVISIBLE);
			switch (fradioGroup.getCheckedRadioButtonId()) {
			case R.id.rb1:
				((RadioButton) radioGroup.findViewById(R.id.rb1)).setChecked(true);
				break;
			case R.id.rb2:
				((RadioButton) radioGroup.findViewById(R.id.rb2)).setChecked(true);
				break;
			case R.id.rb3:
				((RadioButton) radioGroup.findViewById(R.id.rb3)).setChecked(true);
				break;
			case R.id.rb4:
				((RadioButton) radioGroup.findViewById(R.id.rb4)).setChecked(true);
				break;
			default:
				break;
			}
		}
		
		
	}
	/**
	 * Also used by the handler to show the new avatar after an upload.
	 */
	ImageView iv_user_logo = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhitiao:
			startActivity(new Intent(getActivity(), ZhiTiaoActivity.class));
			break;
		case R.id.btn_tixing:
			startActivity(new Intent(getActivity(), NotifyAct.class));
			break;
		case R.id.btn_login_out:
			// Inside WoActivity, logout returns RESULT_OK to the caller and finishes; elsewhere it
			// announces the logout by broadcast.
			if (getActivity() != null
					&& getActivity() instanceof WoActivity) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				getActivity().sendBroadcast(
						new Intent("com.zennotec.bbs.action_login_out"));
			}
			// The three preference files are cleared in both branches.
			SPHelper.clearSp(getActivity(), "userInfo");
			SPHelper.clearSp(getActivity(), "login");
			SPHelper.clearSp(getActivity(), "login_r");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's ContentValues comes from the tag set in the current adapter's dataView.
		ContentValues value = (ContentValues)view.getTag();
		switch(currentAdapterIndex){
		case 0:
			Intent intent = new Intent(getActivity(),NewsDetialAct.class);
			// Topic rows carry tid and actioncate; they are copied under topic_id and board_id,
			// the keys saved rows already use. This changes the row's own ContentValues.
			value.put("topic_id", value.getAsString("tid"));
			value.put("board_id", value.getAsString("actioncate"));
			intent.putExtra("data", value);
			startActivity(intent);
			S.i(value.toString());
			break;
		case 1://点击收藏
			Intent intent1 = new Intent(getActivity(),NewsDetialAct.class);
			intent1.putExtra("data", value);
			startActivity(intent1);
			break;
		case 2://点击关注
			Intent intent2 = new Intent(getActivity(),UserPageActivity.class);
			intent2.putExtra("data", value);
			startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(getActivity(),UserPageActivity.class);
			intent3.putExtra("data", value);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Only the saved-topics tab offers deletion, yet returning true consumes the long press on
		// every tab.
		if(currentAdapterIndex == 1){
			final ContentValues value = (ContentValues)view.getTag();
			new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the table row matching topic_id, then drops the same entry from the
					// shown list.
					DBHandler.getInstance(getActivity()).deleteTableByName("shoucang", "topic_id",value.getAsString("topic_id"));
					lvData2.remove(value);
					adapter2.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
		return true;
	}
}
