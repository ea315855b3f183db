/*
 * A ViewPager that keeps every touch for itself and passes mostly vertical drags to its parent. It
 * turns taps into clicks on the page under the finger and can advance one page on a timer.
 * dispatchTouchEvent judges each move step for the parent hand-off. onTouchEvent tells a tap from
 * a drag using the down point.
 */
package com.garvinex.locoso.revise.android.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvinex.locoso.revise.android.util.Screen;

import java.util.Timer;
import java.util.TimerTask;

public class LunBoViewPager extends ViewPager {

	private boolean isTimerNull = true;

	/**
	 * The tap-versus-drag threshold is 10dp in pixels, so it is 20px on a density-2 screen.
	 */
	private static final int moveDistance;
	Timer timer;

	static {
		moveDistance = Screen.dip2px(10);
	}

	Context context;

	public LunBoViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public LunBoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	boolean flag = false;

	/**
	 * Because this always intercepts, child views never receive touches directly; they are reached
	 * only through the performClick calls in onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.requestDisallowInterceptTouchEvent(true);
		return true;
	}

	// Mostly vertical drags are left to the parent; everything else stays with this pager.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xTemp = ev.getX();
			yTemp = ev.getY();
			break;
		// The reference point resets on every move, so each step is judged alone: with a threshold
		// of 20, a step of dx 5 and dy 30 frees the parent, while dx 25 and dy 30 keeps it
		// blocked.
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - xTemp) < moveDistance && Math.abs(ev.getY() - yTemp) > moveDistance) {
				getParent().requestDisallowInterceptTouchEvent(false);
				xTemp = ev.getX();
				yTemp = ev.getY();
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
				xTemp = ev.getX();
				yTemp = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		default: {
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	float xTemp = 0;
	float yTemp = 0;
	float x = 0;
	float y = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("Action_DOWN");
			x = ev.getX();
			y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once set, flag marks the whole gesture as a drag until ACTION_UP clears it.
			if (Math.abs(ev.getX() - x) > moveDistance || Math.abs(ev.getY() - y) > moveDistance) {
				flag = true;
			}
			break;
		// On a tap, the child whose Integer tag equals the current item gets the click; for a
		// ViewGroup, only the first grandchild whose left-right span contains the down x is
		// clicked. Exceptions, such as a missing tag, are printed and the loop goes on.
		case MotionEvent.ACTION_UP:
			for (int i = 0; i < getChildCount(); i++) {
				if (!flag) {
					try {
						View v = getChildAt(i);
						if (v != null) {
							int position = (Integer) (Integer) v.getTag();
							if (position == getCurrentItem()) {
								if (v instanceof ViewGroup) {
									ViewGroup vg = ((ViewGroup) v);
									for (int j = 0; j < vg.getChildCount(); j++) {
										View vv = vg.getChildAt(j);
										if (vv.getLeft() < x && vv.getRight() > x) {
											vv.performClick();
											break;
										}
											
									}
								}else
									v.performClick();
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			flag = false;
			break;
		}
		return true;
	}

	private int startIndex;

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// Slide returns to this index when the next one would reach Integer.MAX_VALUE.
		startIndex = item;
		postInvalidate();
	}

	public void isSlide(boolean isSlide) {
		if(isSlide)
			startTimer();
	}

	/**
	 * The first slide comes after 3000 ms, then one every 4000 ms.
	 */
	public void startTimer() {
		if (timer == null)
			timer = new Timer();
		isTimerNull = true;
		timer.schedule(new Slide(), 3000L, 4000L);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled Timer cannot schedule again, so the reference is dropped and startTimer
		// builds a new one.
		timer = null;
		isTimerNull = false;
	}
	
	public boolean isTimerNull(){
		return isTimerNull;
	}

	/**
	 * Runs on the Timer thread and posts to the UI thread, where the pager must be changed;
	 * context must be an Activity or the cast fails.
	 */
	class Slide extends TimerTask {
		@Override
		public void run() {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (LunBoViewPager.this.getChildCount() >= 1) {
						int currentIndex = LunBoViewPager.this.getCurrentItem();
						int count = Integer.MAX_VALUE;
						if (currentIndex + 1 >= count) {
							LunBoViewPager.this.setCurrentItem(startIndex);
						} else {
							LunBoViewPager.this.setCurrentItem(currentIndex + 1);
						}
					}
				}
			});
		}
	}

}
