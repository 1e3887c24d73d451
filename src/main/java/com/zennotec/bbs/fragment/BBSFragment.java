/*
 * A forum screen that holds a two-page ViewPager: page 0 lists subscribed boards kept in the local
 * "dingyue" table, and page 1 loads a board directory from a URL and offers a search over its
 * clubs. The RadioGroup and the pager follow each other: checking a button moves the pager, and a
 * page change checks the matching button. A board picked in ChooseLunTanAct (request code 10)
 * comes back through onActivityResult and goes to the subscription page's addData, which stores it
 * once per id. Pages are reached through pagerAdapter.instantiateItem rather than through the
 * pageData list.
 */
package com.zennotec.bbs.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.BBSActivity;
import com.zennotec.bbs.BBSSubActivity;
import com.zennotec.bbs.ChooseLunTanAct;
import com.zennotec.bbs.FaTieAct;
import com.zennotec.bbs.R;
import com.zennotec.bbs.adapter.SimplePagerAdapter;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.view.RefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BBSFragment extends Fragment implements OnCheckedChangeListener, OnClickListener, OnPageChangeListener {
	ViewPager viewPager;
	RadioGroup radioGroup;
	/**
	 * ibtn_add and btn_add are looked up by the same id, R.id.btn_add, so both refer to the same
	 * button with this fragment as its click listener.
	 */
	ImageButton ibtn_add;
	/**
	 * Cleared before it is filled in onCreateView, so a re-created view gets exactly two pages
	 * rather than a growing list.
	 */
	List<Fragment> pageData = new ArrayList<>();
	SimplePagerAdapter pagerAdapter;
	ImageButton btn_add;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.bbs_fragment_layout, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		btn_add = (ImageButton) rootView.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		// 添加页数据
		dingYueFragment = new BBSFragmentDingYue();

		// The subscription page gets an empty url with IS_LOAD_DATA true, because its onRefresh
		// reads the database and never uses the url.
		Bundle zhArg = new Bundle();
		zhArg.putString("url", "");
		zhArg.putBoolean("IS_LOAD_DATA", true);
		dingYueFragment.setArguments(zhArg);

		BBSFragmentDiTu dituFragment = new BBSFragmentDiTu();
		// The directory page is not loaded up front; its data is fetched when selected() runs
		// while its list is still empty.
		Bundle zxArg = new Bundle();
		zxArg.putString("url", "http://club.forum.example/imobile/newboardlist.php");
		zxArg.putBoolean("IS_LOAD_DATA", false);// 不主动加载数据
		dituFragment.setArguments(zxArg);

		pageData.clear();
		pageData.add(dingYueFragment);
		pageData.add(dituFragment);
		// The child fragment manager is used because the pages are nested inside this fragment.
		pagerAdapter = new SimplePagerAdapter(getChildFragmentManager(), pageData);
		viewPager.setAdapter(pagerAdapter);

		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);

		ibtn_add = (ImageButton) rootView.findViewById(R.id.btn_add);
		ibtn_add.setOnClickListener(this);
		
		// Returning false leaves swiping to the pager; the listener only hooks ACTION_UP to notify
		// the current page's list.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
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
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		S.i("requestCode:" + requestCode + "  resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with RESULT_OK is handled; the "data" extra must then be a
		// ContentValues parcelable, or value is null and the calls below fail.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			ContentValues value = data.getParcelableExtra("data");
			((BBSFragmentDingYue) pagerAdapter.instantiateItem(viewPager, 0)).addData(value);
			
			
			S.i(value.toString());
		}
	}
	
	
	/**
	 * Both page classes extend BBSFragmentItem, so either page qualifies; nothing happens if the
	 * page has no view yet or its layout has no R.id.lv list.
	 */
	private void handleMotionUpMissing() {
		int index = viewPager.getCurrentItem();
		Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, index);
		if (fragment instanceof BBSFragmentItem) {
			View rootv = fragment.getView();
			if (rootv != null) {
				final RefreshListView fl = (RefreshListView) rootv.findViewById(R.id.lv);
				if (fl != null) {
					fl.touchMissing();
				}
			}

		}
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb1 maps to page 0 and any other id maps to page 1. Because onPageSelected checks rb2
		// after a swipe, swiping to page 1 also reaches this branch and calls selected().
		if (checkedId == R.id.rb1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(1);
			((BBSFragmentItem) pagerAdapter.instantiateItem(viewPager, 1)).selected();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			startActivity(new Intent(getActivity(), FaTieAct.class));
		}
		if (v.getId() == R.id.btn_add_dingyue) {
			S.i("Choose");
			startActivityForResult(new Intent(getActivity(), ChooseLunTanAct.class), 10);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps the radio buttons in step with swipes; checking a button that is already checked does
	 * not fire onCheckedChanged again.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			((RadioButton) radioGroup.findViewById(R.id.rb1)).setChecked(true);
		} else {
			((RadioButton) radioGroup.findViewById(R.id.rb2)).setChecked(true);
		}
	}
	
	/**
	 * Base list page for the board directory; lv, lvData, adapter, handler and dataUrl come from
	 * RefreshListViewFragment. onRefresh sends a GET to dataUrl, and the reply arrives as a
	 * Message in parserMsg.
	 */
	@SuppressLint("ValidFragment")
	public static class BBSFragmentItem extends RefreshListViewFragment {
		/**
		 * Fetches only while the list is empty, so selecting the tab again does not reload data
		 * that is already shown.
		 */
		public void selected() {
			if (lvData.size() == 0) {
				onRefresh();
			}
		}

		@Override
		public void onRefresh() {
			// The handler is passed inside a WeakReference, so the request holds only a weak link
			// back to this page.
			ServerRequest.sendGetRequest(getActivity(), 0, new WeakReference<>(handler), dataUrl, null);
		}

		@Override
		public void scrollToEnd() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tag is the row's ContentValues, set in dataItemView, and is passed on whole to
			// BBSSubActivity.
			ContentValues value = (ContentValues) view.getTag();
			Intent intent = new Intent(getActivity(), BBSSubActivity.class);
			intent.putExtra("data", value);
			startActivity(intent);

		}

		@Override
		protected int getItemView() {
			return R.layout.bbs_di_tu_item;
		}

		@Override
		protected void dataItemView(View convertView, ContentValues value) {
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			iv.setImageResource(getImage(value.getAsString("zone")));
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content.setVisibility(View.GONE);
			tv_title.setText(value.getAsString("zone"));
			convertView.findViewById(R.id.zhiding);
			convertView.setTag(value);
		}

		/**
		 * Maps a zone name to its drawable: for example "美食广场" gives mei_shi_guang_chang. Any
		 * unmatched name, including null (equals on a literal is false for null), keeps the jiazai
		 * drawable and is logged.
		 */
		private int getImage(String zone) {
			int i = R.drawable.jiazai;
			if ("车行天下".equals(zone)) {
				i = R.drawable.che_xing_tian_xia;
			} else if ("购物消费".equals(zone)) {
				i = R.drawable.gou_wu_xiao_fei;
			} else if ("家居在线".equals(zone)) {
				i = R.drawable.jia_ju_zai_xian;
			} else if ("健康社区".equals(zone)) {
				i = R.drawable.jian_kang_she_qu;
			} else if ("教育社区".equals(zone)) {
				i = R.drawable.jiao_yu_she_qu;
			} else if ("金融理财".equals(zone)) {
				i = R.drawable.jin_rong_li_cai;
			} else if ("美食广场".equals(zone)) {
				i = R.drawable.mei_shi_guang_chang;
			} else if ("亲子中心".equals(zone)) {
				i = R.drawable.qin_zi_zhong_xin;
			} else if ("旅游户外".equals(zone)) {
				i = R.drawable.lv_you_hu_wai;
			} else if ("体育健身".equals(zone)) {
				i = R.drawable.ti_yu_jian_shen;
			} else if ("区市论坛".equals(zone)) {
				i = R.drawable.shi_qu_lun_tan;
			} else if ("站务交流".equals(zone)) {
				i = R.drawable.zhan_wu_jiao_liu;
			} else if ("兴趣行业".equals(zone)) {
				i = R.drawable.xing_qu_hang_ye;
			}

			else if ("文学情感".equals(zone)) {
				i = R.drawable.wen_xue_qing_gan;
			}

			else if ("青岛论坛".equals(zone)) {
				i = R.drawable.qing_dao_lun_tan;
			}
			else if ("情感生活".equals(zone)) {
				i = R.drawable.qing_gan_sheng_huo;
			}
			else if ("谈婚论嫁".equals(zone)) {
				i = R.drawable.tan_hun_lun_jia;
			}
			else if ("兴趣爱好".equals(zone)) {
				i = R.drawable.xing_qu_ai_hao;
			}
			else if ("游山玩水".equals(zone)) {
				i = R.drawable.you_shan_wan_shui;
			}
			else if ("住在青岛".equals(zone)) {
				i = R.drawable.zhu_zai_qing_dao;
			} 
			
			else {
				S.i(zone);
			}
			return i;
		}

		@Override
		protected void parserMsg(Message msg) {
			String obj = (String) msg.obj;
			// The refresh indicator is stopped first, so it also stops after a failed or malformed
			// reply. A null reply is then ignored.
			lv.onRefreshComplete();
			if (obj != null) {
				try {
					// A malformed reply throws here and is caught below, so the list keeps its
					// previous rows.
					JSONArray jarray = new JSONArray(obj);
					List<ContentValues> res =JSONParser.convertJSONArrayToList(jarray);
					// A null or empty result keeps the previous list.
					if (res != null && res.size() > 0) {
						lvData.clear();
						lvData.addAll(res);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Subscription page backed by the "dingyue" table rather than the network: the list is
	 * reloaded from the table on each resume, and a long press reveals a row's zhiding button,
	 * which removes that board from both the list and the table.
	 */
	@SuppressLint("ValidFragment")
	public static class BBSFragmentDingYue extends BBSFragmentItem implements OnItemLongClickListener {

		@Override
		protected void addFooter() {
			// The footer's add button opens ChooseLunTanAct with request code 10, the code
			// onActivityResult checks.
			View footer = LayoutInflater.from(getActivity()).inflate(R.layout.ding_yue_footer_view, null);
			Button btn = (Button) footer.findViewById(R.id.btn_add_dingyue);
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(getActivity(), ChooseLunTanAct.class), 10);
				}
			});
			// The footer is added as not selectable; pull-to-refresh is then turned off because
			// this list is filled from the database only.
			lv.addFooterView(footer, null, false);
			lv.onRefreshComplete();
			lv.setOnItemLongClickListener(this);
			lv.setOnItemClickListener(null);
			lv.setRefreshable(false);//是否开启下拉刷新和上下滚动方向键的控制
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			S.i("");
		}

		@Override
		public void onResume() {
			super.onResume();
			onRefresh();
		}

		/**
		 * Left empty so the inherited network refresh in BBSFragmentItem.selected never runs for
		 * this page.
		 */
		public void selected() {

		}

		@Override
		public void onRefresh() {
			// Reads the table with no filter arguments and replaces the whole list with the
			// result.
			List<ContentValues> res = DBHandler.getInstance(getActivity()).selectTable("dingyue", null, null);

			lvData.clear();
			lvData.addAll(res);
			adapter.notifyDataSetChanged();
		}

		/**
		 * The board is stored only when no row with the same "id" exists: choosing a board with id
		 * 7 twice inserts and appends it once.
		 */
		public void addData(ContentValues data) {
			S.i(data.toString());
			List<ContentValues> res = DBHandler.getInstance(getActivity()).selectTable("dingyue", "id", data.getAsString("id"));
			if(res.size()==0){
				DBHandler.getInstance(getActivity()).insertTableByName("dingyue", data);
				lvData.add(data);
				adapter.notifyDataSetChanged();
			}
			
		}

		@Override
		protected int getItemView() {
			return R.layout.bbs_ding_yue_item;
		}

		@Override
		protected void dataItemView(View convertView, ContentValues value) {
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			ImageLoader.getInstance().displayImage(value.getAsString("board_icon"), iv);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_title.setText(value.getAsString("title"));
			tv_content.setText(value.getAsString("board_describe"));

			// The zhiding button carries the row's values in its tag; a click removes the first
			// equal entry from lvData (ContentValues compares by content), refreshes the list,
			// then deletes the row by "id" from the table.
			View zhiding = convertView.findViewById(R.id.zhiding);
			zhiding.setTag(value);
			zhiding.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ContentValues cacheValue = (ContentValues) v.getTag();
					int index = lvData.indexOf(cacheValue);
					lvData.remove(index);
					adapter.notifyDataSetChanged();
					DBHandler.getInstance(getActivity()).deleteTableByName("dingyue","id", cacheValue.getAsString("id"));
				}
			});
			// Hidden on every bind, so a recycled row never shows a delete button revealed by an
			// earlier long press.
			zhiding.setVisibility(View.GONE);
			convertView.setTag(value);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.notifyDataSetChanged();
			ContentValues value = (ContentValues) view.getTag();
			Intent intent = new Intent(getActivity(), BBSActivity.class);
			intent.putExtra("data", value);
			startActivity(intent);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			view.findViewById(R.id.zhiding).setVisibility(View.VISIBLE);
			return true;
		}
	}

	/**
	 * Directory page with a search header. After each refresh it flattens every board's "club"
	 * JSON array into oData; a non-empty search key filters oData by title into searchLvData and
	 * shows it through a separate adapter, and an empty key puts the original adapter back.
	 */
	@SuppressLint("ValidFragment")
	public static class BBSFragmentDiTu extends BBSFragmentItem {
		EditText et_search;

		@Override
		protected void addHeader() {
			View header = LayoutInflater.from(getActivity()).inflate(R.layout.search_header, null);
			// et_search is set only once this header is built.
			et_search = (EditText) header.findViewById(R.id.et_search);
			et_search.addTextChangedListener(new TextWatcher() {

		

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Runs on every edit, so clearing the field with iv_clear also restores the
					// full list.
					String key = s.toString();
					search(key);
				}
			});
			ImageView iv_search = (ImageView) header.findViewById(R.id.iv_search);
			ImageView iv_clear = (ImageView) header.findViewById(R.id.iv_clear);
			iv_clear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					et_search.setText("");
				}
			});
			iv_search.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					search(et_search.getText().toString());
				}
			});
			

			// The header is added as not selectable, so taps on the search bar are not item
			// clicks.
			lv.addHeaderView(header,null,false);
			
		
		}

		/**
		 * oData holds every club from all boards; searchLvData holds the matches for the current
		 * key and is reused across searches.
		 */
		List<ContentValues> oData = new ArrayList<>();
		List<ContentValues> searchLvData = new ArrayList<>();

		@Override
		protected void parserMsg(Message msg) {
			// super runs first so lvData already holds the new board list; a JSONException on one
			// board's "club" stops the loop, leaving oData with only the clubs read before it.
			super.parserMsg(msg);
			// rebuilt from the current board list on every refresh
			oData.clear();
			try {
				Iterator<ContentValues> it = lvData.iterator();
				while(it.hasNext()){
					ContentValues values = it.next();
					String clubs = values.getAsString("club");
					JSONArray jarray =new JSONArray(clubs); 
					List<ContentValues> res =JSONParser.convertJSONArrayToList(jarray);
				    oData.addAll(res);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		/**
		 * Matching is a plain substring test on "title": key "青岛" matches a club titled "青岛论坛".
		 * Each non-empty key builds a new adapter whose rows open BBSActivity; an empty key
		 * restores adapter and this page's own item click.
		 */
		private void search(String key) {
			S.i(key);
			if(key.length()>0){
				searchLvData.clear();
				Iterator<ContentValues> it = oData.iterator();
				while(it.hasNext()){
					ContentValues value = it.next();
					String title = value.getAsString("title");
					if(title.contains(key)){
						searchLvData.add(value);
					}
				}
				
				lv.setAdapter(new SuperAdapter(getActivity(),R.layout.bbs_ding_yue_item, searchLvData) {
					
					@Override
					public void dataView(View convertView, ContentValues value) {
						ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
						ImageLoader.getInstance().displayImage(value.getAsString("board_icon"), iv);
						TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
						tv_title.setText(value.getAsString("title"));
						tv_content.setText(value.getAsString("board_describe"));
						convertView.setTag(value);
					}
				});
				
				
				lv.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ContentValues value = (ContentValues) view.getTag();
						Intent intent = new Intent(getActivity(), BBSActivity.class);
						intent.putExtra("data", value);
						startActivity(intent);
					}
				});
				// Focus is put back on the search field after the adapter is swapped.
				et_search.requestFocus();
			}else{
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(this);
			}
			
		}
	}

	/**
	 * Callback that receives one board as ContentValues.
	 */
	public static interface DingYueCallBack {
		public void callback(ContentValues value);
	}

	/**
	 * Assigned in onCreateView as the pager's first page. onActivityResult hands newly chosen boards
	 * to the page the pager holds, which after a re-creation is the restored one.
	 */
	BBSFragmentDingYue dingYueFragment = null;
}
