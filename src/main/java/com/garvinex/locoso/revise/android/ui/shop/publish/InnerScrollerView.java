package com.garvinex.locoso.revise.android.ui.shop.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that sits inside another one (the publish form's long text box): while a finger is
 * on it, it keeps the outer scroller from taking the gesture, so the inner content scrolls first.
 */
public class InnerScrollerView extends ScrollView {

	public InnerScrollerView(Context context) {
		super(context);
	}

	public InnerScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// This is done in the intercept step because it sees the down event even when a child
		// takes the touch. Android clears the disallow flag on each new down event, so it is set
		// again on every gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// The request passes up through every ancestor, so no outer scroller takes the gesture
			// partway through.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// ScrollView still decides for itself whether to take the gesture from its own children.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once the finger lifts, the outer scroller may take later gestures again.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.onTouchEvent(ev);
	}
}
