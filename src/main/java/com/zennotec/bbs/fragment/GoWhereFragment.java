/*
 * Shows a paged, pull-to-refresh list of activity entries fetched from a server, each with an
 * image, title, timing status, address and distance from the device's location. One Handler
 * receives the GET responses: request code 0 replaces the list, 1 appends a page and 99 is only
 * logged. Favorites live in the local "favorite_where" table and are cached in favoritesMap and
 * favoriteList, and toggling a row's heart checkbox updates the cache and the table, and on check
 * also posts a vote. The text of tv_favorite acts as the mode flag: it selects which list the
 * adapter shows and whether vote counts are displayed. Location callbacks fill the list header and
 * currentLatLng, which the distance text and item clicks depend on.
 */
package com.zennotec.bbs.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.BBSApplication;
import com.zennotec.bbs.LoginAct;
import com.zennotec.bbs.R;
import com.zennotec.bbs.WhereDetialAct;
import com.zennotec.bbs.WoActivity;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.LocationHelper;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;
import com.zennotec.bbs.view.RefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoWhereFragment extends Fragment implements AdapterView.OnItemClickListener,
		RefreshListView.OnRefreshListener, View.OnClickListener {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private View rootView;
	private ImageView iv_menu;
	private RefreshListView lv;
	/**
	 * Rows from the server; the adapter shows them while tv_favorite reads "收藏".
	 */
	private List<ContentValues> lvData = new ArrayList<ContentValues>();
	private SuperAdapter adapter = null;
	private TextView tv_favorite;
	/**
	 * Favorites keyed by the parsed "id" of each row; membership here decides each heart
	 * checkbox's checked state.
	 */
	private HashMap<Integer, Object> favoritesMap = new HashMap<Integer, Object>();
	/**
	 * Rows read from the favorite_where table, shown while tv_favorite reads "全部".
	 */
	List<ContentValues> favoriteList = new ArrayList<ContentValues>();
	private TextView tv_lv_header_location,tv_lv_header_location_city;
	/**
	 * Stays null until the first location success; onItemClick refuses to open details while it is
	 * null.
	 */
	private LatLng currentLatLng = null;
	/**
	 * msg.what carries the request code given to getData or sendPostRequest, and msg.obj the
	 * response text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Ends the refresh header before parsing, so a failed or empty response still stops
			// the spinner.
			lv.onRefreshComplete();
			String obj = (String) msg.obj;
			if (msg.what == 99) {
				S.i(obj.toString());
			} else {
				try {

					JSONArray jarray = new JSONObject(obj).getJSONArray("datas");

					List<ContentValues> res = JSONParser.convertJSONArrayToList(jarray);
					// An empty or missing page returns here, leaving lvData and canLoad as they
					// were, so a refresh that returns nothing keeps the old rows.
					if (res == null || res.size() == 0) {
						return;
					}
					if (msg.what == 0) {
						lvData.clear();
					}
					// Treats 10 as a full page: 10 or more rows re-enable scrollToEnd, while e.g.
					// 7 rows leave canLoad false until a later response sets it again.
					canLoad = res.size() < 10 ? false:true;
					lvData.addAll(res);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	};

	/**
	 * The URL stored under ARG_PARAM1 is copied into mParam1 by onCreate, replacing its default
	 * list URL.
	 */
	public static GoWhereFragment newInstance(String param1) {
		GoWhereFragment fragment = new GoWhereFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the fragment.
	 */
	public GoWhereFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
		}

	}

	/**
	 * Rebuilds both favorite caches from the table, so they match what the database holds after
	 * changes made elsewhere.
	 */
	private void initFavoritCache(Activity activity) {
		favoriteList.clear();
		favoritesMap.clear();
		List<ContentValues> res = DBHandler.getInstance(activity).selectTable("favorite_where",null,null);
		if(res != null && res.size() > 0){
			favoriteList.addAll(res);
		}
		for(ContentValues value:res){
			// Ids are stored as strings and parsed to Integer so the keys match those computed in
			// dataView and the checkbox listener.
			favoritesMap.put(Integer.parseInt(value.getAsString("id")), value);
		}
		S.i("数量："+favoriteList.size());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_my_favorite, container,
				false);
		iv_menu = (ImageView) rootView.findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(this);
		lv = (RefreshListView) rootView.findViewById(R.id.lv);
		View lvheader = inflater.inflate(R.layout.gowhere_lv_head_layout, null);
		tv_lv_header_location = (TextView) lvheader.findViewById(R.id.tv_header_location);
		tv_lv_header_location.setOnClickListener(this);
		tv_lv_header_location_city = (TextView) lvheader.findViewById(R.id.tv_header_city);
		tv_favorite = (TextView) rootView.findViewById(R.id.tv_favorite);
		tv_favorite.setOnClickListener(this);
		// The header is added as not selectable, which shifts item positions by one; onItemClick
		// therefore reads row data from the view's tag, not from the position.
		lv.addHeaderView(lvheader, null,false);
		adapter = new SuperAdapter(getActivity(),
				R.layout.favorite_item_layout, lvData) {

			@Override
			public void dataView(View convertView, final ContentValues value) {
				ImageView iv_bg = (ImageView) convertView
						.findViewById(R.id.iv_bg);
				try {
					// Uses the first object of the "imgs" JSON array; a parse failure is only
					// logged and no image is requested.
					JSONObject json_img = new JSONArray(value.getAsString(
							"imgs")).getJSONObject(0);
					ImageLoader.getInstance().displayImage(
							json_img.getString("img"), iv_bg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final CheckBox cb_love = (CheckBox) convertView
						.findViewById(R.id.cb_heart);
				int id = Integer.parseInt(value.getAsString("id"));
				S.i(id + "");
				// The tag lets the listener read whichever row is currently bound to this recycled
				// checkbox.
				cb_love.setTag(value);
				// If a recycled view's earlier listener is still attached, this call can fire it;
				// because the tag is already updated and the state matches favoritesMap, that
				// listener returns at its membership check without writing anything.
				cb_love.setChecked(favoritesMap.containsKey(id));
				// Vote counts are shown only in the all-entries mode; favorites mode leaves the
				// text empty.
				if (tv_favorite.getText().toString().equals("收藏")) {
					cb_love.setText(value.getAsString("vote"));
				} else {
					cb_love.setText("");
				}
				cb_love.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ContentValues tagValue = (ContentValues) buttonView
								.getTag();//跟value一样
						int key = Integer.parseInt(tagValue.getAsString("id"));
						S.i(tagValue.toString());
						// An unparseable or missing vote leaves count at 0.
						int count = 0;
						try {
							count = Integer.parseInt(tagValue
									.getAsString("vote"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isChecked) {
							S.i(key + "");
							if (favoritesMap
									.containsKey(key)) {
								return;
							}
							S.i(key + "");
							// lat and lng are put into the row by onItemClick and are dropped
							// before the row is stored as a favorite.
							tagValue.remove("lat");
							tagValue.remove("lng");
							favoritesMap.put(key,
									tagValue);
							DBHandler
									.getInstance(getActivity())
									.insertTableByName(
											"favorite_where",
											tagValue);
							ContentValues params = new ContentValues();
							params.put("cid",
									tagValue.getAsString("id"));
							// Uses request code 99 and a fresh Handler, so the vote response never
							// reaches the list handler.
							ServerRequest
									.sendPostRequest(
											getActivity(),
											99,
											new WeakReference<Handler>(
													new Handler()),
											"http://club.forum-site.example/imobile/wan/vote.php",
											params);

							// For example a vote of "5" displays 6, and the block below stores "6"
							// back into the row.
							if (tv_favorite.getText()
									.toString().equals("收藏")) {
								cb_love.setText(""
										+ ++count);
							} else {
								cb_love.setText("");
							}

							if (tv_favorite.getText()
									.toString().equals("收藏")) {
								// tagValue is the same object held in the list, so put already
								// changes it; indexOf and set write that same object back.
								int index = lvData
										.indexOf(tagValue);
								tagValue.put("vote", count
										+ "");
								lvData.set(index,
										tagValue);
							} else {
								int index = favoriteList
										.indexOf(tagValue);
								tagValue.put("vote", count
										+ "");
								favoriteList.set(index,
										tagValue);
							}
						} else {
							S.i(key + "");
							if (!favoritesMap
									.containsKey(key)) {
								return;
							}
							S.i(key + "");
							favoritesMap.remove(key);
							DBHandler
									.getInstance(getActivity())
									.deleteTableByName(
											"favorite_where",
											"id",
											String.valueOf(key));
							// The count is lowered only above 1, so a vote of "1" stays "1";
							// unchecking sends no server request.
							if (count > 1) {
								if (tv_favorite
										.getText()
										.toString()
										.equals("收藏")) {
									cb_love.setText(""
											+ --count);
								} else {
									cb_love.setText("");
								}

								if (tv_favorite
										.getText()
										.toString()
										.equals("收藏")) {
									int index = lvData
											.indexOf(tagValue);
									tagValue.put("vote",
											count + "");
									lvData.set(index,
											tagValue);
								} else {
									int index = favoriteList
											.indexOf(tagValue);
									tagValue.put("vote",
											count + "");
									favoriteList.set(
											index,
											tagValue);
								}
							}
						}
					}
				});
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				tv_title.setText(value.getAsString("title"));

				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				long starttime = 0;
				long stoptime = 0;
				try {
					// starttime and stoptime arrive in seconds and are scaled by 1000 to compare
					// with currentTimeMillis.
					starttime = Long.parseLong(value.getAsString("starttime")) * 1000;
					stoptime = Long.parseLong(value.getAsString("stoptime")) * 1000;
					// Before start shows upcoming, after stop shows ended, otherwise ongoing; a
					// parse failure leaves the previous text.
					if (System.currentTimeMillis() < starttime) {
						tv_time.setText("即将开始");
					} else if (System.currentTimeMillis() > stoptime) {
						tv_time.setText("活动已经结束");
					} else {
						tv_time.setText("正在进行中");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				TextView tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				// y_point is passed as latitude and x_point as longitude.
				LatLng stopPosition = new LatLng(Double.parseDouble(value.getAsString("y_point")),Double.parseDouble(value.getAsString("x_point")));
				tv_location.setText(value.getAsString("address") + ","+ LocationHelper.getKMDistance(currentLatLng, stopPosition));
				
				// onItemClick reads the row values back from this tag.
				convertView.setTag(value);
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(this);
		// Requests page 1 with code 0, which also starts a location lookup; pageIndex becomes 2.
		getData("", 0,pageIndex++);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Favorites may have changed on another screen, so the cache is rebuilt before rows are
		// redrawn.
		initFavoritCache(getActivity());// 重新进入时更新收藏数据
		adapter.notifyDataSetChanged();
	}

	/**
	 * The page number is appended as a query parameter; code 0 also starts a location lookup and
	 * shows the refresh header.
	 */
	private void getData(String tid, int requestCode, int page) {
		String url = mParam1;
		ServerRequest.sendGetRequest(getActivity(), requestCode,
				new WeakReference<Handler>(handler), url+"?page="+page, null);
		if (requestCode == 0) {
			((BBSApplication) getActivity().getApplication())
					.startLocation(new BBSApplication.LocationCallback() {

						@Override
						public void locationSuccess(BDLocation location) {
							currentLatLng = new LatLng(location
									.getLatitude(), location.getLongitude());
							String address = location.getAddrStr();
							String city = location.getCity();
							tv_lv_header_location_city.setText(city);
							tv_lv_header_location.setText(address);
							adapter.notifyDataSetChanged();
						}
						
						@Override
						public void locationFaild() {
							Toast.makeText(getActivity(), "获取地理位置信息失败！", Toast.LENGTH_LONG).show();
							
						}
					});
			lv.showRefreshingHead();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(currentLatLng == null){
			Toast.makeText(getActivity(), "正在获取坐标信息...", Toast.LENGTH_LONG).show();
			return;
		}
		ContentValues value = (ContentValues) view.getTag();
		value.put("lat", currentLatLng.latitude);
		value.put("lng", currentLatLng.longitude);
		Intent intent = new Intent(getActivity(), WhereDetialAct.class);
		// The vote comes from the checkbox text, which is empty in favorites mode.
		String vote = ((CheckBox)view.findViewById(R.id.cb_heart)).getText().toString();
		value.put("vote", vote);
		intent.putExtra("data", value);
		S.i(value.toString());
		startActivity(intent);
	}

	/**
	 * Next page to request; each request post-increments it.
	 */
	private int pageIndex = 1;
	private boolean canLoad = true;
	@Override
	public void onRefresh() {
		// Requests page 1 again and leaves pageIndex at 2 for the next scrollToEnd.
		pageIndex = 1;
		getData("", 0,pageIndex++);
	}

	@Override
	public void scrollToEnd() {
		if(canLoad){
			// Cleared before the request so repeated end-of-list events do not fetch the same page
			// twice; the handler sets it again on a full page.
			canLoad = false;
			getData("", 1,pageIndex++);
		}
	}

	/**
	 * Request code used when opening WoActivity, matched in onActivityResult.
	 */
	private int REQUEST_LOGIN_OUT = 3;
	private String mParam1 = "http://club.forum-site.example/imobile/wan/list.php";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from WoActivity is handled as a logout: the stored user info is cleared and a
		// logout broadcast is sent.
		if (requestCode == REQUEST_LOGIN_OUT && resultCode == Activity.RESULT_OK) {
			S.i("login_out");
			SPHelper.clearSp(getActivity(), "userInfo");
			getActivity().sendBroadcast(
					new Intent("com.zennotec.bbs.action_login_out"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:
			// The user counts as logged in only when the stored "result" equals "success"; a
			// missing value defaults to "false".
			if ("success".equals(SPHelper.getSpValue(getActivity(), "userInfo",
					"result", "false"))) {
				startActivityForResult(new Intent(getActivity(),
						WoActivity.class), REQUEST_LOGIN_OUT);
			} else {
				startActivity(new Intent(getActivity(), LoginAct.class));
			}
			break;

		case R.id.tv_favorite:
			// Switches modes: favorites mode reloads the cache, shows favoriteList and disables
			// pull-to-refresh; the other branch restores lvData.
			if (tv_favorite.getText().toString().equals("收藏")) {
				tv_favorite.setText("全部");
				initFavoritCache(getActivity());
				adapter.setData(favoriteList);
				lv.setRefreshable(false);
			} else {
				tv_favorite.setText("收藏");
				adapter.setData(lvData);
				lv.setRefreshable(true);
			}
			break;
		case R.id.tv_header_location:
			// The header shows a pending text until the location callback replaces it with the
			// address, or a toast reports failure.
			tv_lv_header_location.setText("正在获取位置信息...");
			((BBSApplication) getActivity().getApplication())
					.startLocation(new BBSApplication.LocationCallback() {

						@Override
						public void locationSuccess(BDLocation location) {
							currentLatLng = new LatLng(location
									.getLatitude(), location.getLongitude());
							String address = location.getAddrStr();
							String city = location.getCity();
							tv_lv_header_location_city.setText(city);
							tv_lv_header_location.setText(address);
							adapter.notifyDataSetChanged();
							S.i(location.getLatitude()+"");
						}
						
						@Override
						public void locationFaild() {
							Toast.makeText(getActivity(), "获取地理位置信息失败！", Toast.LENGTH_LONG).show();
						}
					});
			
			break;
		}
	}

}
