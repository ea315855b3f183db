/*
 * Slides a bottom panel open and shut by animating this view's own scroll with a Scroller. After
 * each layout, the child with id container is pushed down by the panel height minus 200 pixels.
 * Opening scrolls the content up by a third of the panel height over delayTime milliseconds, and
 * closing scrolls back to zero. computeScroll applies one animation step per frame. A child tagged
 * viewhandle toggles the panel on click and swaps its background between the mappanelhandler_up
 * and mappanelhandler_down drawables.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.garvinex.locoso.revise.android.R;

/**
 * 地图主菜单面板
 */
public class MenuMapPanel extends FrameLayout
{
	private int menuHeight = 0;
	private Scroller scroller;
	private int delayTime = 200;
	/**
	 * Set as soon as an animation starts, not when it ends.
	 */
	private boolean isOpen = false;
	private View mViewhandle;
	private float mLastX = 0;
	private float mDownMotionX = 0;
	private float mCurrentX = 0;

	// 拖动手柄开合面板的触摸监听，当前未绑定到手柄
	private OnTouchListener touchListener = new OnTouchListener()
	{
		private float mLastX = 0;
		private float mDownMotionX = 0;
		private float mCurrentX = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			boolean handled = true;
			int action = event.getAction();
			mCurrentX = (int) event.getRawY();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					mDownMotionX = (int) event.getRawY();
					mLastX = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
				{
					int dt = (int) (mCurrentX - mDownMotionX);
					if (dt > 20)
					{
						openMenu(true);
						mViewhandle.setPressed(false);
						return handled;
					}
					if (dt < -20)
					{
						closeMenu(true);
						mViewhandle.setPressed(false);
						return handled;
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					int[] loc = new int[2];
					mViewhandle.getLocationOnScreen(loc);
					int leftEdge = loc[0];
					int moveDy = (int) (mCurrentX - mLastX);
					if (leftEdge < 0)
					{
						closeMenu(true);
						break;
					}
					if (mViewhandle.getWidth() + leftEdge > 180)
					{
						openMenu(true);
						break;
					}
					if (moveDy <= 5 && moveDy >= -5)
					{
						break;
					}
					mLastX = mCurrentX;
					scrollBy(0, -moveDy);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				{
					int dt = (int) (mCurrentX - mDownMotionX);
					if (dt > 20)
					{
						openMenu(true);
						mViewhandle.setPressed(false);
						return handled;
					}
					if (dt < -20)
					{
						closeMenu(true);
						mViewhandle.setPressed(false);
						return handled;
					}
					break;
				}
				default:
					break;
			}
			return false;
		}
	};

	public MenuMapPanel(Context context)
	{
		super(context);
		init(context);
	}

	public MenuMapPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public MenuMapPanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ct)
	{
		// The accelerating interpolator makes the slide start slowly and speed up over its
		// duration.
		scroller = new Scroller(ct, AnimationUtils.loadInterpolator(ct, android.R.anim.accelerate_interpolator));

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The layout must contain a view tagged viewhandle, or setOnClickListener below is called
		// on null.
		mViewhandle = findViewWithTag("viewhandle");
		mViewhandle.setOnClickListener(new OnClickListener()
		{

			@Override
            public void onClick(View v)
			{
				toggle();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Never intercepts, so touches reach the children and the handle's click listener.
		return false;
	}
	
	private void closeMenu(boolean istouch)
	{
		// With istouch true it animates even when already closed; from scrollY 0 that is a scroll
		// of zero length.
		if (isOpen || istouch)
		{
			// start_y is the negated scroll, so startScroll begins at getScrollY() and moves by
			// -getScrollY(), ending at 0; for example, scrollY 266 animates from 266 to 0.
			int start_y = -getScrollY();
			int dy = start_y;
			scroller.startScroll(0, -start_y, 0, dy, delayTime);

			mViewhandle.setBackgroundResource(R.drawable.mappanelhandler_up);
			isOpen = false;
		}
		// The redraw calls computeScroll, which is what actually moves the content.
		invalidate();

	}
	private void openMenu(boolean istouch)
	{
		// With istouch true it slides another third from the current scroll even when already
		// open.
		if (!isOpen || istouch)
		{
			int start_y = getScrollY();
			int start_x = 0;
			// Example: a panel 900 pixels high scrolls from 0 to 300, moving the content up 300
			// pixels.
			int dy = getHeight()/3;
			scroller.startScroll(start_x, start_y, 0, dy, delayTime);
			isOpen = true;
			mViewhandle.setBackgroundResource(R.drawable.mappanelhandler_down);
		}
		invalidate();
	}
	
	public void setMenuVisible(boolean visible)
	{
		if(visible)
		{
			// Passes false, so no new animation starts when the panel is already in the requested
			// state.
			openMenu(false);
		}
		else
		{
			closeMenu(false);
		}
	}

	public boolean isOpen()
	{
		return isOpen;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		mViewhandle = findViewWithTag("viewhandle");
		menuHeight = 200;
		int dy = -menuHeight + getHeight();
		View childView = findViewById(R.id.container);

		// super.onLayout has just placed the child, so the shift starts from a fresh position and
		// does not add up across layout passes; for example, a panel height of 800 moves it down
		// 600.
		childView.layout(childView.getLeft(), childView.getTop() + dy, childView.getRight(), childView.getBottom() + dy);
	}

	public void toggle()
	{
		if (isOpen)
		{
			closeMenu(false);
		} else
		{
			// This branch runs only when the panel is closed, so the guard in openMenu passes
			// either way.
			openMenu(true);
		}
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		// True while the animation runs; each step scrolls to the current Y and posts another
		// redraw to get the next step.
		if (scroller.computeScrollOffset())
		{
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}
