/*
 * A ViewPager that sizes its height to its tallest child and shares touch moves with its parent.
 * onMeasure measures each child with unbounded height, then measures the pager at exactly the
 * largest result. dispatchTouchEvent lets the parent take mostly vertical drags and keeps other
 * moves for paging.
 */
package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvinex.locoso.revise.android.util.Screen;

/***
 * 将viewpager里包含的所有view强制展开，解决gridview显示不全的问题
 */
public class GridViewPager extends ViewPager {

	/**
	 * 10dp in pixels, computed once when the class loads.
	 */
	private static final int moveDistance = Screen.dip2px(10);
	
	public GridViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public GridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}	  

	float xTemp = 0;
	float yTemp = 0;
	
    float x = 0;
    float y = 0;
    Context context;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Unbounded height lets a child such as a GridView report its full content height. For
			// example, children of 300px and 450px give a pager exactly 450px tall.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if(h > height) height = h;
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xTemp = event.getX();
			yTemp = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			// A move counts as vertical only when x moved less than the threshold and y moved more
			// since the last recorded point. Both branches update that point, so each move step is
			// judged on its own.
			if(Math.abs(event.getX() - xTemp) < moveDistance && Math.abs(event.getY() - yTemp) > moveDistance){
				//在竖直方向移动
				getParent().requestDisallowInterceptTouchEvent(false);
				xTemp = event.getX();
				yTemp = event.getY();
			}
			// 在水平方向移动
			else{
				getParent().requestDisallowInterceptTouchEvent(true);
				xTemp = event.getX();
				yTemp = event.getY();
			};
			break;

		default:
			// Every other action, including up and cancel, keeps the parent from intercepting.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		
		return super.dispatchTouchEvent(event);
	}
	
}
