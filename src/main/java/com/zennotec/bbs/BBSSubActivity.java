/*
 * Shows the clubs of one zone passed in the launching intent and lets the user subscribe to each.
 * onCreate queues the intent's ContentValues on the inherited handler. parserMsg later reads that
 * value from msg.obj, sets the title from "zone" and appends the parsed "club" JSON array to
 * lvData. Subscribed ids are cached from the "dingyue" table so their rows hide the subscribe
 * icon. Tapping the icon inserts the row and updates the cache, and tapping a row opens
 * BBSActivity with it.
 */
package com.zennotec.bbs;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.util.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class BBSSubActivity extends ActivityWithBackActionBar implements
		AdapterView.OnItemClickListener {

	ListView lv;

	protected SuperAdapter adapter;
	protected List<ContentValues> lvData = new ArrayList<ContentValues>();

	/**
	 * Maps subscribed club id to title. It is filled from the "dingyue" table in onCreate,
	 * extended on each successful subscribe, and read by dataView to decide the icon's visibility.
	 */
	protected HashMap<String,String> dingYueCache = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		lv = (ListView) findViewById(R.id.lv);
		ContentValues value = getIntent().getParcelableExtra("data");
		// The value is queued rather than parsed inline. parserMsg calls
		// adapter.notifyDataSetChanged, so it relies on this message being handled after the
		// adapter below is assigned.
		handler.obtainMessage(0, value).sendToTarget();
		
		List<ContentValues> res = DBHandler.getInstance(this).selectTable("dingyue", null, null);
		for(ContentValues tem:res){
			dingYueCache.put(tem.getAsString("id"), tem.getAsString("title"));
		}
		
		adapter = new SuperAdapter(this, R.layout.bbs_di_tu_dingyue_item,
				lvData) {
			@Override
			public void dataView(View convertView, ContentValues value) {
				ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_dingyue);
				// The row's data rides on the icon so onClick can read which club to subscribe to.
				iv_right.setTag(value);
				
				if (dingYueCache.containsKey(value.getAsString("id"))) {
					iv_right.setVisibility(View.GONE);
					
				} else {
					iv_right.setVisibility(View.VISIBLE);
					iv_right.setOnClickListener(BBSSubActivity.this);
				}
				
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
				ImageLoader.getInstance().displayImage(value.getAsString("board_icon"), iv);
				
				TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				
				tv_title.setText(value.getAsString("title"));
				tv_content.setText(value.getAsString("board_describe"));
				
				// onItemClick reads this back to get the tapped row's data.
				convertView.setTag(value);
			}
		};
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		 if(v.getId() == R.id.iv_dingyue){
			ContentValues value = (ContentValues) v.getTag();
			
			// A positive row count counts as success; the cache update and refresh then hide this
			// row's icon.
			int count = DBHandler.getInstance(this).insertTableByName("dingyue", value);
			if(count>0){
				Toast.makeText(this, "订阅成功", Toast.LENGTH_LONG).show();
				dingYueCache.put(value.getAsString("id"), value.getAsString("title"));
				adapter.notifyDataSetChanged();
				
			}else{
				Toast.makeText(this, "订阅失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void parserMsg(Message msg) {
		ContentValues value = (ContentValues) msg.obj;
		String title = value.getAsString("zone");
		setActTitle(title);
		String clubs = value.getAsString("club");
		
		try {
			JSONArray jarray = new JSONArray(clubs);
			List<ContentValues> res = JSONParser.convertJSONArrayToList(jarray);
			lvData.addAll(res);
			adapter.notifyDataSetChanged();
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected String getActTitle() {
		return null;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues value = (ContentValues) view.getTag();
		
		Intent intent = new Intent(this, BBSActivity.class);
		intent.putExtra("data", value);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
