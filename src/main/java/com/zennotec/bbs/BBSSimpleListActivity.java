/*
 * Abstract base for screens that show a pull-to-refresh list of ContentValues rows. onCreate
 * builds a SuperAdapter over lvData and forwards each row's binding to dataItemView. It then wires
 * the list and shows its refreshing header. Subclasses supply the row layout and binding, plus the
 * refresh and item-click callbacks.
 */
package com.zennotec.bbs;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BBSSimpleListActivity extends ActivityWithBackActionBar 
													implements AdapterView.OnItemClickListener,RefreshListView.OnRefreshListener{

	protected SuperAdapter adapter;
	protected RefreshListView rlv;

	protected List<ContentValues> lvData = new ArrayList<ContentValues>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_list_view);
		
		rlv = (RefreshListView) findViewById(R.id.lv);
		adapter = new SuperAdapter(this, getLvItemLayout(), lvData) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				dataItemView(convertView, value);
			}
		};
		
		// These hooks run before setAdapter, so subclasses can add header and footer views to rlv
		// here.
		addHeader();
		addFooter();
		
		rlv.setAdapter(adapter);
		rlv.setonRefreshListener(this);
		rlv.setOnItemClickListener(this);
		rlv.showRefreshingHead();
	}

	protected abstract void dataItemView(View convertView,ContentValues value);
	
	protected abstract int getLvItemLayout();
	
	protected void addHeader(){
		
	}
	
	protected void addFooter(){
		
	}
	
}
