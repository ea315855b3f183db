package com.garvinex.locoso.revise.android.ui.sliding.slidemenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a menu behind its content: the content slides right to show the menu at the left,
 * either by dragging it sideways or through showMenu, showContent and toggle. When the menu is
 * open a tap on the content's visible edge closes it. Drags that start in an ignored view (a
 * pager, for instance) are left to that view.
 */
public class SlidingMenu extends ViewGroup {
	/**
	 * Length of every slide, in milliseconds.
	 */
	private static final int ANIMATION_MS = 250;

	private View menu;
	private View content;
	/** Width of the content left showing beside the open menu, in pixels. */
	private int behindOffset;
	private List<View> ignoredViews = new ArrayList<View>();
	private boolean menuShowing;

	private int touchSlop;
	private float downX, downY;
	private float startOffset;
	private boolean dragging;
	private boolean ignoring;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp, truncated to whole pixels: at density 1.5 this gives 90px.
		behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The view that slides.
	 */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content);
		// A content set while the menu is open starts at the open position.
		content.setTranslationX(menuShowing ? getMenuWidth() : 0);
	}

	/**
	 * The view behind the content, shown as the content slides away.
	 */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// Index 0 draws the menu beneath the content.
		addView(menu, 0);
		// While the menu is INVISIBLE it is neither drawn nor touched.
		menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
	}

	/**
	 * Drags that start inside view do not move the menu.
	 */
	public void addIgnoredView(View view) {
		if (view != null && !ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		slideTo(true);
	}

	public void showContent() {
		slideTo(false);
	}

	public void toggle() {
		slideTo(!menuShowing);
	}

	private int getMenuWidth() {
		// For example, a 1080px width with a 90px offset gives 990px. This is 0 before the first
		// layout.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(boolean open) {
		// The state changes at once, so isMenuShowing gives the target. With no content only the
		// state is kept, and setContent applies it.
		menuShowing = open;
		if (content == null) {
			return;
		}
		if (open && menu != null) {
			menu.setVisibility(VISIBLE);
		}
		// The new slide starts from wherever a running one has left the content.
		content.animate().cancel();
		content.animate().translationX(open ? getMenuWidth() : 0).setDuration(ANIMATION_MS)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// Checks the state at the end, so a slide reversed midway never hides an
						// open menu.
						if (!menuShowing && menu != null) {
							menu.setVisibility(INVISIBLE);
						}
					}
				});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Both children get the full height, and the content gets the full width.
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (menu != null) {
			// The menu is as wide as the content slides, leaving behindOffset of content in view.
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset),
					MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (menu != null) {
			menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
		}
		if (content != null) {
			content.layout(0, 0, r - l, b - t);
			// A new size moves an open menu's edge; keep the content at it.
			if (changed && !dragging) {
				content.setTranslationX(menuShowing ? getMenuWidth() : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = content.getTranslationX();
			dragging = false;
			// Decided once per gesture, at the down.
			ignoring = inIgnoredView(ev);
			// With the menu open, a touch on the content belongs to this view: it closes the menu.
			return menuShowing && downX >= startOffset;
		case MotionEvent.ACTION_MOVE:
			// Once the move is a sideways drag, the gesture is taken from the children.
			if (!ignoring && startDrag(ev)) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves that are not yet a drag, or that started in an ignored view, are consumed
			// without moving anything.
			if (!dragging && (ignoring || !startDrag(ev))) {
				return true;
			}
			// For example, a start of 0 and a finger moved 200px gives 200, clamped to between 0
			// and the menu width.
			float offset = startOffset + ev.getX() - downX;
			offset = Math.max(0, Math.min(getMenuWidth(), offset));
			content.setTranslationX(offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Released past half the menu width, the menu opens: with 990px, 500 opens it and
				// 400 closes it.
				slideTo(content.getTranslationX() > getMenuWidth() / 2f);
			} else if (menuShowing && ev.getX() >= content.getTranslationX()) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Starts a drag once the finger has moved further sideways than up or down, past the touch slop.
	 */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A mostly vertical move is never taken, so the content can scroll up and down.
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			if (menu != null) {
				// The menu is shown so it appears as the content moves.
				menu.setVisibility(VISIBLE);
			}
			content.animate().cancel();
			return true;
		}
		return false;
	}

	private boolean inIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			// Only ignored views showing on screen count.
			if (view.isShown() && view.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}
}
