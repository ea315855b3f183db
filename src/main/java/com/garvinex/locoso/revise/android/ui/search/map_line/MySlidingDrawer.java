/*
 * A SlidingDrawer that lets touches over a registered child image reach that image instead of
 * starting a drawer drag. onInterceptTouchEvent compares the touch with the child's left and right
 * edges and with its top and bottom shifted by the handle's top, and passes every other touch to
 * SlidingDrawer. Each touch callback writes a log line.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.renrenix.android.util.LogUtil;

public class MySlidingDrawer extends SlidingDrawer {

	private ImageView chlid;

	public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	/**
	 * Must be called before the first touch reaches onInterceptTouchEvent, because that method
	 * reads this child's bounds.
	 */
	public void setChild(ImageView child) {
		this.chlid = child;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		LogUtil.e("MySlidingDrawer", "onInterceptTouchEvent");
		// touches on the child image are not intercepted by the drawer
		if (event.getY() >= chlid.getTop() + getHandle().getTop()
				&& event.getY() <= chlid.getBottom() + getHandle().getTop()
				&& event.getX() >= chlid.getLeft()
				&& event.getX() <= chlid.getRight()) {
			LogUtil.e("res", "return false");
			// Returning false leaves the event to the child views, so the drawer does not slide.
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.e("MySlidingDrawer", "onTouchEvent");
		return super.onTouchEvent(event);
	}
}
