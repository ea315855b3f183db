/*
 * Shows a company's concern records as a list that loads in pages, with a tab strip for page
 * numbers above it. onCreate builds the ViewHolder, wires the click and scroll listeners, creates
 * a ShopController around mCallback, then handleNewIntent requests page curPage with size 10 for
 * the company id from the intent. Results come back as messages to mCallback: page 1 replaces the
 * rows and later pages are appended. The scroll listener asks for the next page once the list
 * stops at its last row. curPage, isLoading and noMore are shared by the handler, the scroll
 * listener and onNewIntent, and together they keep one request in flight and stop requests after
 * an empty page.
 */
package com.garvinex.locoso.revise.android.ui.shop.concern;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.ConcernModel;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注量
 */
public class ConcernActivity extends BaseActivity {

	/**
	 * Static so the static nested ViewHolder's page-number listener can read it; each onCreate
	 * replaces it with a new, empty DataModel.
	 */
	private static DataModel mModel;
	private ViewHolder mView;
	private ShopController mController;
	private String companyid;
	private static final String TAG = "ConcernActivity";
	/**
	 * Intent extra key for the company id; without a non-empty value the screen closes at once.
	 */
	public static final String EXTRA_COMPANYID = "com.garvinex.microsoft.concern";
	/**
	 * Fling velocity used by the left and right tab arrows; initScreen raises it to 2000 on
	 * screens at least 1080 wide.
	 */
	private int slideSpeed = 1000;
	/**
	 * Starts at 1 and goes up by one for each scroll-triggered request; the handler uses it to
	 * choose between replacing and appending rows.
	 */
	int curPage = 1;// 标记当前显示第几页
	/**
	 * True while a request is in flight, so scrolling can't start a second one; the handler clears
	 * it on any message.
	 */
	boolean isLoading = false;
	/**
	 * Set once a later page comes back empty; onNewIntent resets it.
	 */
	boolean noMore = false;
	/**
	 * The page requests send a literal 10, not this field, so changing it only changes how
	 * setListTab and numClickListener split mModel.cms.
	 */
	public static int PAGESIZE = 10;

	/**
	 * Clears the dialog and isLoading for every message, whatever its what; only what 603 carries
	 * rows to show.
	 */
	Handler.Callback mCallback = new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			mView.showProgressDialog(false);
			isLoading = false;
			switch (msg.what) {
			case 603:
				List<ConcernModel> list = (List<ConcernModel>) msg.obj;
				if (list != null && list.size() > 0) {
					// The first page replaces the adapter's list and later pages append, so the
					// list grows as the user scrolls.
					if (curPage == 1) {
						mView.setData(list);
					} else {
						mView.addData(list);
					}
					mView.showFootView(2);
				} else {
					// An empty first page hides the list and shows the empty-data text. An empty
					// later page sets noMore, which stops further scroll loads.
					if (curPage == 1) {
						mView.lv_concern.setVisibility(View.GONE);
						mView.nullInfo.setVisibility(View.VISIBLE);
					} else {
						mView.showFootView(2);
						noMore = true;
						showMyToastShort("没有更多数据！");
					}
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback, as
			// Handler.Callback defines.
			return false;
		}
	};
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shop_concern_list_tabs_left_img:
				// A negative velocity flings the tab strip to the left.
				mView.scorollView.fling(0 - slideSpeed);
				break;
			case R.id.shop_concern_list_tabs_right_img:
				mView.scorollView.fling(slideSpeed);
				break;
			case R.id.backTV:
				finish();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mView and mController must exist before handleNewIntent, because it shows the dialog and
		// sends the first request.
		super.onCreate(savedInstanceState);
		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		mView.setScrollListener(onScrollListener);
		setContentView(mView.getView());
		mModel = new DataModel();
		mController = new ShopController(mCallback);
		Intent intent = getIntent();
		handleNewIntent(intent);
		initScreen();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Paging restarts, so the handler's curPage == 1 branch replaces the old company's rows
		// instead of appending to them.
		curPage = 1;
		noMore = false;
		handleNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A null intent or an empty company id shows a toast and finishes the activity. Otherwise it
	 * shows the dialog and requests page curPage; for a new screen that sends "1" and "10".
	 */
	private void handleNewIntent(Intent intent) {
		if (intent == null) {
			Toast.makeText(this, "企业数据不完整,无法获取数据", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		companyid = intent.getStringExtra(EXTRA_COMPANYID);
		if (TextUtils.isEmpty(companyid)) {
			Toast.makeText(this, "企业数据不完整,无法获取数据", Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			mView.showProgressDialog(true);
			isLoading = true;
			mController.getConcernlist(curPage + "", 10 + "", companyid);
		}
	}

	private void initScreen() {
		if (Screen.getScreenWidth() >= 1080.0F) {
			slideSpeed = 2000;
		}
	}

	/**
	 * Holds the full record list that the page-number tabs slice into pages of PAGESIZE.
	 */
	static class DataModel {
		List<ConcernModel> cms;

		public DataModel() {

		}
	}

	/**
	 * Inflates the concern layout, finds its views and owns the list adapter and progress dialog
	 * for the activity.
	 */
	static class ViewHolder {
		int itemWidth = 45;
		int itemSpacing = 15;
		Context context;
		View view;
		TextView backTV;
		TextView titleTV;
		ListView lv_concern;
		View footView;
		TextView nullInfo;
		ImageView tabs_left;
		ImageView tabs_right;
		HorizontalScrollView scorollView;
		RelativeLayout rv_shop_concern_list_tabs;
		LinearLayout tabs_layout;
		ProgressDialog progressDialog;
		ConcernAdapter adapter;

		/**
		 * Inflates with no parent; the activity later sets the returned view as its content.
		 */
		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_shop_concern, null);
			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText("关注量");
			lv_concern = (ListView) view.findViewById(R.id.lv_shop_concern);

			tabs_left = (ImageView) view
					.findViewById(R.id.shop_concern_list_tabs_left_img);
			tabs_right = (ImageView) view
					.findViewById(R.id.shop_concern_list_tabs_right_img);
			tabs_layout = (LinearLayout) view
					.findViewById(R.id.shop_concern_list_tabs_layout);
			rv_shop_concern_list_tabs = (RelativeLayout) view
					.findViewById(R.id.rv_shop_concern_list_tabs);
			scorollView = (HorizontalScrollView) view
					.findViewById(R.id.shop_concern_list_tabs_scrollview);

			nullInfo = (TextView) view.findViewById(R.id.show_null_info);
			footView = view.findViewById(R.id.list_footview);
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在获取关注量信息,请稍候...");
			adapter = new ConcernAdapter(context);
			lv_concern.setAdapter(adapter);
			initScreen();
		}

		private void initScreen() {
			// On screens at least 1080 wide the tab sizes switch from 45/15 to 78/38.
			if (Screen.getScreenWidth() >= 1080.0F) {
				itemWidth = 78;
				itemSpacing = 38;
			}
		}

		public View getView() {
			return view;
		}

		public void setData(List<ConcernModel> cms) {
			adapter.setData(cms);
		}

		public void addData(List<ConcernModel> cms) {
			adapter.addData(cms);
		}

		public int getChildCount() {
			// Counts the adapter's rows, not the ListView's on-screen children, so the scroll
			// threshold compares loaded records.
			return adapter != null ? adapter.getCount() : 0;
		}

		public void setScrollListener(AbsListView.OnScrollListener listener) {
			lv_concern.setOnScrollListener(listener);
		}

		public void setListTab(DataModel lm) {
			// 分页数目
			int size = lm.cms.size();
			// This is ceiling division: 23 records give 23 / 10 = 2, and the remainder 3 lifts it
			// to 3 tabs labelled "1", "2" and "3".
			int page = size / PAGESIZE;
			if (size % PAGESIZE != 0) {
				page++;
			}
			List<Map<String, String>> numMap = new ArrayList<Map<String, String>>();// 页码列表

			for (int i = 0; i < page; i++) {
				LogUtil.d(TAG, "ConcernActivity>> for:" + i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("numStr", (i + 1) + "");
				numMap.add(map);
			}
			LogUtil.d(TAG, "ConcernActivity>> ListTab:" + numMap.size());
			TabsGridAdapter tabAdapter = new TabsGridAdapter(context, numMap,
					R.layout.activity_shop_concern_num,
					new String[] { "numStr" },
					new int[] { R.id.numStr });

			GridView numGrid = new GridView(context);

			numGrid.setColumnWidth(50);
			// -1 is GridView.AUTO_FIT, so the column count follows the 50-wide columns and the
			// grid width.
			numGrid.setNumColumns(-1);
			numGrid.setGravity(Gravity.CENTER);
			numGrid.setHorizontalSpacing(20);
			// A transparent selector, so the highlight comes only from the colours set in
			// numClickListener.
			numGrid.setSelector(new ColorDrawable(0));
			// The grid is 70 px per tab, for example 210 for 3 tabs, which lets it scroll sideways
			// inside the HorizontalScrollView.
			int width = numMap.size() * 70;
			numGrid.setLayoutParams(new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			numGrid.setAdapter(tabAdapter);
			numGrid.setOnItemClickListener(new numClickListener());
			// Each call appends another grid to tabs_layout; earlier grids are not removed.
			tabs_layout.addView(numGrid);
		}

		public void showProgressDialog(boolean show) {
			// Shows the dialog only if it isn't showing yet. Any other case, including show ==
			// true while showing, calls hide(), which keeps the dialog for reuse.
			if (show && !progressDialog.isShowing()) {
				progressDialog.show();
			} else {
				progressDialog.hide();
			}
		}

		public void setOnClickListener(View.OnClickListener listener) {
			backTV.setOnClickListener(listener);
			tabs_left.setOnClickListener(listener);
			tabs_right.setOnClickListener(listener);
		}

		// 1 显示底部加载视图，2 隐藏
		public void showFootView(int show) {
			// Values other than 1 and 2 leave the footer as it is.
			if (1 == show) {
				footView.setVisibility(View.VISIBLE);
			} else if (2 == show) {
				footView.setVisibility(View.GONE);
			}

		}

		public class numClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<ConcernModel> list = mModel.cms;
				// Slices mModel.cms by the clicked tab. With 23 records pageTotal is 2, so tab 0
				// gives 0..10, tab 1 gives 10..20 and tab 2 (the last) gives 20..23. With fewer
				// than 10 records, tab 0 shows the whole list.
				int pageTotal = mModel.cms.size() / PAGESIZE;

				if (position == 0) {
					if (mModel.cms.size() >= PAGESIZE) {
						list = mModel.cms.subList(0, PAGESIZE);
					}
				} else if (position == pageTotal) {
					list = mModel.cms.subList(PAGESIZE * position,
							mModel.cms.size());
				} else {
					list = mModel.cms.subList(PAGESIZE * position,
							(position + 1) * PAGESIZE);
				}

				setData(list);
				/* 其他数字恢复为黑色文字、无背景 */
				for (int i = 0; i < parent.getCount(); i++) {
					// Each grid cell is cast to TextView, so the root of the number layout must be
					// a TextView.
					TextView selectNum = (TextView) parent.getChildAt(i);
					selectNum.setTextColor(Color.parseColor("#000000"));
					selectNum.setBackgroundDrawable(null);
				}
				/* 设置当前点击的数字背景 */
				TextView selectNum = (TextView) view;
				// This runs after the reset loop, so only the clicked number ends white on
				// shop_num_bg.
				selectNum.setTextColor(Color.WHITE);
				selectNum.setBackgroundResource(R.drawable.shop_num_bg);
			}

		}
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 0 is SCROLL_STATE_IDLE: loading is checked only after scrolling stops, not on every
			// onScroll.
			if (scrollState == 0) {
				// At least 10 rows must be loaded, so a first page shorter than 10 never triggers
				// a next-page request.
				if (mView.getChildCount() >= 10) {
					// 滑到底部时加载下一页
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& !isLoading && !noMore) {
						mView.showFootView(1);
						// curPage goes up before the request, so the handler sees a page above 1
						// and appends.
						curPage++;
						isLoading = true;
						mController.getConcernlist(curPage + "", 10 + "",
								companyid);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
