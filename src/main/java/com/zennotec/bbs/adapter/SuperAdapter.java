/*
 * Base list adapter over ContentValues rows that inflates itemLayout when no recycled row is
 * offered and leaves binding to the subclass.
 */
package com.zennotec.bbs.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of ContentValues, one itemLayout each, bound by the subclass's dataView.
 */
public abstract class SuperAdapter extends BaseAdapter {
	private Context context;
	private int itemLayout;
	private List<ContentValues> data;

	public SuperAdapter(Context context, int itemLayout, List<ContentValues> data) {
		this.context = context;
		this.itemLayout = itemLayout;
		this.data = data;
	}

	/**
	 * Receives reused views too, so it has to set every field it shows or the row keeps the
	 * earlier row's values.
	 */
	public abstract void dataView(View convertView, ContentValues value);

	public void setData(List<ContentValues> data) {
		this.data = data;
		// Replacing the list and notifying together keeps the count and the shown rows in step.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when the list offers none to recycle; otherwise the offered view
		// is refilled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent,
					false);
		}
		dataView(convertView, data.get(position));
		return convertView;
	}
}
