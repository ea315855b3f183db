/*
 * A ListView that asks its listener for more data when scrolling stops with the footer row in
 * view. It registers itself as its own scroll listener: onScroll records the last visible
 * position, and onScrollStateChanged starts a load when the list comes to rest at the footer.
 * setState keeps the footer's look, the loading guard (currentState) and the all-loaded flag
 * (isLoadover) in step. The STATE_OVER_GONE state also removes the footer, and STATE_NORMAL adds
 * it back. The caller has to report every result through setState, or the list stays in
 * STATE_LOADING and never loads again.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自动加载的ListView 状态有 正常、loading状态、OVER状态（全部加载完）等
 * 
 * 数据加载完设置 setState(int)即可，加载数据为null时，为 STATE_FAILED状态 为避免重复加载数据，在数据加载时设置为STATE_LOADING状态
 */
public class AutoRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private AutoListViewFooter autoListViewFooter;

	private AutoListViewListener autoListViewListener;

	/**
	 * The raw adapter without the footer; its count is the position at which the footer row sits.
	 */
	private ListAdapter adapter;

	/**
	 * 标志是否加载全部数据
	 */
	private boolean isLoadover = false;

	/**
	 * footView是否添加到了ListView中.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * listView 滚动的最后一个索引
	 */
	private int lastVisibleIndex;


    public AutoRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	public AutoRefreshListView(Context context) {
		super(context);
		init(context);
	}

   @Override
    public void setOnScrollListener(OnScrollListener l) {
        super.setOnScrollListener(l);
    }

	/**
	 * 初始化， 创建 FOOT VIEW 并设置滚动事件
	 */
	private void init(Context context) {
		autoListViewFooter = new AutoListViewFooter(context);
		setOnScrollListener(this);
	}

	/**
	 * 设置加载监听，处理加载更多事件
	 */
	public void setAutoListViewListener(
			AutoListViewListener autoListViewListener) {
		this.autoListViewListener = autoListViewListener;
	}

	/**
	 * 设置适配器，添加 FootView 与 Adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter so that the list wraps the adapter together
		// with the footer. The flag keeps it from being added twice when the adapter is replaced.
		this.adapter = adapter;
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(autoListViewFooter);
		} 
		super.setAdapter(adapter);
	}

	/**
	 * 滚动状态回调
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动空闲且滚到最后一项
		if (scrollState == SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount() && !isLoadover) {
			// Skipping this while a load is running keeps one scroll from firing a second request.
			if(this.currentState != AutoListViewFooter.STATE_LOADING) {
				startLoadData();
			}
		} 
	}

	/**
	 * 开始载入数据
	 */
	private void startLoadData() {
		// The state is switched to loading before the callback, so a synchronous reply through
		// setState ends in its own state and is not overwritten.
		this.setState(AutoListViewFooter.STATE_LOADING);
		this.autoListViewListener.loadData();
	}
	 
	/**
	 * Starts at STATE_NORMAL; setCurrentState changes only this guard and leaves the footer's look
	 * unchanged.
	 */
	private int currentState = AutoListViewFooter.STATE_NORMAL;
	
	/**
	 * 设置状态
	 */
	public void setState(int state) {
		// Leaving STATE_LOADING clears isLoadover. A new state of OVER or OVER_GONE then sets it
		// back to true below.
		if(AutoListViewFooter.STATE_LOADING == this.currentState) {
			isLoadover = false;
		}
		
		this.currentState = state;
		
		// 停止上拉加载更多，重置状态
		if (state == AutoListViewFooter.STATE_NORMAL) {
			// Puts the footer back if STATE_OVER_GONE had removed it, so that loading can resume.
			if (!mIsFooterReady) {
				mIsFooterReady = true;
				addFooterView(autoListViewFooter);
			}
			isLoadover = false;
		}

		autoListViewFooter.setState(state);

		if (AutoListViewFooter.STATE_OVER == state) {
			isLoadover = true;
		}else if(AutoListViewFooter.STATE_OVER_GONE == state) {
			isLoadover = true;
			// Removing the footer means adapter.getCount() no longer matches any row, so no
			// further loads start until STATE_NORMAL adds it back.
			if(mIsFooterReady) {
				mIsFooterReady = false;
				removeFooterView(autoListViewFooter);
			}
		}
	}

	/**
	 * 滚动监听，标记最后一个索引
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first row 10 and 6 visible rows give 15. With 15 items, that is the footer's
		// position.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// 加载监听
	public interface AutoListViewListener {
		void loadData();
	}

	public int getCurrentState() {
		return currentState;
	}
 
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
	
	public boolean ismIsFooterReady() {
		return mIsFooterReady;
	}

}
