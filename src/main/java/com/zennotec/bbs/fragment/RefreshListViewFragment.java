/*
 * Base fragment for a pull-to-refresh list. In onAttach it reads a data URL and an auto-load flag
 * from the arguments. onCreateView then inflates the list and wires a SuperAdapter over lvData
 * that hands each row to the subclass's dataItemView. The addHeader and addFooter hooks run before
 * the adapter is set. Subclasses supply the row layout and row binding, and implement onRefresh
 * and item clicks.
 */
package com.zennotec.bbs.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennotec.bbs.R;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshListViewFragment extends SyncDataFragment implements
		RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	protected String dataUrl = null;

	private boolean IS_LOAD_DATA = false;

	protected List<ContentValues> lvData = new ArrayList<ContentValues>();

	protected SuperAdapter adapter;

	protected RefreshListView lv;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments must be non-null; a missing IS_LOAD_DATA reads as false, so nothing loads
		// at creation.
		dataUrl = getArguments().getString("url");
		IS_LOAD_DATA = getArguments().getBoolean("IS_LOAD_DATA");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		lv = (RefreshListView) inflater.inflate(R.layout.refresh_list_view,
				container, false);
		lv.setonRefreshListener(this);
		adapter = new SuperAdapter(getActivity(), getItemView(), lvData) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				dataItemView(convertView, value);
			}
		};

		addHeader();
		addFooter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// The refreshing header is shown even when IS_LOAD_DATA is false and no refresh starts.
		lv.showRefreshingHead();
		if (IS_LOAD_DATA) {
			onRefresh();
		}
		return lv;
	}

	protected void addFooter() {
	}

	protected void addHeader() {

	}

	protected abstract int getItemView();

	protected abstract void dataItemView(View convertView, ContentValues value);

	
}
