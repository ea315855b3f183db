/*
 * Shows every review for one company in a list, merging two fetches into one sorted list. onCreate
 * reads the intent extras, builds the ViewHolder and adapter, then starts both requests. Each
 * callback appends to the shared listAll and sets its own flag. mergeData acts only once both
 * flags are set, and then sorts the list and hands it to the adapter. A result code of 10 from
 * CommentActivity clears the list and runs both fetches again, and the Back key closes the image
 * overlay before it leaves the screen.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.ReviewBean;
import com.garvinex.locoso.revise.android.json.ParseDzData;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.querys.mode.QueryBean;
import com.garvinex.locoso.revise.android.ui.search.comment.CommentActivity;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMore extends BaseActivity {

	/**
	 * Built in onCreate before setContentView; it owns the inflated layout and every view the
	 * activity touches.
	 */
	private ViewHolder mView;
	private MicrolifeAPIV1 mApi;
	private ShopCommentListAdapter rAdapter;
	/**
	 * Holds the "entry" extra; the value "myShop" hides the rightTV button, so no new review can
	 * be started from this screen.
	 */
	private String myShop;

	/**
	 * companyId keys the local fetch and is forwarded to CommentActivity; an empty dzId makes
	 * getDzData skip its request.
	 */
	String companyId = "";
	String titel = "";
	String dzId = "";
	/**
	 * A two-way join: each fetch sets its own flag, mergeData waits for both, and reloadData sets
	 * both back to false.
	 */
	private Boolean localReturned = false;
	private Boolean dzReturned    = false;

	/**
	 * Stays 0 when the intent has no "grade" extra; it is only passed on to CommentActivity.
	 */
	float grade = 0.0f;
	/**
	 * Shared by both callbacks and filled in whatever order the replies arrive, so the sort in
	 * mergeData alone decides display order.
	 */
	private List<ReviewBean> listAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = new MicrolifeAPIV1();
		
		Intent intent = getIntent();
		// Missing extras leave the field defaults, "" for strings and 0 for grade.
		if (intent.hasExtra("companyId")) {
			companyId = intent.getExtras().getString("companyId");
			LogUtil.i("MicroLife","companyId = "+companyId);
		}
		if (intent.hasExtra("companyId")) {
			companyId = intent.getExtras().getString("companyId");
		}
		if (intent.hasExtra("dzId")) {
			dzId = intent.getExtras().getString("dzId");
		}
		if (intent.hasExtra("titel")) {
			titel = intent.getExtras().getString("titel");
		}
		if (intent.hasExtra("grade")) {
			grade = intent.getExtras().getFloat("grade");
		}
		if (intent.hasExtra("entry")) {
			myShop = intent.getExtras().getString("entry");
		}
		rAdapter = new ShopCommentListAdapter(CommentMore.this);
		// Image taps in a list row open a FullScreenImageView over the R.id.comment_more view.
		rAdapter.setCallBack(new ShopCommentListAdapter.CommentCallBack() {
			
			@Override
			public void showFullScreenImage(String url) {
				FullScreenImageView fullScreenImageView = new FullScreenImageView();
				fullScreenImageView.show(CommentMore.this, url, findViewById(R.id.comment_more));
			}
		});
		mView = new ViewHolder(CommentMore.this);
		if("myShop".equals(myShop)) {
			mView.titleTV.setText("评论");
			mView.rightTV.setVisibility(View.GONE);
		}
		mView.setOnClickListener(mClickListener);
		mView.setAdapter(rAdapter);
		setContentView(mView.getView());
		// An alpha of 200 out of 255 leaves the overlay background partly see-through.
		mView.frame.getBackground().setAlpha(200); // 设置背景透明度
		// Tapping the overlay hides it, as the Back key does in onKeyDown.
		mView.frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mView.frame.setVisibility(View.GONE);
			}
		});
		// Must exist before the two fetches start, since their callbacks append to it.
		listAll = new ArrayList<ReviewBean>();
		//获取本地数据
		getData();
		//获取大众点评数据
		getDzData();
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTV:
				finish();
				break;
			// Request code 1; onActivityResult checks only the result code, so any request
			// returning 10 triggers a reload.
			case R.id.rightTV:
				Intent intent = new Intent(CommentMore.this,
						CommentActivity.class);
					// 用于评论是否成功返回判断
					intent.putExtra("companyid", companyId);
					intent.putExtra("grade", grade);
					startActivityForResult(intent, 1);

				break;
			default:
				break;
			}

		}
	};

	/**
	 * Casts the tapped item to QueryBean and opens ShopDetailActivity with that item's id.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.i("MicroLife", "add");
			QueryBean clickBean = (QueryBean) parent.getAdapter().getItem(position);
			Intent tIntent = new Intent(CommentMore.this,
					ShopDetailActivity.class);
			tIntent.putExtra("CompanyDetail", clickBean.getId());
			startActivity(tIntent);
		}
	};

	/**
	 * Shows the progress dialog, then requests comments for companyId. Both the exception and the
	 * completion paths set localReturned and call mergeData, so the dialog is hidden even when
	 * this fetch fails.
	 */
	private void getData() {
		showProgressDialog("获取数据");
		mApi.getComment("", "3", "", "net", companyId,
				new HttpRequestCompletedListener() {
					@Override
					public void httprequestException(
							HttpResponseResultModel arg0) {
						localReturned = true;
						mergeData();
					}

					@Override
					public void httprequestCompleted(
							HttpResponseResultModel httpResponseResultModel,
							boolean arg1) {
						// A null or unsuccessful response, or an empty body, adds nothing but
						// still counts as returned.
						if (httpResponseResultModel != null
								&& httpResponseResultModel.isIsSucess()) {
							String result = httpResponseResultModel.getResult();
							Log.v("result", result);
							if (!TextUtils.isEmpty(result)) {
								List<ReviewBean> results = ParseDzData
										.parseResult(result);
								listAll.addAll(results);
							}
						}
						localReturned = true;
						mergeData();
					}
				});
	}

	private void getDzData() {
		Log.v("..", String.valueOf(dzId));
		// A null or blank dzId, for example "  ", sends no request; the flag is set at once, so
		// mergeData waits only on the local fetch.
		if(dzId != null && !"".equals(dzId.trim())) {
			mApi.getDzComment(dzId, new HttpRequestCompletedListener() {
				@Override
				public void httprequestException(HttpResponseResultModel arg0) {
					dzReturned = true;
					mergeData();
				}
				
				@Override
				public void httprequestCompleted(
						HttpResponseResultModel httpResponseResultModel,
						boolean arg1) {
					if (httpResponseResultModel != null
							&& httpResponseResultModel.isIsSucess()) {
						String result = httpResponseResultModel.getResult();
						if (!TextUtils.isEmpty(result)) {
							List<ReviewBean> results = ParseDzData.parseResult(result);
							listAll.addAll(results);
						}
					}
					Log.v("dz", "returned");
					dzReturned = true;
					mergeData();
				}
			});
		} else {
			dzReturned = true;
			mergeData();
		}
	}

	/**
	 * Each fetch calls this when it ends, and the first call finds one flag still false and does
	 * nothing. The second call hides the dialog, then sorts listAll with DateCompare and shows it,
	 * or shows a toast when the list is empty.
	 */
	private void mergeData() {
		if(dzReturned&&localReturned) {
			hideProgressDialog();
			if (listAll != null && listAll.size() > 0) {
				DateCompare compare = new DateCompare();
				Collections.sort(listAll, compare);
				rAdapter.setData(listAll);
			} else {
				showToast("没有相关数据");
			}
		}
	}

	/**
	 * The flags must be reset before refetching; otherwise the first reply would pass the join in
	 * mergeData and show a partial list.
	 */
	private void reloadData(){
		listAll.clear();
		dzReturned    = false;
		localReturned = false;
		getData();
		getDzData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The positive button opens PersonBangding; the negative button only dismisses the dialog.
	 */
	private void showLoginDialog(String content) {
		AlertDialog alert = null;
		alert = new AlertDialog.Builder(CommentMore.this)
				.setTitle("提示")
				.setMessage(content)
				.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(CommentMore.this,
										PersonBangding.class);
								startActivity(intent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
		alert.show();
	}


	/**
	 * Returns the root "status" value as a string. It returns null when result is null or the key
	 * is absent or JSON null, and throws JSONException on malformed text.
	 */
	private String getResultState(String result) throws JSONException {
		String resultState = null;
		if (result != null) {
			JSONObject jsonRoot = new JSONObject(result);
			if (jsonRoot != null) {
				if (!jsonRoot.isNull("status")) {
					resultState = jsonRoot.getString("status");
				}
			}
		}
		return resultState;
	}
	/**
	 * Back hides the image overlay when it is showing, and otherwise finishes the screen. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mView.frame.getVisibility() == View.VISIBLE) {
				mView.frame.setVisibility(View.GONE);
				return true;
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes result code 10 on to whichever activity started this screen, then refetches both
		// sources.
		if (resultCode == 10) {
			setResult(10);
			reloadData();
		}
	};

	/**
	 * Inflates comment_more_layout without a parent. initView runs in the constructor, so
	 * setOnClickListener and setAdapter can rely on the looked-up views.
	 */
	public class ViewHolder {
		View view;
		Context context;
		TextView backTV;
		TextView titleTV;
		TextView rightTV;
		ListView lvList;
		ImageView imageView;
		FrameLayout frame;

		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(
					R.layout.comment_more_layout, null);
			initView();
		}

		public View getView() {
			return view;
		}

		private void initView() {
			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			// Default header text; onCreate may hide rightTV afterwards.
			titleTV.setText("评论");
			rightTV = (TextView) view.findViewById(R.id.rightTV);
			rightTV.setVisibility(View.VISIBLE);
			rightTV.setText("点评");

			lvList = (ListView) view.findViewById(R.id.querys_result_list);

			// 大图展示
			imageView = (ImageView) view
					.findViewById(R.id.shop_detail_main_layout_image);
			// onKeyDown and the overlay tap handler both test this frame's visibility to decide
			// whether the image overlay is open.
			frame = (FrameLayout) view
					.findViewById(R.id.shop_detail_main_layout_show_image);
		}

		/**
		 * initViewData and setViewData have empty bodies, so calling them changes nothing.
		 */
		public void initViewData(String title) {
		}

		public void setViewData(String title) {
		}

		/**
		 * Both header buttons share one listener, which tells them apart by view id.
		 */
		public void setOnClickListener(View.OnClickListener mClickListener) {
			backTV.setOnClickListener(mClickListener);
			rightTV.setOnClickListener(mClickListener);
		}

		public void setAdapter(BaseAdapter adapter) {
			lvList.setAdapter(adapter);
		}
	}
}
