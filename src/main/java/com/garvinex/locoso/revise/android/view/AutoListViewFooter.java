/*
 * A list footer that shows loading, failure, no-more-data or network-error text, picked by an
 * integer state. setState first hides the hint and the spinner, then shows what the state needs
 * and sets the footer's height. A height of 0 collapses the footer and footHeight shows it. The
 * footer starts collapsed because initView ends in STATE_START.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.Util;

/**
 * 自定义 listview foot 控件 根据状态变化： 加载中 加载失败 网络异常 没数据
 */
public class AutoListViewFooter extends LinearLayout {

	public final static int STATE_LOADING = 1;
	public final static int STATE_FAILED = 2;
	public final static int STATE_OVER = 3;
	public final static int STATE_START = 4;
	public final static int STATE_NORMAL = 0;
	// 网络异常
	public final static int STATE_NET_ERROR = 5;
	// 加载更多完
	public final static int STATE_OVER_GONE = 6;

	private Context mContext;

	private LinearLayout moreView;

	private TextView mHintView;
	// 加载中动画
	private View mProgressBar;

	private int state = STATE_NORMAL;
	/**
	 * The value 70 only holds until initView replaces it with the result of Util.dip2px for 70.
	 */
	private int footHeight = 70;

	public AutoListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public AutoListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public int getState() {
		return this.state;
	}

	/**
	 * 初始化布局
	 */
	private void initView(Context context) {
		mContext = context;
		// The inner view starts at height 0, so the footer takes no space until a state gives it
		// footHeight.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.auto_gridview_footer, null);
		addView(moreView, layoutParams);
		// Aligns the content to the top, so while the height changes the hint stays at the upper
		// edge.
		setGravity(Gravity.TOP);

		mProgressBar = (View) moreView
				.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		footHeight = Util.dip2px(MicrolifeApplication.getInstance(), 70);

		setState(STATE_START);
	}

	/**
	 * 设置布局高度
	 */
	public void setVisiableHeight(int height) {
		// A negative height is clamped to 0, for example -15 becomes 0, so callers can pass a
		// computed difference directly.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) moreView.getLayoutParams();
		lp.height = height;
		moreView.setLayoutParams(lp);
	}

	/**
	 * 获取布局高度
	 */
	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a height just set through
		// setVisiableHeight until the next layout pass.
		return moreView.getHeight();
	}

	/**
	 * 设置 视图状态
	 */
	public void setState(int state) {
		this.state = state;
		// Both parts are hidden up front so that each case only has to show what it needs. An
		// unknown state leaves both hidden and keeps the current height.
		mHintView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		switch (state) {
		case STATE_START:
			setVisiableHeight(0);
			break;
		// STATE_NORMAL looks exactly like STATE_LOADING, with the spinner and "加载中…" at full
		// height.
		case STATE_NORMAL:
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText("加载中…");
			setVisiableHeight(footHeight);
			break;
		case STATE_LOADING:
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText("加载中…");
			setVisiableHeight(footHeight);
			break;
		case STATE_FAILED:
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("加载失败");
			setVisiableHeight(footHeight);
			break;
		case STATE_OVER:
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("无更多数据");
			setVisiableHeight(footHeight);
			break;
		case STATE_NET_ERROR:
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("网络异常");
			setVisiableHeight(footHeight);
			break;
		// The text is still set here, but the hint is GONE and the height is 0, so nothing shows.
		case STATE_OVER_GONE: // 隐藏 数据加载完层
			mHintView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("无更多数据");
			setVisiableHeight(0);
			break;
		default:
			break;
		}
	}
}
