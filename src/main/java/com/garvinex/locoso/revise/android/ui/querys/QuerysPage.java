/*
 * Runs a search screen that looks up businesses as the user types and keeps a saved history of
 * past picks. Each text change first lists history entries whose names contain the typed text,
 * then posts a 500 ms delayed task; if no newer change cancels it, a background SearchTaskThread
 * calls the search API. That thread reports back only through mHandler messages, which rebuild the
 * result adapter on the main thread with history matches first. QuerysController loads saved
 * history (delivered as GET_HIS_* messages) and saves picked items. Tapping a row or pressing
 * search saves the choice and opens either a company list or a shop detail page.
 */
package com.garvinex.locoso.revise.android.ui.querys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.CityListActivity;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.querys.adapter.QuerysResultListAdapter;
import com.garvinex.locoso.revise.android.ui.querys.util.ParseResult;
import com.garvinex.locoso.revise.android.ui.querys.util.QuerysController;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.view.QuerysVoiceSearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerysPage extends BaseActivity {

	private ViewHolder mView;
	private MicrolifeAPIV1 mApi;
	private QuerysController mController;
	/**
	 * hisBeans holds the whole saved history from the controller, historyBeans the part of it
	 * matching the current text (at most 3), and tempBeans the single item handed to saveHistory.
	 */
	private java.util.List<BeanSearchCompanyListItem> hisBeans,tempBeans,historyBeans;
	private QuerysResultListAdapter qAdapter, hAdapter;

	private String city = "";
	private String cityId = "",areaCode = "", show = "";
	/**
	 * Debounce delay in milliseconds: a search starts only after the text has stayed unchanged
	 * this long.
	 */
	private int delaytime = 500;// 搜索文字变化，延迟搜索

	private String queryStr = "";
	private int curPage = 1;
	/**
	 * Stays 1 until onDestroy sets it to 0; a search thread that finishes after that posts nothing
	 * to the handler.
	 */
	private int mainThreaRunning = 1;// 记录主线程是否运行
	/**
	 * Set to 1 before each navigation to a company list or shop detail page.
	 */
	private int pageFlag = 0;// 是否跳入经营单位列表页未标识
	private SearchTaskThread searchTaskThread;
	private DelayTaskRunnable task;
	private MicrolifeApplication microlifeApplication;

	// 获取成功
	private static final int GET_RESULT_SUCCED = 11;
	// 获取失败
	private static final int GET_RESULT_FAIL = 12;
	// 获取异常
	private static final int GET_RESULT_ERROR = 13;
	// JSON解析异常
	private static final int GET_RESULT_EXECEPTION = 14;
	// 上拉获取更多数据成功
	private static final int GET_RESULT_SUCCED_MORE = 15;
	//获取保存数据成功
	private static final int GET_HIS_SUCCEED = 22;
	//获取保存数据失败
	private static final int GET_HIS_FAIL = 23;
    private boolean needShowInput = false;
	/**
	 * Every list and view update for search and history results goes through this handler, so
	 * adapters are only touched on the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_RESULT_SUCCED :
					// Success keeps the list only when results are non-empty and queryStr is still
					// set; beforeTextChanged nulls queryStr, so a reply that arrives while the
					// text is being edited is not shown.
					List<BeanSearchCompanyListItem> results = (List<BeanSearchCompanyListItem>) msg.obj;
					if (queryStr != null && results != null
							&& results.size() != 0) {
						// The adapter is rebuilt with history matches first; for example 2
						// matching history rows plus 10 results give 12 rows.
						qAdapter.clearData();
						qAdapter.addData(historyBeans);
						qAdapter.addData(results);
						mView.setViewChange(1);
						mView.lvShowHistory.scrollTo(0, 0);
					} else {
						// An empty reply shows the no-result text only when nothing, not even a
						// history match, is already listed.
						if (qAdapter.getCount() == 0) {
							mView.setViewChange(2);
						}
					}
					mView.proSech.setVisibility(View.INVISIBLE);
					break;
				case GET_RESULT_FAIL:// 获取失败
					if (qAdapter.getCount() == 0) {
						mView.setViewChange(2);
					}
					mView.proSech.setVisibility(View.INVISIBLE);
					break;
				// Unlike the first two cases, the error and JSON-parse cases leave the progress
				// bar as it is.
				case GET_RESULT_ERROR:// 自定义错误
					if (qAdapter.getCount() == 0) {
						mView.setViewChange(2);
					}
					break;
				case GET_RESULT_EXECEPTION:// JSON解析错误
					if (qAdapter.getCount() == 0) {
						mView.setViewChange(2);
					}
					break;
				case GET_RESULT_SUCCED_MORE:
					// Page-2-and-later replies rebuild the list from history matches plus the new
					// rows instead of appending to the earlier results.
					List<BeanSearchCompanyListItem> adds = (List<BeanSearchCompanyListItem>) msg.obj;
					if (queryStr != null && adds != null && adds.size() != 0) {
						qAdapter.clearData();
						qAdapter.addData(historyBeans);
						qAdapter.addData(adds);
					} else {
                     showToast("没有更多了");
					}
					mView.proSech.setVisibility(View.INVISIBLE);
					break;
				case GET_HIS_SUCCEED:
					// Sent by QuerysController after it loads saved history; a non-empty list is
					// kept in hisBeans for later filtering in showHis.
					List<BeanSearchCompanyListItem> historys = (List<BeanSearchCompanyListItem>) msg.obj;
					if (historys != null && historys.size() != 0) {
						hisBeans = historys;
						mView.setHistoryView(1);
						hAdapter.setData(historys);
					} else {
						mView.setHistoryView(0);
					}
					break;
				case GET_HIS_FAIL:
					// With no saved history, the info image is shown in place of the history
					// panel.
					mView.setHistoryView(0);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = new MicrolifeAPIV1();
		microlifeApplication = ((MicrolifeApplication) getApplication());
		// The controller gets the handler so it can report saved-history loads as GET_HIS_*
		// messages.
		mController = new QuerysController(this, mHandler);
		// city, cityId, areaCode and show each stay empty strings when the starting intent lacks
		// that extra.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
      if (bundle.containsKey("city")) {
				city = getIntent().getStringExtra("city");
			}
			if (bundle.containsKey("cityId")) {
				cityId = getIntent().getStringExtra("cityId");
			}
			if (bundle.containsKey("areaCode")) {
				areaCode = getIntent().getStringExtra("areaCode");
			}
			if (bundle.containsKey("show")) {
				show = getIntent().getStringExtra("show");
			}
		}
		tempBeans = new ArrayList<>();
		historyBeans = new ArrayList<>();
		qAdapter = new QuerysResultListAdapter(this);
		hAdapter = new QuerysResultListAdapter(this);
		mView = new ViewHolder(this);
		// Shows the starting city, cut to 4 characters, before any city is picked.
		mView.initViewData(city);
		mView.setOnClickListener(mClickListener);
		mView.setOnItemClickListener(itemClickListener);
		// Both lists get a listener that returns false, so touches still reach their normal
		// scrolling and clicks.
		mView.lvShowHistory.setOnTouchListener(onTouchListener);
		mView.lvQueryResult.setOnTouchListener(onTouchListener);
		mView.addTextChangedListener(watcher);
		mView.setQAdapter(qAdapter);
		mView.setHAdapter(hAdapter);
		// The content view is set before history loading and focus requests so those act on
		// attached views.
		setContentView(mView.getView());
		mController.getSavedData();
		// "edit" focuses the text field and "voice" opens the voice dialog; any other value does
		// neither.
		showInputView(show);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts a network search on a fresh thread; the curPage argument is unused here because the
	 * thread reads the field directly.
	 */
	private void getData(String key, int curPage) {
		Log.e("key", key + "");
		// Keys longer than 20 characters only get a toast; no search runs and the progress bar is
		// not shown.
		if (key.length() > 20) {
			showMyToastShort("搜索字数限制20字!");
			return;
		} else {
			mView.proSech.setVisibility(View.VISIBLE);
		}
		// The earlier thread cannot be interrupted mid-request; stopping it only keeps it from
		// posting its result, so an out-of-date reply is dropped.
		if (searchTaskThread != null) {
			searchTaskThread.stopTask();
			searchTaskThread = null;
		}
		searchTaskThread = new SearchTaskThread();
		searchTaskThread.startTask(key);
	}

	/**
	 * Replaces any pending delayed search with a new one for key, so only the last text within the
	 * delay window reaches getData.
	 */
	private void searchRunnableTask(String key) {
		// Clearing keys as well as removing the callback covers a runnable that has already been
		// dequeued and is about to run.
		if (task != null) {
			task.stopTask();
			mHandler.removeCallbacks(task);
		}
		Log.e("key", key + "");
		task = new DelayTaskRunnable(key);
		mHandler.postDelayed(task, delaytime);
	}
	// 实现一个延时器
	private class DelayTaskRunnable implements Runnable {
		/**
		 * Null once stopTask is called, which makes run skip the search.
		 */
		private String keys;

		public DelayTaskRunnable(String key) {
			this.keys = key;
		}

		public void setKeys(String key) {
			this.keys = key;
		}

		public void stopTask() {
			keys = null;
		}

		/**
		 * Runs on the main thread via mHandler; getData then moves the network call onto a
		 * SearchTaskThread.
		 */
		public void run() {
			if (!TextUtils.isEmpty(keys)) {
				getData(keys, curPage);
			}
		}
	}

	/**
	 * 本地搜索多线程
	 *
	 *
	 * */
	private class SearchTaskThread extends Thread {
		/**
		 * Cleared by stopTask from the main thread; checked before the request and again before
		 * each message is sent.
		 */
		private boolean isRunning = true;
		private String key = null;

		public void stopTask() {
			this.isRunning = false;
			Log.e("任务", "任务用终止");
		}

		/**
		 * 启动
		 *
		 *
		 * */
		public void startTask(String queryStr) {
			// An empty key never starts the thread, so the object is created but run never
			// executes.
			if (!TextUtils.isEmpty(queryStr)) {
				this.key = queryStr;
				this.start();
				Log.e("任务", "任务执行");
			}
		}

		@Override
		public void run() {
			if (isRunning) {
				// The city passed to the API keeps at most its first 2 characters, e.g. a
				// 4-character name becomes its first 2; this overwrites the shared city field, so
				// later intents also carry the shortened name.
				if (city.length() > 2) {
					city = city.substring(0, 2);
				}
				// Blocking HTTP call made off the main thread; the returned text is a JSON object
				// carrying a "status" field.
				String ret = mApi.getSearchCompanyListDataByHttp(
						"", "", city, curPage, "", "", key, "",
						"", "", "2", "10", "", "");

				if (mainThreaRunning == 1) {
					// An empty reply counts as failure only when the task is still live; a stopped
					// task falls through to parsing, where an empty string throws and is checked
					// again there.
					if (TextUtils.isEmpty(ret) && isRunning) {
						mHandler.sendEmptyMessage(GET_RESULT_FAIL);
					} else {
						try {
							// Only status "1" is parsed into results; a missing or other status is
							// sent as GET_RESULT_ERROR.
							String statu = getResultState(ret);
							if ("1".equals(statu)) {
								List<BeanSearchCompanyListItem> results = ParseResult.parse(
												1, ret);
								Message message = mHandler.obtainMessage();
								message.obj = results;
								// curPage 1 is sent as a fresh result set; any other page is sent
								// as GET_RESULT_SUCCED_MORE.
								if (("1".equals("" + curPage))) {
									message.what = GET_RESULT_SUCCED;
								} else {
									message.what = GET_RESULT_SUCCED_MORE;
								}
								if (isRunning) {
									mHandler.sendMessage(message);
								}
							} else {
								if (isRunning) {
									mHandler.sendEmptyMessage(GET_RESULT_ERROR);
								}
							}
							Log.e("任务111", "任务用  状态 = " + isRunning);
						} catch (JSONException e) {
							if (isRunning) {
								mHandler.sendEmptyMessage(GET_RESULT_EXECEPTION);
							}
						}
					}
				}
			}
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.backTV:
					QuerysPage.this.finish();
					break;
				// Each category button builds a bundle whose title and category name are the same
				// fixed label and hands it to transtQueryResult.
				case R.id.bt_1:
					Bundle bundle1 = new Bundle();
					bundle1.putString("title", "美食");
					bundle1.putString("categoryName", "美食");
					transtQueryResult(bundle1);
					break;
				case R.id.bt_2:
					Bundle bundle2 = new Bundle();
					bundle2.putString("title", "酒店");
					bundle2.putString("categoryName", "酒店");
					transtQueryResult(bundle2);
					break;
				case R.id.bt_3:
					Bundle bundle3 = new Bundle();
					bundle3.putString("categoryName", "娱乐");
					bundle3.putString("title", "娱乐");
					transtQueryResult(bundle3);
					break;
				case R.id.bt_4:
					Bundle bundle4 = new Bundle();
					bundle4.putString("categoryName", "门票");
					bundle4.putString("title", "门票");
					transtQueryResult(bundle4);
					break;
				// Clearing asks for confirmation first; only the positive button touches history.
				case R.id.delete_img:
					show_Dialog("提示", "是否清空历史?", "确定", "取消",
							new DialogButtonClickCallback() {
								@Override
								public void positiveButtonClick() {
                                    needShowInput = false;
									if (hisBeans != null && hisBeans.size() > 0) {
										hisBeans.clear();
									}
									// Clearing the application's stored history string as well as
									// the in-memory list keeps the cleared history from coming
									// back on the next getSavedData.
									microlifeApplication.setQueryHistory("");
									hAdapter.setData(new ArrayList<BeanSearchCompanyListItem>());
									mView.setHistoryView(0);
								}

								@Override
								public void negativeButtonClick() {

								}
							});
					break;


                // Opens the city picker with request code 50; onActivityResult handles that code.
                case R.id.areaSelectTV:
					{
						needShowInput = false;
						Intent intent = new Intent(QuerysPage.this,
								CityListActivity.class);
						intent.putExtra("from", 1);
						startActivityForResult(intent,
								50);

					}
					break;
			default:
				break;
			}
		};
	};

	/**
	 * Shared by the history list and the result list, so the row object is read from whichever
	 * adapter the clicked list uses.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {
			Log.i("MicroLife", "add queryResult");
			BeanSearchCompanyListItem clickBean = (BeanSearchCompanyListItem) parent
					.getAdapter().getItem(position);
			// tempBeans is reset so saveHistory gets just the clicked item.
			if (tempBeans != null && tempBeans.size() > 0) {
				tempBeans.clear();
			}
			tempBeans.add(0, clickBean);
			Log.i("MicroLife", "tempBean size = " + tempBeans.size());
			mController.saveHistory(tempBeans);
			final String beanId = clickBean.getId();
			pageFlag = 1;
			// Id "-1" marks a keyword entry made by onSearch; it reopens the company list for that
			// keyword, while any other id opens that shop's detail page.
			if ("-1".equals(beanId)) {//点击搜索关键字，进入经营单位列表
				Intent intentr = new Intent(QuerysPage.this,
						CompanyListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", clickBean.getName());
				bundle.putString("cityName", city);
				bundle.putString("cityId", cityId);
				bundle.putString("areaCode", areaCode);
				intentr.putExtras(bundle);
				startActivity(intentr);
			} else {
				Intent tIntent = new Intent(QuerysPage.this,
						ShopDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CompanyDetail", beanId);
				bundle.putString("Name", clickBean.getName());
				bundle.putString("Address", clickBean.getAddress());
				// The phone number comes from the row view with tag "num", not from the bean, so
				// the row layout must contain such a TextView.
				TextView num = (TextView) view.findViewWithTag("num");
				bundle.putString("Tel",""+num.getText().toString());
				tIntent.putExtras(bundle);
				startActivity(tIntent);
			}
		}
	};

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	/**
	 * Called once from onCreate with the "show" extra.
	 */
	private void showInputView(String show){
		if("edit".equals(show)){
          needShowInput = true;
			mView.inputView.textContent.requestFocus();
		}else if("voice".equals(show)){
           mView.inputView.initVoiceDialog();
		}
	}

	/**
	 * 返回JSON数组状态码
	 *
	 *
	 * */
	private String getResultState(String content) throws JSONException {

		JSONObject jsonRoot = null;
		String status = null;
		// Null content gives a null status without parsing, and a missing or JSON-null "status"
		// also yields null; invalid JSON throws JSONException to the caller.
		if (content != null) {
			jsonRoot = new JSONObject(content);

			if (jsonRoot != null) {
				// status 返回状态码
				if (!jsonRoot.isNull("status")) {
					status = jsonRoot.getString("status");
				}
			}

		}

		return status;
	}

	private void transtQueryResult(Bundle bundle) {
	}

	/**
	 * Ties typing to search: each edit cancels the running search, then either resets the screen
	 * or filters history and schedules a delayed search.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Runs before every edit, so a reply from the old text arrives with queryStr null and
			// a stopped thread and is ignored.
			historyBeans.clear();
			queryStr = null;
			if (searchTaskThread != null) {
				searchTaskThread.stopTask();
			}
		}

		// Hides progress and empties results, then branches on whether the field is now empty.
		public void afterTextChanged(Editable s) {
			mView.proSech.setVisibility(View.GONE);
			qAdapter.clearData();
			String keys = s.toString();
			Log.e("after_key", keys + "   " + "len = " + keys.length());
			// An empty field cancels the pending delayed search and stops the thread, then shows
			// the default panel, which reloads saved history.
			if (keys != null && keys.length() == 0) {
				if (task != null) {
					task.stopTask();
					mHandler.removeCallbacks(task);
				}
				mView.setViewChange(0);
				queryStr = null;
				if (searchTaskThread != null) {
					searchTaskThread.stopTask();
				}
			} else {
				// New text always restarts from page 1, and history matches are listed at once,
				// before the delayed network search.
				curPage = 1;
				queryStr = keys;
				showHis();
				searchRunnableTask(keys);
			}
		}
	};


	// 历史中Filter包许条件
	private void showHis() {
		// Rebuilds historyBeans from hisBeans by substring match on the name against queryStr.
		historyBeans.clear();
		qAdapter.clearData();
		if (hisBeans == null || hisBeans.size() == 0) {
			return;
		} else {
			for (int i = 0; i < hisBeans.size(); i++) {
				BeanSearchCompanyListItem sBean = hisBeans.get(i);
				String sname = sBean.getName();
				if (!TextUtils.isEmpty(sname) && !TextUtils.isEmpty(queryStr)
						&& sname.contains(queryStr)) {
					historyBeans.add(sBean);
				}
			}
			// With no history matches the result list is left empty and its visibility unchanged
			// until the network reply.
			if (historyBeans == null || historyBeans.size() == 0) {
				return;
			} else {
				// Only the first 3 matches in history order are kept; for example, with saved
				// names "coffee bar", "tea", "coffee shop", "coffee cart", "coffee house" and text
				// "coffee", four match and the first three are listed.
				if (historyBeans.size() > 3) {
					historyBeans = historyBeans.subList(0, 3);
				}
				mView.setViewChange(1);
				qAdapter.addData(historyBeans);
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	protected void onDestroy() {
		// Marks the screen as gone before clearing lists, so a search thread still running skips
		// its handler messages.
		mainThreaRunning = 0;
		if (hisBeans != null && hisBeans.size() > 0) {
			hisBeans.clear();
		}
		if (historyBeans != null && historyBeans.size() > 0) {
			historyBeans.clear();
		}
		if (tempBeans != null && tempBeans.size() > 0) {
			tempBeans.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the city picker, changes
		// nothing.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
				case 50:
					{
						city = bundle.getString("cityName");
						// The label shows at most 4 characters, e.g. a 6-character city name shows
						// its first 4, while city keeps the full name for later searches.
						if(city.length()>4){
							mView.areaSelectTV.setText(city.substring(0, 4));
						}else{
							mView.areaSelectTV.setText(city);
						}
						cityId = bundle.getString("cityId");
						// Requests sort categories for the new city id; both callbacks have empty
						// bodies, so the reply is not used.
						YNLocosoAPI.getInstance().getSortCategorie(
								cityId,
								new Response.Listener<SortCategorie>() {
									@Override
									public void onResponse(
											SortCategorie sortCategorie) {
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
									}
								});
					}
					break;
			}
		}
	}
	/**
	 * Holds every view of the inflated layout and offers methods that switch which panels are
	 * visible; the outer activity reaches its fields directly.
	 */
	public class ViewHolder {

	    Context context;
	    View view;
		TextView backTV, titleTV ,areaSelectTV;// 页面头部
		EditText etTitle;
		ProgressBar proSech;
		ImageView imInfo;// 无历史记录时，显示热门和提示
		LinearLayout llForShow;// 显示热门和提示
		RelativeLayout rlHistoty;// 有历史时包
		ImageView ivDeleteHis;// 清空历史
		TextView tvNull;// 无匹配结果时显示文字
		Button bt1, bt2, bt3, bt4, btMore;// 四个分类按钮，和更多按钮
		ListView lvShowHistory,lvQueryResult;// 显示历史列表，匹配结果列表
		QuerysVoiceSearchEditText inputView;

		public ViewHolder(Context context){
			this.context = context;
			// Inflated with no parent; the activity attaches it through setContentView(getView()).
			view = LayoutInflater.from(context).inflate(R.layout.querys_main_layout, null);
			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText("搜索");
			areaSelectTV = (TextView) view.findViewById(R.id.areaSelectTV);
			areaSelectTV.setVisibility(View.VISIBLE);
			etTitle = (EditText) view.findViewById(R.id.voice_search_edit);
			proSech = (ProgressBar) view
					.findViewById(R.id.search_pro);
			imInfo = (ImageView) view
					.findViewById(R.id.querys_img_info);
			llForShow = (LinearLayout) view
					.findViewById(R.id.ll_forshow);
			rlHistoty = (RelativeLayout) view
					.findViewById(R.id.querys_rl_history);
			ivDeleteHis = (ImageView) view
					.findViewById(R.id.delete_img);
			tvNull = (TextView) view.findViewById(R.id.querys_result_null);
			bt1 = (Button) view.findViewById(R.id.bt_1);
			bt2 = (Button) view.findViewById(R.id.bt_2);
			bt3 = (Button) view.findViewById(R.id.bt_3);
			bt4 = (Button) view.findViewById(R.id.bt_4);
			btMore = (Button) view.findViewById(R.id.bt_more);
			lvShowHistory = (ListView) view.findViewById(R.id.querys_history_list);
			lvQueryResult = (ListView) view.findViewById(R.id.querys_result_list);
			inputView = (QuerysVoiceSearchEditText) view.findViewById(R.id.title_view);
			// The search-button callback of the custom input view is the activity's listener,
			// which runs onSearch.
			inputView.setQuerysVoiceSearchEditTextCallback(listener);
		}

		public View getView(){
			return view;
		}

		public void initViewData(String city){
			if(!TextUtils.isEmpty(city)){
				if(city.length()>4){
					areaSelectTV.setText(city.substring(0,4));
				}else{
					areaSelectTV.setText(city);
				}
			}
		}

		/**
		 * 显示布局切换
		 * flag: 0  显示热门搜索
		 *		 1  显示搜索联想
		 *		 2  显示无结果
		 */

		public void setViewChange(int flag){
			// The three flags are mutually exclusive: exactly one of the default panel, the result
			// list and the no-result text is visible; any other flag changes nothing.
			if(flag == 1){
				llForShow.setVisibility(View.GONE);
				lvQueryResult.setVisibility(View.VISIBLE);
				tvNull.setVisibility(View.GONE);
			}else if(flag == 2){
				llForShow.setVisibility(View.GONE);
				lvQueryResult.setVisibility(View.GONE);
				tvNull.setVisibility(View.VISIBLE);
			}else if(flag == 0){
				llForShow.setVisibility(View.VISIBLE);
				lvQueryResult.setVisibility(View.GONE);
				tvNull.setVisibility(View.GONE);
				// Returning to the default panel reloads saved history through the outer
				// activity's controller, which answers with a GET_HIS_* message.
				mController.getSavedData();
			}
		}

		/**
		 * 显示热点搜索历史
		 * flag: 0 显示 提示
		 *		    1 显示 搜索历史记录
		 */
		public void setHistoryView(int flag){
			// Flags other than 0 and 1 leave both views unchanged.
			if(flag == 1){
				imInfo.setVisibility(View.GONE);
				rlHistoty.setVisibility(View.VISIBLE);
			}else if(flag == 0){
				imInfo.setVisibility(View.VISIBLE);
				rlHistoty.setVisibility(View.GONE);
			}
		}

		/**
		 * 显示输入框
		 * flag: 0 显示 热点
		 *	             1 显示 输入框
		 */
		public void setSearchView(int flag){
			// Hides the city label while the input is active and shows it again for flag 0.
			if(flag == 1){
				areaSelectTV.setVisibility(View.GONE);
			}else if(flag == 0){
				areaSelectTV.setVisibility(View.VISIBLE);
			}
		}

		public void setOnClickListener(View.OnClickListener listener){
			backTV.setOnClickListener(listener);
			areaSelectTV.setOnClickListener(listener);
			ivDeleteHis.setOnClickListener(listener);
			bt1.setOnClickListener(listener);
			bt2.setOnClickListener(listener);
			bt3.setOnClickListener(listener);
			bt4.setOnClickListener(listener);
			// The more button and the text field also get this listener, but onClick has no case
			// for their ids, so their clicks reach the default branch.
			btMore.setOnClickListener(listener);
			etTitle.setOnClickListener(listener);
		}

		/**
		 * Both lists share one item listener, which reads the clicked row from the list's own
		 * adapter.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
			lvQueryResult.setOnItemClickListener(itemClickListener);
			lvShowHistory.setOnItemClickListener(itemClickListener);
		}

		public void addTextChangedListener(TextWatcher watcher){
			etTitle.addTextChangedListener(watcher);
		}

		public void setQAdapter(BaseAdapter adapter){
			lvQueryResult.setAdapter(adapter);
		}

		public void setScrollListener(AbsListView.OnScrollListener scrollListener){
			lvQueryResult.setOnScrollListener(scrollListener);
		}

		public void setHAdapter(BaseAdapter adapter){
			lvShowHistory.setAdapter(adapter);
		}
	}

	/**
	 * Handles the input view's search action: saves the typed text as a keyword entry in history
	 * and opens the company list for it.
	 */
	private QuerysVoiceSearchEditText.QuerysVoiceSearchEditTextCallback listener = new QuerysVoiceSearchEditText.QuerysVoiceSearchEditTextCallback(){//搜索映射
		@Override
		public void onSearch() {
			// queryStr is null right after an edit starts and after clearing, so searching is
			// refused until afterTextChanged has stored non-empty text.
			if(TextUtils.isEmpty(queryStr))
			{
				showMyToastShort("请输入关键字!");
				return ;
			}else
			{
				if(queryStr.length()>20)
				{
					showMyToastShort("搜索字数限制20字!");
					return ;
				}
                needShowInput = false;
				if (!TextUtils.isEmpty(queryStr)) {
					BeanSearchCompanyListItem keyBean = new BeanSearchCompanyListItem();
					keyBean.setName(queryStr);
					// Id "-1" lets a later tap on this history row be treated as a keyword and
					// routed to the company list rather than a shop page.
					keyBean.setId("-1");
					if (tempBeans != null && tempBeans.size() > 0) {
						tempBeans.clear();
					}
					tempBeans.add(0, keyBean);
					Log.i("MicroLife", "tempBean size = " + tempBeans.size());
					mController.saveHistory(tempBeans);
				}
				pageFlag = 1;
				Intent intentr = new Intent(QuerysPage.this,
						CompanyListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", queryStr);
				bundle.putString("cityName", city);
				bundle.putString("cityId", cityId);
				// Unlike a tap on a keyword history row, this launch also passes type 2 to the
				// company list.
				bundle.putInt("type",2);
				bundle.putString("areaCode", areaCode);
				intentr.putExtras(bundle);
				startActivity(intentr);
			}
		}
	};

}
