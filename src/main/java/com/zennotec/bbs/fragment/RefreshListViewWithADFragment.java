/*
 * Shows a paged list of forum posts loaded from the inherited dataUrl, with a rotating image
 * banner and, optionally, a search bar as list headers. addHeader runs initAD, which builds the
 * banner (and the search header unless the IS_HIDE_SEARCHBAR argument is set) and adds them to the
 * inherited list view. onRefresh and scrollToEnd call getActData, which sends a GET whose reply
 * goes to the inherited handler. parserMsg then parses the JSON: code 0 replaces the list and
 * banner data, and code 1 appends a page. adData is shared by the pager adapter, the indicator
 * dots and the title text, so those three must be updated together.
 */
package com.zennotec.bbs.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.FaTieAct;
import com.zennotec.bbs.NewsDetialAct;
import com.zennotec.bbs.R;
import com.zennotec.bbs.SearchResultAct;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.DipHelper;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;
import com.zennotec.bbs.view.AutoScrollViewPager;
import com.zennotec.bbs.view.RefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshListViewWithADFragment extends RefreshListViewFragment {

	protected  AutoScrollViewPager autoViewPager;
	protected  LinearLayout adIndicator;
	protected TextView ad_tv_title;
	PagerAdapter adAdapter;
	ImageLoader imageLoader;
	protected  View ad;
	private  EditText et_search;
	View searchHeaderView;
	// 顶部广告数据
	List<ContentValues> adData = new ArrayList<>();	

	// 当前被选中的indicator（点）
	int current_indicator_position = 0;

	/**
	 * Banner width in pixels and its derived height, set in initAD and reused by instantiateItem
	 * to size every banner page.
	 */
	int w = 0, h = 0;
	/**
	 * Page number sent to the server: reset to 1 by onRefresh and incremented by scrollToEnd.
	 */
	private int page=1;
	
	/**
	 * Set in onAttach and used for every inflation, dimension conversion and Intent here, so these
	 * methods need the fragment to be attached first.
	 */
	private Activity act=null;
	 @Override  
	    public void onAttach(Activity activity) { 
	        super.onAttach(activity);  
	        act=activity;
	        imageLoader = ImageLoader.getInstance();
	    }  
	// 顶部广告位滚动条的Indicator（点）
	private void syncADIndicator() {
		// Clearing first keeps repeated refreshes from stacking dots; the loop then adds one 18dp
		// square dot per ad.
		adIndicator.removeAllViews();
		int size = DipHelper.dip2px(act, 18);
		for (int i = 0; i < adData.size(); i++) {
			ImageView pointView = new ImageView(act);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
			pointView.setScaleType(ImageView.ScaleType.FIT_XY);
			pointView.setLayoutParams(lp);// 设置图片宽高
			// The first dot is marked current, matching the first ad's title set below.
			if (i == 0) {
				pointView.setImageResource(R.drawable.feature_point_cur);
			} else {
				pointView.setImageResource(R.drawable.feature_point);
			}
			adIndicator.addView(pointView);
		}
		if (adData.size() > 0) {
			ad_tv_title.setText(adData.get(0).getAsString("name"));
		}
	}
	
	/**
	 * Loads the list only when it is still empty, so switching back to a tab that already has
	 * posts does not fetch again.
	 */
	public  void selected(){
		if(lvData.size()==0){
			onRefresh();
		}
	}
	
	private void initAD() {
		// A Bundle returns false for a missing boolean key, so when the argument is absent the
		// search header is added.
		if(!getArguments().getBoolean("IS_HIDE_SEARCHBAR")){
			initSearchHeader();
		}
		ad = LayoutInflater.from(act).inflate(R.layout.ad_view, null);
		w = getResources().getDisplayMetrics().widthPixels;
		// Height is 0.53125 of the screen width plus 2 px; for example, width 1080 gives 1080 ×
		// 0.53125 = 573.75, truncated to 573, then plus 2 gives 575.
		h=(int) (w * 0.53125)+2;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w,h);
		ad.setLayoutParams(lp);
		// Stays hidden until parserMsg finds at least one ad.
		ad.setVisibility(View.GONE);		// 第一次加载数据之后才显示广告位
		adIndicator = (LinearLayout) ad.findViewById(R.id.ad_indicator);// 顶部广告滚动条的点
		autoViewPager = (AutoScrollViewPager) ad.findViewById(R.id.ad);	// 顶部广告滚动条
		ad_tv_title = (TextView) ad.findViewById(R.id.tv_ad_title);
		adAdapter = new ADAdapter();
		autoViewPager.setAdapter(adAdapter);
		autoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				changeIndicator(arg0);//改变切换图的小点
				// The title is looked up by pager position, so adData order must match the pager's
				// page order.
				ad_tv_title.setText(adData.get(arg0).getAsString("name"));
			}
		});
		if (adData.size() > 0) {
			autoViewPager.setCurrentItem(0, false);
			ad_tv_title.setText(adData.get(0).getAsString("name"));
		}
		// For URLs containing 活动 the banner is built but never added to the list; parserMsg still
		// fills and updates it.
		if(null == dataUrl || (!dataUrl.contains("活动"))){
			lv.addHeaderView(ad);
		}
	}
	
	private void initSearchHeader(){
		// When scrolling stops with position 1 first visible, it snaps. getChildAt takes a
		// visible-child index, so it checks the top of the second visible child. If that top is
		// more than 40 px down, it scrolls to position 1; otherwise it brings position 2 to the
		// top.
		lv.onRreshScrollListener(new RefreshListView.RefreshScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisiableItem,
					int visibleItemCount, int totalItemCount) {
				
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState,
					int firstVisiableItem) {
		
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if(firstVisiableItem==1){
					if(lv.getChildAt(firstVisiableItem).getTop()>40){
				     lv.smoothScrollToPosition(1);	
					}else{
						lv.smoothScrollToPositionFromTop(2, 0);
					}
					}
					break;
				}
			}
		});
		searchHeaderView = LayoutInflater.from(act).inflate(R.layout.search_head2, null);
		et_search = (EditText) searchHeaderView.findViewById(R.id.et_search);
		et_search.setHint("搜索帖子");
		ImageView iv_search = (ImageView) searchHeaderView.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView) searchHeaderView.findViewById(R.id.iv_clear);
		ImageView iv_fatie = (ImageView) searchHeaderView.findViewById(R.id.iv_fatie);
		iv_fatie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, FaTieAct.class));
			}
		});
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act,SearchResultAct.class);
				ContentValues searchValue = new ContentValues();
				// The query is taken as typed, and an empty field still opens the search screen.
				searchValue.put("query", et_search.getText().toString());
				intent.putExtra("data", searchValue);
				act.startActivity(intent);
		}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				switch (actionId) {
				// Every listed IME action, search included, falls through to the same block.
				case EditorInfo.IME_ACTION_SEARCH:
						
				case EditorInfo.IME_ACTION_DONE:
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_PREVIOUS:
				case EditorInfo.IME_ACTION_UNSPECIFIED:
				case EditorInfo.IME_ACTION_NONE:

					// 软键盘动作触发时event为null
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						S.i("Search");
						Intent intent = new Intent(act,SearchResultAct.class);
						ContentValues searchValue = new ContentValues();
					searchValue.put("query", v.getText().toString());
					intent.putExtra("data", searchValue);
					act.startActivity(intent);	
					// Returning true consumes the action, so the editor does not run its default
					// handling.
					result = true;
					}
					break;
				}
				return result;
			}
		});
		
		// Hidden until parserMsg receives ads, and added as a non-selectable header.
		searchHeaderView.setVisibility(View.GONE);
		lv.addHeaderView(searchHeaderView,null,false);
	}
	
	// 顶部广告栏的适配器
	class ADAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 解决notifyDataSetChanged的问题
		private int mChildCount = 0;

		@Override
		public void notifyDataSetChanged() {
			// Records the current page count so that the next getItemPosition calls return
			// POSITION_NONE. The pager then rebuilds its existing pages instead of keeping stale
			// images; for example, with 3 ads the next 3 calls return POSITION_NONE.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		// 释放缓存中图片占用的空间
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is the view that instantiateItem returned, as adData may already hold
			// other ads.
			View v = (View) object;
			if (null != v) {
				container.removeView(v);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The position must be below adData.size(); the clicked page passes this same
			// ContentValues to the detail screen through the view tag.
			final ContentValues value = adData.get(position);
			String link = value.getAsString("pic");
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
			ImageView iv = new ImageView(act);
			iv.setClickable(true);
			iv.setTag(value);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues value = (ContentValues) v.getTag();
					Intent intent = new Intent(act,NewsDetialAct.class);
					intent.putExtra("data", value);
					startActivity(intent);	
				}
			});
			// The view id comes from the image link's hash, so two ads with the same link get the
			// same id.
			iv.setId(link.hashCode());
			iv.setLayoutParams(lp);// 设置图片宽高
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 图片的填充方式
			imageLoader.displayImage(link, iv);// 图片显示
			// Index 0 puts the new page beneath the views already in the container.
			container.addView(iv, 0);// 放在最底层
			return iv;
		}

	}
	
	// 改变Indicator的选中状态
		private void changeIndicator(int position) {
		// Highlights only the dot whose index matches the selected page.
		for (int i = 0; i < adIndicator.getChildCount(); i++) {
			ImageView curView = (ImageView) adIndicator.getChildAt(i);
			if (i == position) {
				curView.setImageResource(R.drawable.feature_point_cur);
			} else {
				curView.setImageResource(R.drawable.feature_point);
			}
		}
		current_indicator_position = position;
	}
		
	@Override
	public void onRefresh() {
		// Page 1 with code 0 makes parserMsg replace the list and banner data rather than append
		// to them.
		page=1;
		getActData(page,0);
	}
	
	private void getActData(int page,int what){
		// The page is appended as "&page=N", so dataUrl must already hold a query string. The what
		// value, 0 or 1, is the code parserMsg switches on.
		ServerRequest.sendGetRequest(act, what, new WeakReference<Handler>(handler),
				dataUrl+"&page="+page, null);
	}
	
	//滚动到末端
	@Override
	public void scrollToEnd() {
		// Fetches the next page only when the list size is a nonzero multiple of 20, meaning the
		// last page came back full: 40 items request page 3, while 35 or 0 items request nothing.
		if(lvData.size()>0&&(lvData.size()%20==0)){
			page=page+1;
			getActData(page,1);
		}
	}
	
	//点击item事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is the row's ContentValues, stored by dataItemView.
		ContentValues value = (ContentValues) view.getTag();
		Intent intent = new Intent(act,NewsDetialAct.class);
		intent.putExtra("data", value);
		startActivity(intent);	
	}
	
	//设置listview item 布局
	@Override
	protected int getItemView() {
		return R.layout.shou_ye_fragment_lv_item;
	}

	@Override
	protected void dataItemView(View convertView, ContentValues value) {		
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		 TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		 TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		 TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		 TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		 
		 tv_title.setText(value.getAsString("name"));
		 tv_name.setText(value.getAsString("author"));
		 tv_time.setText(value.getAsString("time"));
		
		 // The count shows clicks and replies as "clicks/replies".
		 tv_count.setText(value.getAsString("click_num")+"/"
                 +value.getAsString("reply_num"));
		 
		 imageLoader.displayImage(value.getAsString("pic"), iv);
		 // The tag lets onItemClick recover this row's data.
		 convertView.setTag(value);
	}

	@Override
	protected void addHeader() {
		super.addHeader();
		// Runs after the parent's headers, so the search header and banner come after whatever the
		// parent adds.
		initAD();
	}
	
	@Override
	protected void parserMsg(Message msg) {
		String obj=(String) msg.obj;
		S.i(obj);
		// The pull-to-refresh state ends even when the reply is null or fails to parse.
		lv.onRefreshComplete();
		if(obj != null){
			try {
				JSONObject json=new JSONObject(obj);
				//顶部位广告数据
				List<ContentValues> adRes=null;
				// The header array is optional; without it adRes stays null and the current banner
				// data is kept.
				if(json.has("header")){
					JSONArray adArray=json.getJSONArray("header");
					adRes=JSONParser.convertJSONArrayToList(adArray);
				}
				// A missing list throws a JSONException, which the catch below swallows, leaving
				// all data unchanged.
				JSONArray newsArray=json.getJSONArray("list");
				List<ContentValues> newRes=JSONParser.convertJSONArrayToList(newsArray);					
			switch (msg.what) {
			case 0:
				if(null!=dataUrl && dataUrl.contains("活动")){
					// Stores the sum field for 活动 URLs; if the field is missing, getInt throws
					// before anything is updated.
					SPHelper.putSpValue(act, null, "huo_dong_count", json.getInt("sum"));
				}
				if(newRes != null){	
		    		lvData.clear();
		    		lvData.addAll(newRes);
				}
				if(adRes!=null){
					adData.clear();
			   		adData.addAll(adRes);
				}
		    	// The pager is notified before the dots are rebuilt so both reflect the new
		    	// adData.
		    	adAdapter.notifyDataSetChanged();
		    	syncADIndicator();
		    	if(adData.size()>0){
		    		ad.setVisibility(View.VISIBLE);
		    		if(searchHeaderView != null){
		    			searchHeaderView.setVisibility(View.VISIBLE);
		    		}
		    	}
		    	adapter.notifyDataSetChanged();
		    	// Jumps the list to position 2 after each refresh.
		    	lv.setSelection(2);
		    	//开启自动滚动
		    	autoViewPager.startAutoScroll(5*1000);
				break;
			case 1://加载更多
				if(newRes != null){	
					// A further page is appended after the existing rows; the banner is left
					// untouched.
					lvData.addAll(newRes);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
