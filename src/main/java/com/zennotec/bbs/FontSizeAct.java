/*
 * Lets the user pick the topic page's font size from five labels and stores the choice in the
 * default preferences. It then returns RESULT_OK so the caller can re-read it.
 */
package com.zennotec.bbs;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.zennotec.bbs.util.SPHelper;

/**
 * The topic page's font size: int "font" 1 (largest) .. 5 (smallest), default 4.
 */
public class FontSizeAct extends ActivityWithBackActionBar implements
		AdapterView.OnItemClickListener {
	/**
	 * Order matters: index i is stored as font i + 1, so the first label is 1 and the last is 5.
	 */
	private final String[] sizes = { "超大", "特大", "大", "中", "小" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.single_check_item,
				R.id.tv, sizes));
		// The stored value is turned back into a row index. With the default 4 the fourth row, 中,
		// is checked; stored 1 checks 超大.
		lv.setItemChecked(SPHelper.getSpValue(this, null, "font", 4) - 1, true);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping row 0 stores 1 and tapping row 4 stores 5. The screen closes at once, so no
		// separate confirm step exists.
		SPHelper.putSpValue(this, null, "font", position + 1);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void parserMsg(Message msg) {
	}

	@Override
	protected String getActTitle() {
		return "字体大小";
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
