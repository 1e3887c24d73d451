/*
 * Lists the accounts stored in the local "account" table and marks the one whose username matches
 * the saved login name with a blue dot; all other rows get a gray dot. Tapping a row or the footer
 * text opens LoginAct with request code 0. When that returns RESULT_OK, the list is reloaded from
 * the table, the current name is re-read, and RESULT_OK is passed on to this activity's own
 * caller.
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

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.adapter.SuperAdapter;
import com.zennotec.bbs.db.DBHandler;
import com.zennotec.bbs.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class AcountAct extends ActivityWithBackActionBar implements
		AdapterView.OnItemClickListener {
	SuperAdapter adapter;
	List<ContentValues> lvData = new ArrayList<>();
	ListView lv;
	String currentAccount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		lv = (ListView) findViewById(R.id.lv);

		// The saved login name from the "login_r" preferences; dataView compares each row's
		// username against it to choose the dot.
		currentAccount = SPHelper.getSpValue(this, "login_r", "username", "");
		List<ContentValues> res = DBHandler.getInstance(this).selectTable(
				"account", null, null);
		lvData.addAll(res);
		adapter = new SuperAdapter(this, R.layout.account_lv_item, lvData) {

			@Override
			public void dataView(View convertView, ContentValues value) {
				TextView tv = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				tv.setText(value.getAsString("username"));
				ImageView iv = (ImageView)convertView.findViewById(R.id.iv);
				if(currentAccount.equals(value.getAsString("username"))){
					iv.setImageResource(R.drawable.shape_blue_point);
				}else{
					iv.setImageResource(R.drawable.shape_gray_point);
				}
				// The row's ContentValues are kept as the view tag so onItemClick can read back
				// the tapped account.
				convertView.setTag(value);
			}
		};
		View footer = getLayoutInflater().inflate(R.layout.account_lv_foot,
				null);
		footer.findViewById(R.id.tv).setOnClickListener(this);
		// The footer is added with isSelectable false, so it never reaches onItemClick; its text
		// view is handled by onClick instead. It is added before setAdapter, which older ListView
		// versions require for footers.
		lv.addFooterView(footer, null, false);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Tells whoever opened this screen that the account state changed.
			setResult(RESULT_OK);
			currentAccount = SPHelper.getSpValue(this, "login_r", "username", "");
			List<ContentValues> res = DBHandler.getInstance(this).selectTable(
					"account", null, null);
			// The list is refilled in place because the adapter holds this same lvData object.
			lvData.clear();
			lvData.addAll(res);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv) {
			Intent intent = new Intent(this, LoginAct.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void parserMsg(Message msg) {

	}

	@Override
	protected String getActTitle() {
		return "账号管理";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues value = (ContentValues) view.getTag();
		Intent intent = new Intent(this, LoginAct.class);
		// The tapped row's values go to LoginAct under "data"; the footer path sends no extra.
		intent.putExtra("data", value);
		startActivityForResult(intent, 0);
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
