/*
 * Screen that lists nearby categories and offers shortcut buttons. onCreate sets the layout and
 * defers init by 100 ms. init reads the coordinates, wires the clicks, shows a progress dialog and
 * starts GetAllCategories. The callback of that request builds the CategoryListAdapter. The
 * shortcuts and the search box open NearSearchActivity or NearInputActivity with the coordinates
 * and fixed category or status extras.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.util.List;

public class CategoryNearbyActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog progressDialog;

	/**
	 * A new dialog is created when none exists or the current one is hidden; otherwise the showing
	 * dialog is retitled. Any exception is swallowed, so a failure here leaves no dialog but does
	 * not stop the screen.
	 */
	@Override
	public void showProgressDialog(String info) {
		try {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(this, info, "请等待...");
			} else {
				progressDialog.setTitle(info);
				progressDialog.show();
			}
			progressDialog.setCancelable(true);
		} catch (Exception e) {
		}

	}

	@Override
	public void showProgressDialog() {
		showProgressDialog("数据获取中");
	}

	double lat;
	double lng;
	EditText searchBtn;
	LinearLayout back_bt;
	Button cateBtn;
	Button couponBtn;
	Button groupbuyBtn;
	Button travelBtn;
	TextView mapBtn;
	ListView categoryList;
	CategoryListAdapter adapter;
	/**
	 * Set only by the categories callback; loadingComplete checks it because adapter is null until
	 * that callback runs.
	 */
	private boolean categroiesReturned = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.category_nearby);
		// init runs on the main thread 100 ms after onCreate. Until then no click listeners are
		// set and the view fields are null.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				init();
			}
		}, 100);
	}

	protected void init() {
		// With no extras, or missing keys, lat and lng stay 0.0.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			lat = bd.getDouble("GLAT", 0);
			lng = bd.getDouble("GLNG", 0);

		}
		categoryList = (ListView) findViewById(R.id.categorylist);
		searchBtn = (EditText) findViewById(R.id.main_voice_search);
		back_bt = (LinearLayout) findViewById(R.id.back_layout);
		cateBtn = (Button) findViewById(R.id.button_mshi);
		couponBtn = (Button) findViewById(R.id.button_tuangou);
		groupbuyBtn = (Button) findViewById(R.id.button_ticket);
		travelBtn = (Button) findViewById(R.id.button_hotel);
		mapBtn = (TextView) findViewById(R.id.btn_map);
		findViewById(R.id.voice_search_image).setOnClickListener(this);
		cateBtn.setOnClickListener(this);
		couponBtn.setOnClickListener(this);
		groupbuyBtn.setOnClickListener(this);
		travelBtn.setOnClickListener(this);
		back_bt.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// TYPE_NULL keeps the soft keyboard from opening, so a tap only reaches onClick, which
		// opens NearInputActivity.
		searchBtn.setInputType(InputType.TYPE_NULL);
		mapBtn.setOnClickListener(this);
		// The dialog is shown first so that getCategories hands the live dialog to
		// GetAllCategories.
		showProgressDialog();
		getCategories();

	}

	public void getCategories() {
		new GetAllCategories(progressDialog, this, new CommonCallBack() {

			@Override
			public void callback(Object t) {
				// Unchecked cast: the object passed to the callback must be a List of
				// BeanSearchMainAll.
				List<BeanSearchMainAll> list = (List<BeanSearchMainAll>) t;
				adapter = new CategoryListAdapter(CategoryNearbyActivity.this,
						list, lat, lng);
				categoryList.setAdapter(adapter);
				categroiesReturned = true;
				loadingComplete();
			}
		});
	}

	/**
	 * Pushes the current coordinates to the adapter. It does nothing before the categories arrive.
	 */
	public void loadingComplete() {
		if (categroiesReturned) {
			adapter.setlocation(lat, lng);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adds the coordinates to the caller's bundle and then launches NearSearchActivity with it.
	 */
	private void startActivityWithBundle(Bundle bundle) {
		Intent intent = new Intent(CategoryNearbyActivity.this,
				NearSearchActivity.class);
		bundle.putDouble("GLAT", lat);
		bundle.putDouble("GLNG", lng);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
		switch (v.getId()) {
		// The voice icon opens NearInputActivity with an empty bundle and no coordinates, unlike
		// the search box below.
		case R.id.voice_search_image:
			Intent intent = new Intent(CategoryNearbyActivity.this,
					NearInputActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id.button_mshi:
			extras.putString("categoryId", "1");
			startActivityWithBundle(extras);

			break;
		// The group-buy button sends status "2" and a title rather than a categoryId.
		case R.id.button_tuangou:
			extras.putString("status", "2");
			extras.putString("title", "团购");
			startActivityWithBundle(extras);
			break;
		case R.id.button_ticket:
			extras.putString("categoryId", "2");
			startActivityWithBundle(extras);
			break;
		case R.id.button_hotel:
			extras.putString("categoryId", "8");
			startActivityWithBundle(extras);
			break;
		case R.id.main_voice_search:
			Intent searchIntent = new Intent(CategoryNearbyActivity.this,
					NearInputActivity.class);
			extras.putDouble("GLAT", lat);
			extras.putDouble("GLNG", lng);
			searchIntent.putExtras(extras);
			startActivity(searchIntent);
			break;
		case R.id.back_layout:finish();break;
		// Opens NearSearchActivity with no extras at all.
		case R.id.btn_map:
			startActivity(new Intent(CategoryNearbyActivity.this,
					NearSearchActivity.class));
			break;
		}

	}
}
