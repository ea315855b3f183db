/*
 * A header-and-list view for the user's corrections that reports a back tap and next-page requests
 * to a host-supplied MyCorrectionViewListener. The host provides the adapter through
 * setListAdapter. The rows are cast to CorrectionInfoBean when tapped. Paging state stays here:
 * when the list comes to rest on its last row, pageindex goes up and onRefresh is called, unless
 * the host has marked the end with setIsEnd. resetData starts paging again from page 1. Tapping a
 * row opens ShopDetailActivity with the row's entId.
 */
package com.garvinex.locoso.revise.android.ui.person.mycorrection;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

public class MyCorrectionView extends LinearLayout {

	protected static final String TAG = "MyCorrectionView";
	// 头部按钮
	private TextView backTV;
	private TextView titleTV;

	private ListView commentlist;

	private TextView tvTop;

	private MyCorrectionViewListener listener;

	/**
	 * Last page number requested. It starts at 1, is raised only by the scroll listener, and is
	 * put back to 1 by resetData.
	 */
	private int pageindex = 1;
	/**
	 * Set by the host through setIsEnd. While true, reaching the bottom requests nothing more.
	 */
	private boolean isEnd = false;

	public MyCorrectionView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_mycomment_list,
				this, true);
		init();
	}

	/**
	 * Both constructors inflate the layout before init() looks up the views.
	 */
	public MyCorrectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_mycomment_list,
				this, true);
		init();
	}

	public void init() {
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(VISIBLE);
		backTV.setOnClickListener(clickListener);

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(VISIBLE);
		titleTV.setText("我的纠错");

		commentlist = (ListView) findViewById(R.id.history_list);
		tvTop = (TextView) findViewById(R.id.tv_top);

		tvTop.setVisibility(View.GONE);

		// 滚动到底部时加载下一页
		commentlist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					Log.e(TAG,
							"已经停止：SCROLL_STATE_IDLE"
									+ view.getLastVisiblePosition());
					// Bottom check. For example, with 10 rows getCount()-1 is 9, so a request
					// fires only if row 9 is visible when scrolling stops.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Log.e(TAG, "滚动到底部");

						try {
							if (isEnd == false && listener != null) {
								// pageindex is raised before the call, so onRefresh gets the next
								// page number. Nothing here lowers it again if that load fails.
								pageindex++;
								listener.onRefresh(pageindex);
							}
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}

					break;
				}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// 选择列表跳转到详情页
		commentlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getContext(),
								ShopDetailActivity.class);

						// Without an adapter no activity starts. A null item still opens the
						// detail screen, just without the "CompanyDetail" extra.
						if (parent.getAdapter() != null) {

							if (parent.getAdapter().getItem(position) != null) {
								// The entId is passed as a String, made by concatenating it with
								// "".
								intent.putExtra(
										"CompanyDetail",
										""
												+ ((CorrectionInfoBean) parent
														.getAdapter().getItem(
																position))
														.getEntId());
							}
							getContext().startActivity(intent);
						}
					}
				});
	}

	/**
	 * Sends a back-button tap to listener.onBack. Taps are dropped while no listener is set.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				switch (v.getId()) {
				case R.id.backTV:
					listener.onBack();
					break;
				default:
					break;
				}
			}
		}
	};

	public void setListAdapter(BaseAdapter adapter) {
		commentlist.setAdapter(adapter);
	}

	public void setIsEnd(boolean flag) {
		isEnd = flag;
	}

	/**
	 * Clears the end flag, goes back to page 1 and scrolls to the top, so the next bottom reach
	 * asks for page 2.
	 */
	public void resetData() {
		isEnd = false;
		pageindex = 1;
		commentlist.setSelection(0);
	}

	public void setMyCorrectionViewListener(MyCorrectionViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The host implements this: onBack for the back button, and onRefresh with the page number to
	 * load next.
	 */
	public interface MyCorrectionViewListener {
		void onBack();

		void onRefresh(int pageIndex);
	}
}
