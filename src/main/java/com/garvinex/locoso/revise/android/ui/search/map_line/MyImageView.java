package com.garvinex.locoso.revise.android.ui.search.map_line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image on the handle of the route drawer (MySlidingDrawer lets touches on it through): it
 * takes its own touches, so tapping it clicks the image instead of dragging the drawer.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super still handles the press and click. Returning true claims the whole gesture, so the
		// drawer around it never receives it to drag.
		super.onTouchEvent(event);
		return true;
	}
}
