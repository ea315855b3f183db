package com.garvinex.locoso.revise.android.ui.search.correction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.amap.api.maps.MapView;

/**
 * A map inside a scrolling form (adding or correcting a shop): while a finger is on the map,
 * the scroll view around it is told not to take the touch, so dragging moves the map rather than
 * the form.
 */
public class MyMapView extends MapView {

	private ScrollView parentScrollView;

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The scroll view that holds this map.
	 */
	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a parent set, events pass straight to the map and the form may still take drags.
		if (parentScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// ViewGroup clears this request at each ACTION_DOWN, so it is sent again on down
				// and on every move.
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Released on up or cancel so the form scrolls again for gestures that start
				// outside the map.
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
