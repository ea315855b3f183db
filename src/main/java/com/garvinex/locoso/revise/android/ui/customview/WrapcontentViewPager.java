package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view pager whose height, when not fixed by its parent, is that of its tallest page, so it can
 * sit in a scrolling page with wrap_content.
 */
public class WrapcontentViewPager extends ViewPager {

	public WrapcontentViewPager(Context context) {
		super(context);
	}

	public WrapcontentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height fixed by the parent is kept as it is.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// An unspecified height gives each child's natural height. Only pages that are
				// currently child views are counted.
				child.measure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// With no children the height is 0. Making the spec EXACTLY gives every page the
			// tallest page's height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
