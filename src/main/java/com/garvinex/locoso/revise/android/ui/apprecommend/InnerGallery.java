/*
 * A Gallery that, once given a parent ViewPager, stops that pager from intercepting touches during
 * a gesture, so horizontal swipes move the gallery instead of the page. A press blocks the pager
 * and a release frees it again; without a parent it behaves as a plain Gallery.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class InnerGallery extends Gallery {
	private ViewPager parentScrollView;

	public InnerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InnerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				setParentScrollAble(false);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				setParentScrollAble(true);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			}
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setParentScrollView(ViewPager parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	private void setParentScrollAble(boolean flag) {
		// A false flag asks the pager, and through it its own parents, not to intercept touch
		// events.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
