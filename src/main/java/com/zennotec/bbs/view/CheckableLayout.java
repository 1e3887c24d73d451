/*
 * A RelativeLayout that keeps a checked flag, paints its background green when checked and
 * transparent otherwise, and passes every change to an optional listener; toggle goes through
 * setChecked, so it paints and notifies the same way.
 */
package com.zennotec.bbs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableLayout extends RelativeLayout implements Checkable {
    private boolean mChecked = false;
    /**
     * Null means nobody is told of changes.
     */
    private OnCheckedChangeListener onCheckedChangeListener = null;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setBackgroundColor(mChecked ? Color.GREEN : Color.TRANSPARENT);
        // The listener fires on every call, even when the value is unchanged: calling
        // setChecked(true) twice notifies twice.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Interface definition for a callback to be invoked when the checked state
     * of this layout changed.
     */
    public interface OnCheckedChangeListener {

        void onCheckedChanged(CheckableLayout checkableLayout, boolean isChecked);
    }
}
