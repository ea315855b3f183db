package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that asks its RefreshListener to reload when it is pulled down while already
 * scrolled to the top, as the shop detail page reloads its data.
 */
public class RefreshableView extends ScrollView {

	/**
	 * How far (in pixels) the page must be pulled down past its top to reload.
	 */
	private final int refreshDistance;
	private RefreshListener refreshListener;
	private float downY;
	private boolean fromTop;

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			fromTop = getScrollY() <= 0;
			break;
		case MotionEvent.ACTION_UP:
			if (fromTop && getScrollY() <= 0 && ev.getY() - downY >= refreshDistance
					&& refreshListener != null) {
				refreshListener.onRefresh(this);
			}
			fromTop = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
