/*
 * Builds the game search screen as a LinearLayout that inflates its own layout and wires its views
 * in init. It forwards user actions to an AppSearchViewListener set by the host. Typing toggles
 * between the keyword area and the results list. The search button resets paging and reports the
 * keyword with page 1, while a footer pull reports the next page unless the end flag is set. The
 * host fills the adapters, sets the end flag and calls hidePulltorefresh or needHideFooter after
 * loading. The listener must be set before the user types or taps the grid, because those paths
 * call it without a null check.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.view.PullToRefreshView;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

/**
 * 游戏搜索页面
 */
public class AppSearchView extends LinearLayout {
	protected static final String TAG = "AppSearchView";

	private TextView title;
	private Button back, btn_search;
	private GridView grid;
	private ListView applist;
	private EditText keyword;
	ImageView ivcancel;
	private AppSearchViewListener listener;
	private LinearLayout lin_word;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Page number last requested: it starts at 1, resetSearchData sets it back to 1, and each
	 * footer refresh that is not at the end adds one.
	 */
	private int pageindex = 1;

	/**
	 * Position that setListSelection scrolls to; it is captured when the list comes to rest on its
	 * last row.
	 */
	private int firstVisibleItem = 0;
	/**
	 * Set by the host through setIsEnd; while true, footer pulls finish at once without asking for
	 * a page.
	 */
	private boolean isEnd = false;
	private int adaptercount=0;

	public AppSearchView(Context context) {
		super(context);
		// Inflates the same layout as the XML constructor so init finds its views.
		LayoutInflater.from(context).inflate(R.layout.layout_appsearch, this,
				true);
		init();
	}

	/**
	 * The layout is attached to this view, so findViewById in init searches the inflated children.
	 */
	public AppSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_appsearch, this,
				true);
		init();
	}

	/**
	 * Must run after inflation. The header pull is disabled, so only the footer can load more.
	 */
	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		pullToRefreshView.setOnHeaderRefreshAble(false);
		title = (TextView) findViewById(R.id.title_view);
		title.setText("游戏搜索");
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(clickListener);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(clickListener);
		keyword = (EditText) findViewById(R.id.keyword);
		keyword.setHint("*请输入搜索关键字");
		ivcancel = (ImageView) findViewById(R.id.cancel);
		grid = (GridView) findViewById(R.id.grid);
		// The cancel icon starts hidden; afterTextChanged shows it only for non-blank text.
		ivcancel.setVisibility(View.GONE);
		applist = (ListView) findViewById(R.id.applist);
		lin_word = (LinearLayout) findViewById(R.id.lin_word);

		ivcancel.setOnClickListener(clickListener);
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Text is trimmed first, so whitespace-only input such as "  " takes the empty
				// branch.
				if (str.trim().length() == 0) {
					ivcancel.setVisibility(View.GONE);
					btn_search.setVisibility(View.GONE);
					lin_word.setVisibility(View.VISIBLE);
					applist.setVisibility(View.GONE);
					// Called without a null check, so the listener must exist before the field can
					// change.
					listener.onWordClear();
				} else {
					// Only the controls change here; the results list stays hidden until the host
					// calls showList.
					ivcancel.setVisibility(View.VISIBLE);
					btn_search.setVisibility(View.VISIBLE);
				}
			}
		});
		applist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		applist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					Log.e(TAG, "已经停止：SCROLL_STATE_IDLE" + view.getLastVisiblePosition());
					// The last row is visible, for example last visible position 19 with 20 rows.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Log.e(TAG, "滚动到底部");
						try {
							if (!isEnd) {
								// Stores one past the first visible row (first visible 12 gives
								// 13), which setListSelection later scrolls to.
								firstVisibleItem = applist.getFirstVisiblePosition()+1;
							}
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// At the end the footer animation is closed immediately and pageindex is
						// left unchanged.
						if (isEnd) {
							pullToRefreshView.onFooterRefreshComplete();
						} else {
							// Incremented before the callback, so the first pull after a search
							// asks for page 2.
							pageindex++;
							listener.onFooterRefresh(pageindex);
						}
					}
				});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onGridItemClick(position);
			}
		});
	}

	/**
	 * Shows the results list and hides the keyword area; showWords only reveals the grid and hides
	 * nothing.
	 */
	public void showList() {
		applist.setVisibility(View.VISIBLE);
		lin_word.setVisibility(View.GONE);
	}

	public void showWords() {
		grid.setVisibility(View.VISIBLE);
	}
	public void setCount(int count){
		adaptercount = count;
	}
	public void setIsEnd(boolean bl) {
		this.isEnd = bl;
	}

	public void setListSelection() {
		applist.setSelection(firstVisibleItem);
	}
	public void rsetListSelection() {
		applist.setSelection(0);
	}
	public void hidePulltorefresh() {
		pullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Disables footer pulls when the last visible row is count-1 and count is non-zero. For
	 * example, count 15 with row 14 visible disables them and toasts "no more data". A count of 0
	 * re-enables them.
	 */
	public void needHideFooter(int count) {
		Log.e(TAG, "list:"+applist.getLastVisiblePosition()+"count:"+count);
		if (applist.getLastVisiblePosition() == (count - 1) && count!=0) {
			pullToRefreshView.setOnFooterRefreshAble(false);
			Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
		} else {
			pullToRefreshView.setOnFooterRefreshAble(true);
		}

	}

	/**
	 * Returns paging to a fresh search; the search button calls it before onSearch, so onSearch
	 * always receives page 1.
	 */
	public void resetSearchData() {
		pageindex = 1;
		firstVisibleItem = 0;
		isEnd = false;
		pullToRefreshView.setOnFooterRefreshAble(true);
	}

	/**
	 * Created on the first showProgressDialog call and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	public void setAppListAdapter(BaseAdapter adapter) {
		if (applist != null)
			applist.setAdapter(adapter);
	}

	public void setGridAdapter(BaseAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setKeyword(String keywords) {
		keyword.setText(keywords);
		// Puts the cursor after the last character of the new text.
		keyword.setSelection(keyword.getText().toString().length());
	}

	public void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(keyword.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no listener set, every click is ignored, including clearing the text.
			if (listener != null)
				switch (v.getId()) {
				case R.id.cancel:
					InputMethodManager inputMethodManager = (InputMethodManager) MicrolifeApplication
							.getInstance().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							keyword.getWindowToken(), 0);
					// Clearing the text fires afterTextChanged's empty branch, which restores the
					// keyword area and calls onWordClear.
					keyword.setText("");
					break;
				case R.id.btn_search:
					// A blank or whitespace-only keyword only shows a toast; no search is
					// requested.
					if (TextUtils.isEmpty(keyword.getText().toString().trim())) {
						Toast.makeText(getContext(), "请输入有效的关键字",
								Toast.LENGTH_SHORT).show();
					} else {
						resetSearchData();
						listener.onSearch(keyword.getText().toString().trim(),
								pageindex);
					}
					break;
				case R.id.btn_back:
					listener.onBack();
					break;
				}
		}
	};

	public void showProgressDialog(String message) {
		// The first call creates and shows the dialog with the message as its title; later calls
		// change the title and show it again.
		if (progressDialog == null)
			progressDialog = ProgressDialog.show(getContext(), message,
					"正在加载数据...");
		else {
			progressDialog.setTitle(message);
			progressDialog.show();
		}
		// Reapplied on every call, so a back press can always dismiss the dialog.
		progressDialog.setCancelable(true);
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void setAppSearchViewListener(AppSearchViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks through which the view hands every user action to its host.
	 */
	public interface AppSearchViewListener {

		void onGridItemClick(int position);

		void onItemClick(int position);

		/**
		 * pageIndex is 1 for a new search; onFooterRefresh carries the later pages.
		 */
		void onSearch(String keywords, int pageIndex);

		void onBack();

		void onWordClear();

		void onFooterRefresh(int pageIndex);

	}
}
