/*
 * A titled list screen with a back button and four sort tabs, where each tab keeps its own page
 * number, scroll position and end-of-data flag, picked by currentType (0 to 3). Back, item taps,
 * tab changes and footer pulls go to a CategoryListViewListener. The host then loads data, sets
 * the adapter and reports back through needHideFooter, hidePulltorefresh and setListSelection, so
 * the footer and scroll position match the active tab. Page numbers only ever grow and end flags
 * are only ever set, so the tab state builds up for the life of the view.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.view.PullToRefreshView;

public class CategoryListView extends LinearLayout {

	protected static final String TAG = "CategoryListView";
	private Button back;
	private TextView title_view;
	private Button order_moren;
	private Button order_paiming;
	private Button order_haopin;
	private Button order_xiazai;
	private ListView applist;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Active sort tab: 0 for order_all, 1 for order_haoping, 2 for order_zuixin, 3 for
	 * order_wangyou. It picks which of the four sets of fields below is read and written.
	 */
	private int currentType = 0;
	/**
	 * Page counters start at 1 and are incremented before the request, so the first footer pull on
	 * a tab asks for page 2.
	 */
	private int pageindex_moren = 1;
	private int pageindex_paiming = 1;
	private int pageindex_haoping = 1;
	private int pageindex_xiazai = 1;
	/**
	 * Saved scroll positions per tab, stored as one past the first visible row when scrolling
	 * stops and restored by setListSelection.
	 */
	private int firstVisibleItem_moren = 0;
	private int firstVisibleItem_paiming = 0;
	private int firstVisibleItem_haoping = 0;
	private int firstVisibleItem_xiazai = 0;
	/**
	 * Set once a tab's list is found to end in needHideFooter; resetSearchData reads them to keep
	 * the footer off for that tab.
	 */
	private boolean isEnd_moren = false;
	private boolean isEnd_paiming = false;
	private boolean isEnd_haoping = false;
	private boolean isEnd_xiazai = false;
	/**
	 * Let the first two-item result of tabs 1 to 3 pass without being treated as the end; each is
	 * cleared after that one use.
	 */
	private boolean isFirst_moren = true;
	private boolean isFirst_paiming = true;
	private boolean isFirst_haoping = true;
	private boolean isFirst_xiazai = true;
	/**
	 * Shared by the back button and the four tabs, and does nothing until a listener is set. Each
	 * tab case highlights its own button and greys the other three. It calls onTypeChanged only
	 * when the type really changes, so tapping the active tab just repaints it.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listener == null) {
				return;
			}

			switch (v.getId()) {
			case R.id.btn_back:
				listener.onBack();
				break;
			case R.id.order_all:
				order_moren.setTextColor(getContext().getResources().getColor(
						R.color.white));
				order_moren.setBackgroundResource(R.drawable.recommend_order_tab);
				order_paiming.setTextColor(getContext().getResources()
						.getColor(R.color.gray));
				order_paiming.setBackgroundResource(R.color.transparent);
				order_haopin.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_haopin.setBackgroundResource(R.color.transparent);
				order_xiazai.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_xiazai.setBackgroundResource(R.color.transparent);
				if (currentType != 0) {
					currentType = 0;
					listener.onTypeChanged(currentType);
				}
				break;
			// The order_zuixin id is bound to the order_haopin field in init and maps to type 2.
			case R.id.order_zuixin:
				order_haopin.setTextColor(getContext().getResources().getColor(
						R.color.white));
				order_haopin
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_paiming.setTextColor(getContext().getResources()
						.getColor(R.color.gray));
				order_paiming.setBackgroundResource(R.color.transparent);
				order_moren.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_moren.setBackgroundResource(R.color.transparent);
				order_xiazai.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_xiazai.setBackgroundResource(R.color.transparent);
				if (currentType != 2) {
					currentType = 2;
					listener.onTypeChanged(currentType);
				}
				break;
			// The order_haoping id is bound to the order_paiming field in init and maps to type 1.
			case R.id.order_haoping:
				order_paiming.setTextColor(getContext().getResources().getColor(
						R.color.white));
				order_paiming
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_xiazai.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_xiazai.setBackgroundResource(R.color.transparent);
				order_haopin.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_haopin.setBackgroundResource(R.color.transparent);
				order_moren.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_moren.setBackgroundResource(R.color.transparent);
				if (currentType != 1) {
					currentType = 1;
					listener.onTypeChanged(currentType);
				}
				break;
			case R.id.order_wangyou:
				order_xiazai.setTextColor(getContext().getResources().getColor(
						R.color.white));
				order_xiazai
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_moren.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_moren.setBackgroundResource(R.color.transparent);
				order_haopin.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_haopin.setBackgroundResource(R.color.transparent);
				order_paiming.setTextColor(getContext().getResources().getColor(
						R.color.gray));
				order_paiming.setBackgroundResource(R.color.transparent);
				if (currentType != 3) {
					currentType = 3;
					listener.onTypeChanged(currentType);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Created on first use by showProgressDialog and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	public CategoryListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.layout_categorylist_view, this, true);
		init();
	}

	/**
	 * Both constructors inflate the layout before init, so findViewById finds the children.
	 */
	public CategoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.layout_categorylist_view, this, true);
		init();
	}

	/**
	 * Looks up every child by id, sets the default title and tab labels, and wires the click,
	 * scroll and footer listeners. Some tab fields hold buttons whose ids differ from the field
	 * names, as noted in the click listener.
	 */
	public void init() {
		title_view = (TextView) findViewById(R.id.title_view);
		title_view.setText("最新游戏");
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(clickListener);
		order_moren = (Button) findViewById(R.id.order_all);
		order_paiming = (Button) findViewById(R.id.order_haoping);
		order_haopin = (Button) findViewById(R.id.order_zuixin);
		order_xiazai = (Button) findViewById(R.id.order_wangyou);
		order_moren.setText("总排行");
		order_paiming.setText("按好评");
		order_haopin.setText("按最新");
		order_xiazai.setText("下载量");
		order_moren.setOnClickListener(clickListener);
		order_paiming.setOnClickListener(clickListener);
		order_haopin.setOnClickListener(clickListener);
		order_xiazai.setOnClickListener(clickListener);
		applist = (ListView) findViewById(R.id.applist);
		applist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		// Only the idle state does work. It records the active tab's first visible position plus
		// one; for example, if rows from 4 up are on screen when scrolling stops, 5 is stored.
		applist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					Log.e(TAG, "已经停止：SCROLL_STATE_IDLE" + view.getLastVisiblePosition());
					switch (currentType) {
					case 0:
						firstVisibleItem_moren=applist.getFirstVisiblePosition()+1;
						break;
					case 1:
						firstVisibleItem_paiming=applist.getFirstVisiblePosition()+1;
						break;
					case 2:
						firstVisibleItem_haoping=applist.getFirstVisiblePosition()+1;
						break;
					case 3:
						firstVisibleItem_xiazai=applist.getFirstVisiblePosition()+1;
						break;
					default:
						break;
					}
					
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		// Pull-down refresh is off; only the footer pull loads more.
		pullToRefreshView.setOnHeaderRefreshAble(false);
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Increments the active tab's page before passing it on. This calls the
						// listener directly, so a listener must be set before the footer can be
						// pulled.
						switch (currentType) {
						case 0:
							pageindex_moren++;
							listener.onFooterRefresh(pageindex_moren);
							break;
						case 1:
							pageindex_paiming++;
							listener.onFooterRefresh(pageindex_paiming);
							break;
						case 2:
							pageindex_haoping++;
							listener.onFooterRefresh(pageindex_haoping);
							break;
						case 3:
							pageindex_xiazai++;
							listener.onFooterRefresh(pageindex_xiazai);
							break;
						default:
							break;
						}						
					}
				});

	}

	public void setTitle(String title) {
		title_view.setText(title);
	}

	/**
	 * Turns the footer pull on or off for the active tab from its end flag, for example after a
	 * tab switch. A finished tab stays closed and an unfinished one can load again.
	 */
	public void resetSearchData() {
		switch (currentType) {
		case 0:
			pullToRefreshView.setOnFooterRefreshAble(isEnd_moren ? false : true);
			break;
		case 1:
			pullToRefreshView.setOnFooterRefreshAble(isEnd_paiming ? false : true);
			break;
		case 2:
			pullToRefreshView.setOnFooterRefreshAble(isEnd_haoping ? false : true);
			break;
		case 3:
			pullToRefreshView.setOnFooterRefreshAble(isEnd_xiazai ? false : true);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Position -1 scrolls to the top. Any other value is ignored and the active tab's saved
	 * position is used instead, which is still 0 for a tab that never came to rest after a scroll.
	 */
	public void setListSelection(int position) {
		if (position == -1) {
			applist.setSelection(0);
		} else {
			switch (currentType) {
			case 0:
				applist.setSelection(firstVisibleItem_moren);
				break;
			case 1:
				applist.setSelection(firstVisibleItem_paiming);
				break;
			case 2:
				applist.setSelection(firstVisibleItem_haoping);
				break;
			case 3:
				applist.setSelection(firstVisibleItem_xiazai);
				break;
			default:
				break;
			}
			
		}
	}

	/**
	 * Ends the footer's loading state; call it once a page request finishes.
	 */
	public void hidePulltorefresh() {
		pullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 在刷新结束后，判断是否显示尾部刷新栏目
	 * 
	 * @param count
	 */
	public void needHideFooter(int count) {
		Log.e(TAG, "orderlist:-----" + applist.getLastVisiblePosition()
				+ "-----count:" + count);
		// count is the item count after loading. If the last visible row is the last item (for
		// example count 10 and last visible 9), the tab is marked ended, the footer is disabled
		// and a toast is shown; otherwise the footer is turned back on.
		if ((applist.getLastVisiblePosition())== (count - 1)) {
			switch (currentType) {
			case 0:
				isEnd_moren = true;
				break;
			case 1:
				// The first time tabs 1 to 3 see exactly two items all on screen, the method
				// returns early. The footer is left as it was and the tab is not marked ended.
				if(isFirst_paiming&&count==2){
					isFirst_paiming=false;
					return;
				}
				isEnd_paiming = true;
				break;
			case 2:
				if(isFirst_haoping&&count==2){
					isFirst_haoping=false;
					return;
				}
				isEnd_haoping = true;
				break;
			case 3:
				if(isFirst_xiazai&&count==2){
					isFirst_xiazai=false;
					return;
				}
				isEnd_xiazai = true;
				break;
			default:
				break;
			}
			pullToRefreshView.setOnFooterRefreshAble(false);
			Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
		} else {
			pullToRefreshView.setOnFooterRefreshAble(true);
		}
	}

	/**
	 * Creates the dialog on first use and later reuses it, changing only the title; in both cases
	 * it can be cancelled with back.
	 */
	public void showProgressDialog(String title) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getContext(), title,
					"正在加载数据...");
		} else {

			progressDialog.setTitle(title);
			progressDialog.show();
		}
		progressDialog.setCancelable(true);
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void setListAdapter(BaseAdapter adapter) {
		applist.setAdapter(adapter);
	}

	/**
	 * Receives all user actions. Until it is set, back, tab and item taps are dropped.
	 */
	private CategoryListViewListener listener;

	public void setCategoryListViewListener(
			CategoryListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * onTypeChanged gets 0 to 3 as in currentType; onFooterRefresh gets the active tab's page
	 * after it has been incremented.
	 */
	public interface CategoryListViewListener {
		void onItemClick(int position);

		void onBack();

		void onTypeChanged(int ordertype);

		void onFooterRefresh(int pageindex);
	}

}
