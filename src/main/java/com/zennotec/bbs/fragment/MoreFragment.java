/*
 * Builds the settings-style "more" screen. It wires account, login, phone binding, font size,
 * cache clearing, update check, about page, event page and four shortcut tiles, and keeps a
 * push-notification checkbox in step with saved preferences. Every click goes through one onClick
 * switch. Actions that need an answer use startActivityForResult with the three request codes, and
 * onActivityResult turns each successful result into a saved preference, a label change or a
 * broadcast. A receiver registered in onAttach and removed in onDetach listens for push-service
 * opened/closed broadcasts. Each onResume fetches the event count and shows a marker when it
 * exceeds the locally stored count.
 */
package com.zennotec.bbs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.AboutUsAct;
import com.zennotec.bbs.AcountAct;
import com.zennotec.bbs.BindPhoneAct;
import com.zennotec.bbs.FontSizeAct;
import com.zennotec.bbs.HuoDongAct;
import com.zennotec.bbs.LoginAct;
import com.zennotec.bbs.MainActivity;
import com.zennotec.bbs.R;
import com.zennotec.bbs.WoActivity;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.DataClearManager;
import com.zennotec.bbs.util.DownloadeManager;
import com.zennotec.bbs.util.MetaValueHelper;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements View.OnClickListener {

	/**
	 * Four tiles open another app when it is installed and offer a download otherwise; point is
	 * the new-event marker toggled in onResume.
	 */
	View ll1, ll2, ll3, ll4, point;
	TextView tv_me, tv_account, tv_text_size, tv_clear_cache, tv_update,
			tv_about_us, tv_bind;
	CheckBox cb_push;
	ProgressDialog pd;
	/**
	 * Created anew for each update reply with the server-supplied URL, then used by the dialog's
	 * confirm button.
	 */
	DownloadeManager downloadeManager;
	private AlertDialog alertDialog;
	View huodong_p;
	/**
	 * Created in an instance initializer so it already exists when onAttach registers it.
	 */
	BroadcastReceiver pushSwitchReceiver;

	{
		pushSwitchReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				SPHelper sp = new SPHelper();
				if (intent.getAction().equals("com.zennotec.qd.push_service_closed")) {
					// Saves the state under file "push", key "switch", the same pair onCreateView
					// reads to set the checkbox.
					sp.putSpValue(getActivity(), "push", "switch", false);
					Toast.makeText(context, "推送服务已关闭！", Toast.LENGTH_SHORT).show();
				}
				if (intent.getAction().equals("com.zennotec.qd.push_service_opened")) {
					sp.putSpValue(getActivity(), "push", "switch", true);
				}
				// Runs for either action and re-enables the checkbox that onCheckedChanged locked,
				// so the user cannot toggle again until the push service reports back.
				cb_push.setClickable(true);
			}
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Built against the attaching activity and shown only while the update request from
		// onClick is pending.
		pd = new ProgressDialog(activity);
		pd.setMessage(getString(R.string.loading));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotec.qd.push_service_closed");
		filter.addAction("com.zennotec.qd.push_service_opened");

		// Registered on the host activity, so it must stay paired with the unregister in onDetach;
		// skipping that would leak the receiver from the activity.
		getActivity().registerReceiver(pushSwitchReceiver, filter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().unregisterReceiver(pushSwitchReceiver);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.more_fragment_layout,
				container, false);
		ll1 = rootView.findViewById(R.id.ll1);
		ll2 = rootView.findViewById(R.id.ll2);
		ll3 = rootView.findViewById(R.id.ll3);
		ll4 = rootView.findViewById(R.id.ll4);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		tv_me = (TextView) rootView.findViewById(R.id.tv_me);
		tv_me.setOnClickListener(this);
		tv_account = (TextView) rootView.findViewById(R.id.tv_account);

		tv_text_size = (TextView) rootView.findViewById(R.id.tv_text_size);
		tv_clear_cache = (TextView) rootView.findViewById(R.id.tv_clear_cache);
		tv_update = (TextView) rootView.findViewById(R.id.tv_update);
		tv_about_us = (TextView) rootView.findViewById(R.id.tv_about_us);
		tv_bind = (TextView) rootView.findViewById(R.id.tv_bind);
		tv_bind.setOnClickListener(this);
		huodong_p = rootView.findViewById(R.id.huodong_p);
		huodong_p.setOnClickListener(this);
		point = rootView.findViewById(R.id.point);

		tv_account.setOnClickListener(this);
		tv_text_size.setOnClickListener(this);
		tv_clear_cache.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		tv_about_us.setOnClickListener(this);
		cb_push = (CheckBox) rootView.findViewById(R.id.cb_push_switch);

		// Defaults to true when nothing was saved, so a fresh install shows push as on.
		cb_push.setChecked(SPHelper.getSpValue(getActivity(), "push", "switch", true));// 获取开关状态

		cb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Starting or stopping is asynchronous. The checkbox is made unclickable here, and
				// the saved preference changes only when the receiver gets the service's
				// broadcast.
				if (isChecked) {
					// The API key is the metadata value named api_key, read through
					// MetaValueHelper.
					PushManager.startWork(getActivity().getApplicationContext(),
							0,
							new MetaValueHelper().getMetaValue(getActivity(), "api_key"));
					buttonView.setClickable(false);
				} else {
					PushManager.stopWork(getActivity());
					buttonView.setClickable(false);
				}
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the marker follows the latest server count each time the screen
		// returns.
		String url = String.format("http://club.bbs-portal.example/imobile/index.php?title=%s", "活动");
		ServerRequest.sendGetRequest(getActivity(), 0, new WeakReference<Handler>(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The reply arrives as a string in msg.obj and must be JSON with an integer sum.
				// Any parse failure is caught and only logged, which leaves both markers
				// unchanged.
				String s = (String) msg.obj;

				try {
					JSONObject j = new JSONObject(s);
					int count = j.getInt("sum");
					// Compares against huo_dong_count in the default preference file (null name),
					// default 0. For example, a server sum of 5 against a stored 3 shows the dot,
					// while 3 against 3 hides it. The stored count is not written here.
					int result = SPHelper.getSpValue(getActivity(), null, "huo_dong_count",
							0);
					if (count > result) {

						// Shows both the local marker and the tab marker; the host activity must
						// be a MainActivity for this cast.
						point.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setTabPointVisibilty(true);
					} else {

						point.setVisibility(View.GONE);
						((MainActivity) getActivity()).setTabPointVisibilty(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}), url, null);

	}

	/**
	 * Request codes that onClick passes to startActivityForResult and onActivityResult matches.
	 */
	private final int REQUEST_LOGIN = 0;

	private final int REQUEST_BIND = 1;

	private final int REQUEST_LOGIN_OUT = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts; a cancelled child activity leaves all state unchanged.
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			getActivity().sendBroadcast(new Intent("com.zennotec.bbs.action_login_success"));
		}

		if (requestCode == REQUEST_BIND && resultCode == Activity.RESULT_OK) {
			// Marks the phone as bound in the default preference file and updates the label at
			// once.
			SPHelper.putSpValue(getActivity(), null, "IS_BIND", true);
			tv_bind.setText("已绑定手机");
		}

		if (requestCode == REQUEST_LOGIN_OUT && resultCode == Activity.RESULT_OK) {
			S.i("login_out");
			// Clears the whole userInfo file, which holds the result value that the login check in
			// onClick reads, then announces the logout by broadcast.
			SPHelper.clearSp(getActivity(), "userInfo");
			getActivity().sendBroadcast(new Intent("com.zennotec.bbs.action_login_out"));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_me:
			// A user counts as logged in only when userInfo/result equals success, and the default
			// "false" makes a missing value mean logged out. Logged-in users open the personal
			// page with the logout request code; everyone else goes to login without awaiting a
			// result.
			if ("success".equals(SPHelper.getSpValue(getActivity(), "userInfo", "result", "false"))) {
				startActivityForResult(new Intent(getActivity(), WoActivity.class),
						REQUEST_LOGIN_OUT);
			} else {
				startActivity(new Intent(getActivity(), LoginAct.class));

			}

			break;
		case R.id.tv_account:

			startActivityForResult(new Intent(getActivity(), AcountAct.class), REQUEST_LOGIN);
			break;
		case R.id.huodong_p:
			// 活动
			startActivity(new Intent(getActivity(), HuoDongAct.class));
			break;
		case R.id.tv_bind:

			// 绑定手机
			if ("success".equals(SPHelper.getSpValue(getActivity(), "userInfo", "result", "false"))) {
				// Binding needs the same login check as tv_me; without it the login screen opens
				// instead.
				startActivityForResult(new Intent(getActivity(), BindPhoneAct.class), REQUEST_BIND);
			} else {
				startActivity(new Intent(getActivity(), LoginAct.class));

			}

			break;
		case R.id.tv_text_size:
			// 字体大小设置
			startActivity(new Intent(getActivity(), FontSizeAct.class));
			break;
		case R.id.tv_clear_cache:

			// 清除缓存
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			DataClearManager.cleanApplicationData(getActivity());
			Toast.makeText(getActivity(), "清理完成！", Toast.LENGTH_LONG).show();
			break;
		case R.id.tv_update:
			// The reply must be JSON holding vername, url and alert, as the handler reads all
			// three.
			ContentValues value = new ContentValues();
			value.put("pf", "android");
			value.put("product", "club");
			ServerRequest.sendPostRequest(getActivity(), 0, new WeakReference<Handler>(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// Dismissed before any parsing, so the dialog closes even when the JSON is
					// malformed.
					pd.dismiss();
					S.i(msg.toString());
					String s = (String) msg.obj;
					JSONObject json;
					try {
						json = new JSONObject(s);
						String verName = getVersionName(getActivity());
						// Versions are compared as plain strings for inequality, so installed 2.1
						// against server 2.0 still prompts.
						if (!verName.equals(json.getString("vername"))) {
							// Saves as app.apk from the server's url; the confirm button starts
							// showDownloadDialog, and cancel only closes the dialog.
							downloadeManager = new DownloadeManager(getActivity(),
									"app.apk", json.getString("url"));
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("软件更新");
							builder.setMessage(json.getString("alert"));
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {
										}

									});
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											downloadeManager.showDownloadDialog();

										}
									});

							alertDialog = builder.create();
							alertDialog.show();
						} else {
							Toast.makeText(getActivity(), "当前已经是最新版本！",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}), "http://app.bbs-portal.example/shoujikehuduan/api_banben.php", value);
			// Shown after the request is queued; the handler dismisses it when the reply arrives.
			pd.show();

			break;
		case R.id.tv_about_us:
			startActivity(new Intent(getActivity(), AboutUsAct.class));

			break;
		case R.id.ll1:

			// A null launch intent means the package is not installed, so a DownloadeManager
			// offers it from a fixed URL instead. The other three tiles repeat this with their own
			// package, file name and URL.
			Intent intent1 = getActivity().getPackageManager()
					.getLaunchIntentForPackage("com.zennotec.qd");
			if (null != intent1) {
				startActivity(intent1);
			} else {

				DownloadeManager download = new DownloadeManager(getActivity(), "app1",
						"http://mob.bbs-portal.example/android/qingdaonews");
				download.showDownloadDialog();
			}

			break;
		case R.id.ll2:

			Intent intent2 = getActivity().getPackageManager()
					.getLaunchIntentForPackage("com.qingdaonews.bus");
			if (null != intent2) {
				startActivity(intent2);
			} else {

				DownloadeManager download2 = new DownloadeManager(getActivity(), "app2",
						"http://mob.bbs-portal.example/android/bus");
				download2.showDownloadDialog();
			}

			break;
		case R.id.ll3:

			Intent intent3 = getActivity().getPackageManager()
					.getLaunchIntentForPackage("me.chunyu.QDHealth");
			if (null != intent3) {
				startActivity(intent3);
			} else {

				DownloadeManager download3 = new DownloadeManager(getActivity(), "app3",
						"http://chunyu.me/rec/qdzhang?type=wbdh");
				download3.showDownloadDialog();
			}

			break;
		case R.id.ll4:

			Intent intent4 = getActivity().getPackageManager()
					.getLaunchIntentForPackage("com.zennotec.house");
			if (null != intent4) {
				startActivity(intent4);
			} else {

				DownloadeManager download4 = new DownloadeManager(getActivity(), "app4",
						"http://mob.bbs-portal.example/android/house");
				download4.showDownloadDialog();
			}

			break;
		}
	}

	/**
	 * Returns the installed versionName, or null when the package lookup throws.
	 */
	private String getVersionName(Context context) {
		String version = null;

		try {
			PackageManager packageManager = context.getPackageManager();

			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);

			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return version;
	}

}
