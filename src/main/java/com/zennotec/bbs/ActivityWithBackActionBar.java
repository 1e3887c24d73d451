/*
 * Base activity that inflates a custom action bar whose title comes from the subclass's
 * getActTitle, and closes the screen when the back button is clicked. Its handler passes every
 * message to the subclass's parserMsg on the thread that created the activity.
 */
package com.zennotec.bbs;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class ActivityWithBackActionBar extends WActionBarActivity
		implements View.OnClickListener {
	TextView tv_title = null;

	@Override
	protected View getCustomActionBarView() {
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.default_customer_actionbar_layout, null);
		tv_title = (TextView) actionBarView.findViewById(R.id.tv_act_title);
		tv_title.setText(getActTitle());
		return actionBarView;
	}

	protected void setActTitle(String s) {
		// Works only after getCustomActionBarView has run, since that is where tv_title is
		// assigned.
		tv_title.setText(s);
	}

	protected abstract String getActTitle();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		}
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parserMsg(msg);
		}
	};

	protected abstract void parserMsg(Message msg);

}
