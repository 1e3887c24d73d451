/*
 * Follows a pull-down gesture on a ListView through four states. DONE hides the header with a
 * negative top padding, PULL and RELEASE stretch it with the finger, and REFRESHING shows the
 * progress bar and ignores touches. Lifting the finger in RELEASE calls onRefresh, and the owner
 * must call onRefreshComplete to hide the header again. The list is its own scroll listener: it
 * forwards scroll events to an optional RefreshScrollListener and calls scrollToEnd once each time
 * the last row comes into view.
 */
package com.zennotec.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.bbs.R;

/**
 * A ListView that refreshes when pulled down past its header (reflush_head) and tells its
 * listener when the last row comes into view.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void scrollToEnd();
	}

	public interface RefreshScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState, int firstVisibleItem);
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View headView;
	private TextView tv_tips;
	private View progress;
	private int headHeight;
	private int state = DONE;
	private boolean refreshable = true;
	private boolean recording = false;
	private boolean wasAtEnd = false;
	private float startY;
	private OnRefreshListener refreshListener;
	private RefreshScrollListener scrollListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.reflush_head, this, false);
		tv_tips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		progress = headView.findViewById(R.id.head_progressBar);
		// Measuring with unspecified specs (0, 0) gives the header's natural height, which
		// setState uses to hide it exactly above the first row.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// Added as not selectable, so a tap on the header gives no item click.
		addHeaderView(headView, null, false);
		setState(DONE);
		// Goes to the superclass directly, making this list its own scroll listener.
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRreshScrollListener(RefreshScrollListener listener) {
		scrollListener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * Shows the refreshing head, unless the list can't be refreshed.
	 */
	public void showRefreshingHead() {
		if (refreshable) {
			setState(REFRESHING);
		}
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	/**
	 * The finger was lifted where this list did not see it (e.g. on the pager around it).
	 */
	public void touchMissing() {
		recording = false;
		// RELEASE means the pull went past the header's height, so lifting the finger starts a
		// refresh; a shorter pull (PULL) only hides the header again.
		if (state == RELEASE) {
			setState(REFRESHING);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else if (state == PULL) {
			setState(DONE);
		}
	}

	private void setState(int state) {
		this.state = state;
		// Every state but DONE shows the header at full height; while the finger moves,
		// onTouchEvent sets the padding again right after this.
		headView.setPadding(0, state == DONE ? -headHeight : 0, 0, 0);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tv_tips.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
				: state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
						: R.string.pull_to_refresh_pull_label);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh, touches go straight to the ListView, so a second pull can't start
		// another refresh.
		if (refreshable && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Recording starts at the first event seen while row 0 is visible, so a drag that
				// begins mid-list is measured from where the top was reached.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				// Halves the finger's travel. With an 80 px header, a 200 px drag gives offset
				// 100, state RELEASE and top padding 20; a 100 px drag gives offset 50, state PULL
				// and padding -30.
				int offset = (int) (ev.getY() - startY) / 2;
				if (recording && offset > 0) {
					setState(offset > headHeight ? RELEASE : PULL);
					headView.setPadding(0, offset - headHeight, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchMissing();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// The end counts only when the list holds more than its header and footers and the last
		// position is visible. For example, 1 header and 20 rows give a total of 21; first 15 plus
		// 6 visible reaches 21. wasAtEnd makes scrollToEnd fire on entering that state, not on
		// each scroll event while it lasts.
		boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atEnd && !wasAtEnd && refreshListener != null) {
			refreshListener.scrollToEnd();
		}
		wasAtEnd = atEnd;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			// Adds the first visible position to the forwarded state change.
			scrollListener.onScrollStateChanged(view, scrollState, getFirstVisiblePosition());
		}
	}
}
