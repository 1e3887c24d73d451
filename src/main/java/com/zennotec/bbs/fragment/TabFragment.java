/*
 * Builds the bottom tab bar: four tabs share one indicator layout with their own icon and label,
 * and each is bound to a content view in the layout. A reference to the fourth tab's point view
 * lets setTabPointVisibilty show or hide that badge. Activity results received here are forwarded
 * to the nested fragment with id bbsfragment. onCreateView must have run before
 * setTabPointVisibilty is called, since tab_point is only set there.
 */
package com.zennotec.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zennotec.bbs.R;
import com.zennotec.bbs.util.S;

public class TabFragment extends Fragment{
	
	private TabHost tabHost;
	private View tab_point;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_fragment_layout, container, false);
		tabHost = (TabHost) rootView.findViewById(R.id.tabHost);
		// setup() must run before addTab when the TabHost comes from a layout.
		tabHost.setup();
		//添加四个选项卡的标签,关联标签与内容
		
		//第一个选项卡
		View indicator1 = inflater.inflate(R.layout.tab_indicator, null);
		((ImageView)indicator1.findViewById(R.id.iv)).setImageResource(R.drawable.selector_tab3);
		((TextView)indicator1.findViewById(R.id.tv)).setText("去玩");
		
		//第二个选项卡
		View indicator2 = inflater.inflate(R.layout.tab_indicator, null);
		((ImageView)indicator2.findViewById(R.id.iv)).setImageResource(R.drawable.selector_tab1);
		((TextView)indicator2.findViewById(R.id.tv)).setText("热帖");
				
		//第三选项卡
		View indicator3 = inflater.inflate(R.layout.tab_indicator, null);
		((ImageView)indicator3.findViewById(R.id.iv)).setImageResource(R.drawable.selector_tab2);
		((TextView)indicator3.findViewById(R.id.tv)).setText("论坛");
		
		//第四个选项卡
		View indicator4 = inflater.inflate(R.layout.tab_indicator, null);
		((ImageView)indicator4.findViewById(R.id.iv)).setImageResource(R.drawable.selector_tab4);
		((TextView)indicator4.findViewById(R.id.tv)).setText("更多");
		tab_point=indicator4.findViewById(R.id.tab_point);
		
		// Tag names and content ids do not follow the same order: tab1 shows R.id.tab3, tab2 shows
		// R.id.tab1, and tab3 shows R.id.tab2.
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(indicator1)
				.setContent(R.id.tab3));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(indicator2)
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator(indicator3)
				.setContent(R.id.tab2));
		tabHost.addTab(tabHost.newTabSpec("tab4")
				.setIndicator(indicator4)
				.setContent(R.id.tab4));
		return rootView;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		S.i("requestCode:"+requestCode+"  resultCode:"+resultCode);
		// Passes the result on to the nested fragment with id bbsfragment, so it sees results
		// delivered to this fragment.
		getChildFragmentManager().findFragmentById(R.id.bbsfragment).onActivityResult(requestCode, resultCode, data);
	}
	
	
	public void setTabPointVisibilty(boolean flag){
		// GONE removes the badge from layout rather than leaving an empty space.
		tab_point.setVisibility(flag?View.VISIBLE:View.GONE);
	}
}
