/*
 * Builds the home screen: a horizontally scrolling strip of radio buttons above a ViewPager with
 * one RefreshListViewWithADFragment per title. initPage creates the fragments with per-title URLs,
 * and initNavigation builds one button per title with id 1000 plus its index. onCheckedChanged
 * moves the pager and, for tabs other than the first, calls selected() to load data lazily.
 * onPageSelected checks the matching button and scrolls the strip to it, so the two stay in step
 * in both directions.
 */
package com.zennotec.bbs.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennotec.bbs.R;
import com.zennotec.bbs.adapter.SimplePagerAdapter;
import com.zennotec.bbs.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShouYeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

	HorizontalScrollView indicatorScrollView;
	RadioGroup radioGroup;
	ViewPager viewPager;
	/**
	 * Width and height in dp used to size each tab button in initNavigation.
	 */
	protected final int INDICATOR_W = 48;
	protected final int INDICATOR_H = 28;
	List<ContentValues> indicatorList = new ArrayList<>();
	List<Fragment> pageData=new ArrayList<Fragment>();
	SimplePagerAdapter adapter;
 /**
  * The order sets the page index, the button id and the title placed in each page's URL.
  */
 private final String[] titles={"头条","活动","房产","购物","亲子" ,"家居","婚嫁","美食","旅游","汽车","健康","教育"};		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.shou_ye_fragment_layout,container, false);
		indicatorScrollView=(HorizontalScrollView) rootView.findViewById(R.id.indicatorScrollView);
		viewPager=(ViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// On finger lift, the current page's list gets touchMissing; returning false
					// leaves the pager's own touch handling intact.
					handleMotionUpMissing();
					break;

				default:
					break;
				}
				return false;
			}
		});
		initPage();
		adapter = new SimplePagerAdapter(getChildFragmentManager(), pageData);
		viewPager.setAdapter(adapter);
		// A limit equal to the title count keeps every page alive once created.
		viewPager.setOffscreenPageLimit(titles.length);//设置要缓存的页面
		viewPager.setOnPageChangeListener(this);// 页卡切换监听
		radioGroup=(RadioGroup) rootView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		initNavigation();
		return rootView;
	}

	private void handleMotionUpMissing() {
		int index= viewPager.getCurrentItem();
		// getView can be null while the page's view is not created, hence the checks before
		// reaching the list.
		Fragment f= (Fragment) adapter.instantiateItem(viewPager, index);
		if(f instanceof  RefreshListViewWithADFragment){
			View rootv= f.getView();
			if(rootv!=null){
				RefreshListView fl=(RefreshListView) rootv.findViewById(R.id.lv);
				if(fl!=null){
					fl.touchMissing();
				}
			}
		} 
	}
	
	
	
	protected void initPage(){
		pageData.clear();
		for (int i = 0; i < titles.length; i++) {
			Bundle args = new Bundle();
			RefreshListViewWithADFragment fragment = new RefreshListViewWithADFragment();
			// The title is inserted into the query string as is, without URL encoding.
			args.putString("url",String.format("http://forum.example/imobile/index.php?title=%s",titles[i]));
			//填充数据1 的页签需要做特殊处理
			if (i==0) {
				args.putBoolean("IS_LOAD_DATA", true);
			}else{
				args.putBoolean("IS_LOAD_DATA", false);
			}
			fragment.setArguments(args);
			pageData.add(fragment);
		
		}
	}
	
	protected void initNavigation() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		radioGroup.removeAllViews();
			for (int i = 0; i < titles.length; i++) {
				RadioButton newsIndicater = (RadioButton) inflater.inflate(R.layout.news_item_indicator, null);
				String title=titles[i];
				// Width is title length × 16 dp + 16 dp; for a two-character title, 2 × 48 / 3 +
				// 48 / 3 = 32 + 16 = 48 dp.
				int w=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title.length()*INDICATOR_W/3+INDICATOR_W/3, getResources().getDisplayMetrics());			
				int h=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_H, getResources().getDisplayMetrics());
				newsIndicater.setWidth(w);
				newsIndicater.setHeight(h);
				newsIndicater.setText(title);
				// The 1000 offset is subtracted again in onCheckedChanged to recover the page
				// index.
				newsIndicater.setId(i+1000);
				if(i==0){
					newsIndicater.setChecked(true);
				}
				radioGroup.addView(newsIndicater);
			}
	}
	/********************************************************
	 *  RadioGroup 选中状态改变监听
	 *******************************************************/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//子View的Index 这里由于ID是程序生成的 所以转换ID为真实Index
		int index = checkedId-1000;
		// The first tab is skipped because it is already flagged to load its own data.
		if(index==0){
			viewPager.setCurrentItem(0, false);//设置当前页
			//由于首个fragment，已经做了懒加载，所以不需要通知，避免重复加载数据
		}else{
			viewPager.setCurrentItem(index, false);//设置当前页
			// The page the pager holds, which after a re-creation is the restored one.
			((RefreshListViewWithADFragment)adapter.instantiateItem(viewPager, index)).selected();
		}
	}
	
	/********************************************************
	 *  viewpager的监听事件
	 ********************************************************/
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the button fires onCheckedChanged, which loads data for tabs other than the
		// first.
		RadioButton currentCheck = (RadioButton) radioGroup.getChildAt(position);
		if (currentCheck != null) {
			currentCheck.setChecked(true);
			int distance = 0;
			for (int i = 0; i < position; i++) {
				// Sums the widths of the earlier buttons so the strip scrolls the selected button
				// to its left edge; with two preceding 48 dp buttons the offset is 96 dp in
				// pixels.
				distance += radioGroup.getChildAt(i).getWidth();
			}
			indicatorScrollView.smoothScrollTo(distance, 0);
		}
	}
}
