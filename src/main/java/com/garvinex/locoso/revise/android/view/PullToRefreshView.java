/*
 * Two pull rows are built in the constructor, and onFinishInflate puts one above and one below the
 * inflated content. onInterceptTouchEvent records where a touch starts and takes the gesture once
 * a vertical drag passes the touch slop at an end the content has reached. From then on,
 * onTouchEvent grows that end's row by half the drag, and a release past refreshHeight shows
 * loading and calls that end's listener. headerState and footerState block new pulls at either end
 * while one end is loading. The owner must call the matching complete method to hide the row and
 * allow another pull.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Wraps a list (or a scroll view) given as its child in the layout: pulling the list down past
 * its top asks the OnHeaderRefreshListener to reload, pulling it up past its end asks the
 * OnFooterRefreshListener for more. While a request runs, a "loading" row stays at that end
 * until onHeaderRefreshComplete or onFooterRefreshComplete is called. Either end can be switched
 * off.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * States shared by both rows: not pulled far enough, far enough that letting go loads, and
	 * loading until the complete call.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/**
	 * Drag direction under way: none, down from the top, up from the end.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/**
	 * How far the finger must move before a drag counts as a pull, so taps and small moves still
	 * reach the content.
	 */
	private final int touchSlop;
	/**
	 * How far a row must be pulled out (in pixels) before letting go loads.
	 */
	private final int refreshHeight;

	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private LinearLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	private int headerState = PULL_TO_REFRESH;
	private int footerState = PULL_TO_REFRESH;
	private int pullState = PULL_NONE;
	private float downY;

	private boolean headerRefreshAble = true;
	private boolean footerRefreshAble = true;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Sixty dp; at density 1.5 that is 90 px, which takes 180 px of finger travel because the
		// row grows by half the drag.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = buildRow(context);
		// buildRow adds the spinner first and the text second; these casts rely on that order.
		headerProgress = (ProgressBar) headerView.getChildAt(0);
		headerText = (TextView) headerView.getChildAt(1);
		footerView = buildRow(context);
		footerProgress = (ProgressBar) footerView.getChildAt(0);
		footerText = (TextView) footerView.getChildAt(1);
	}

	/**
	 * A hidden row of a spinner and a text, shown at one end while pulling or loading.
	 */
	private LinearLayout buildRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		row.addView(progress);
		TextView text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setPadding(12, 0, 0, 0);
		row.addView(text);
		row.setVisibility(View.GONE);
		return row;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here rather than in the constructor so the content from the layout is already a
		// child; index 0 puts the header above it, and height 0 keeps both rows from taking space
		// until showRow sizes them.
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	/**
	 * Whether pulling down from the top reloads.
	 */
	public void setOnHeaderRefreshAble(boolean able) {
		headerRefreshAble = able;
	}

	/**
	 * Whether pulling up from the end loads more; off when there is nothing more.
	 */
	public void setOnFooterRefreshAble(boolean able) {
		footerRefreshAble = able;
	}

	public void onHeaderRefreshComplete() {
		headerState = PULL_TO_REFRESH;
		// Also used by onTouchEvent to drop a pull that was released short of the threshold.
		hideRow(headerView, headerProgress);
	}

	public void onFooterRefreshComplete() {
		footerState = PULL_TO_REFRESH;
		hideRow(footerView, footerProgress);
	}

	/**
	 * The list or scroll view this wraps: the first child that is not a pull row.
	 */
	private View content() {
		// The pull rows are children too, so they are skipped; with no other child this returns
		// null and neither end counts as reached.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	private boolean contentAtTop() {
		View content = content();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			// An empty list is at both its top and its end, so either pull can start.
			if (list.getChildCount() == 0) {
				return true;
			}
			// At top only when item 0 is visible and not scrolled up past the top padding.
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		// Content of any other kind counts as always at both ends.
		return content != null;
	}

	private boolean contentAtEnd() {
		View content = content();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			// A list with no adapter counts as holding zero items.
			int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
			if (list.getChildCount() == 0 || count == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// At end only when the last item is visible and its bottom lies inside the bottom
			// padding.
			return list.getLastVisiblePosition() >= count - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scroll = (ScrollView) content;
			View inner = scroll.getChildAt(0);
			// The scroll view is at its end when its scroll offset plus its height reaches the
			// inner child's height; a missing inner child counts as the end.
			return inner == null || inner.getMeasuredHeight() <= scroll.getScrollY() + scroll.getHeight();
		}
		return content != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downY is the origin for every later dy, here and in onTouchEvent; pullState is reset
			// so a finished gesture cannot carry over.
			downY = e.getY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - downY;
			// Checking both states keeps a pull from starting while either end is loading;
			// returning true takes the rest of the gesture from the content.
			if (dy > touchSlop && headerRefreshAble && headerState != REFRESHING
					&& footerState != REFRESHING && contentAtTop()) {
				pullState = PULL_DOWN;
				return true;
			}
			if (-dy > touchSlop && footerRefreshAble && footerState != REFRESHING
					&& headerState != REFRESHING && contentAtEnd()) {
				pullState = PULL_UP;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only gestures taken in onInterceptTouchEvent are handled here; any other touch goes to
		// LinearLayout.
		if (pullState == PULL_NONE) {
			return super.onTouchEvent(e);
		}
		float dy = e.getY() - downY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_DOWN) {
				// Half the drag sizes the row: dy 200 gives a 100 px row, which passes a 90 px
				// refreshHeight. Math.max stops a negative height when the finger moves back past
				// where it started.
				headerState = dy / 2 >= refreshHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				showRow(headerView, headerText, headerProgress, (int) Math.max(0, dy / 2),
						headerState == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉刷新");
			} else {
				footerState = -dy / 2 >= refreshHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				showRow(footerView, footerText, footerProgress, (int) Math.max(0, -dy / 2),
						footerState == RELEASE_TO_REFRESH ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullState == PULL_DOWN) {
				// A cancelled gesture never loads, even past the threshold; the row is just
				// hidden.
				if (headerState == RELEASE_TO_REFRESH && e.getAction() == MotionEvent.ACTION_UP) {
					headerRefreshing();
				} else {
					onHeaderRefreshComplete();
				}
			} else {
				if (footerState == RELEASE_TO_REFRESH && e.getAction() == MotionEvent.ACTION_UP) {
					footerRefreshing();
				} else {
					onFooterRefreshComplete();
				}
			}
			// Back to PULL_NONE so events after the release go to LinearLayout until the next
			// ACTION_DOWN.
			pullState = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	private void headerRefreshing() {
		headerState = REFRESHING;
		showRow(headerView, headerText, headerProgress, refreshHeight, "正在刷新...");
		// Set after showRow, which hides the spinner, so the spinner shows only while loading.
		headerProgress.setVisibility(View.VISIBLE);
		if (onHeaderRefreshListener != null) {
			// The listener runs at once on the UI thread with the state already REFRESHING, so
			// further pulls wait for onHeaderRefreshComplete.
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		showRow(footerView, footerText, footerProgress, refreshHeight, "加载中...");
		footerProgress.setVisibility(View.VISIBLE);
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void showRow(LinearLayout row, TextView text, ProgressBar progress, int height, String label) {
		text.setText(label);
		progress.setVisibility(View.GONE);
		row.setVisibility(View.VISIBLE);
		// Layout params exist only once onFinishInflate has added the row; before that, only text
		// and visibility change.
		if (row.getLayoutParams() != null) {
			row.getLayoutParams().height = height;
			row.requestLayout();
		}
	}

	private void hideRow(LinearLayout row, ProgressBar progress) {
		progress.setVisibility(View.GONE);
		row.setVisibility(View.GONE);
		if (row.getLayoutParams() != null) {
			row.getLayoutParams().height = 0;
			row.requestLayout();
		}
	}
}
