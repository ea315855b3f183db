/*
 * Lets an inner ViewPager keep a swipe away from its enclosing ViewPager and ListView. After
 * setParentScrollView supplies both outer views, a touch-down asks each of them to stop
 * intercepting events. A touch-up lifts that request, so the gesture stays with this pager. While
 * no outer pager is set, interception is left entirely to the base class.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.renrenix.android.util.LogUtil;

/**
 * 重写viewpager  解决viewpager和可刷新的listview滑动冲突
 * 
 */
public class MyViewPager extends ViewPager {
	private static final String TAG = "MyViewPager";
	/**
	 * Outer pager; while it is null, onInterceptTouchEvent skips all parent handling.
	 */
	public ViewPager parentScrollView;
	public ListView parentListView;
	private int currentY;// action.down时的y坐标

	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		}
		// 表示用户手指触摸到屏幕
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			currentY = (int) ev.getY();
			// 当手指触摸在viewpager上时，禁用viewpager和listview上下两个控件的滑动事件
			setParentScrollAble(false);
			return super.onInterceptTouchEvent(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 表示用户手指离开屏幕
			// 恢复上下两个控件的滑动事件
			setParentScrollAble(true);

		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 表示用户手指在屏幕上滑动
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtil.e(TAG, "onTouchEvent");
		return super.onTouchEvent(ev);
	}

	/**
	 * 设置需要在触摸时禁止拦截滑动事件的外层ViewPager和ListView
	 * 
	 * @param parentScrollView
	 *            外层的ViewPager
	 * @param listView
	 *            外层的ListView
	 */
	public void setParentScrollView(ViewPager parentScrollView , ListView listView) {
		this.parentScrollView = parentScrollView;
		this.parentListView = listView;
	}

	/**
	 * Both outer views are dereferenced here, so setParentScrollView must also be given a non-null
	 * ListView.
	 */
	private void setParentScrollAble(boolean flag) {
		// flag为false时禁止外层listView和viewpager拦截触摸事件
		parentListView.requestDisallowInterceptTouchEvent(!flag);
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
	

}
