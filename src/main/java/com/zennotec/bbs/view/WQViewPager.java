package com.zennotec.bbs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WQViewPager extends ViewPager {
    boolean interceptTag = false;

    public WQViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        interceptTag = super.onInterceptTouchEvent(ev);
        if (interceptTag) {//拦截后禁止父容器再拦截本次触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return interceptTag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager's own handling decides, so a down event that no page took is consumed here and
        // the swipe that follows reaches the pager.
        return super.onTouchEvent(ev);
    }
}
