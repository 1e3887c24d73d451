/*
 * Moves a ViewPager forward one page on a repeating timer posted to the view's own queue, and
 * wraps from the last page back to the first: with 3 pages, page 2 goes to (2+1)%3 = 0.
 * startAutoScroll sets the delay and restarts the timer.
 */
package com.zennotec.bbs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page, round, every interval.
 */
public class AutoScrollViewPager extends ViewPager {
	private int interval;

	private Runnable scroll = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			// Reposts even with fewer than two pages, so pages added later start moving without
			// another start call.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll(int intervalMs) {
		interval = intervalMs;
		// Drops any pending tick first, so two start calls leave a single timer.
		removeCallbacks(scroll);
		postDelayed(scroll, interval);
	}
}
