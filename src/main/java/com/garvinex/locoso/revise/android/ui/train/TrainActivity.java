/*
 * Search screen with two tabs: one searches for trains from a departure station to an arrival
 * station, the other searches by train number. onCreate builds the TabHost with custom tab
 * indicators and content layouts, then init wires the buttons and fills the three text fields from
 * the "train" SharedPreferences. onClick checks the fields and hides the keyboard. It then shows a
 * progress dialog, calls the controller and saves all three fields. handleMessage opens
 * TrafficListViewActivity when a message with what 2 carries a LifeTrafficListCollection. It opens
 * TrafficListDetailActivity when a message with what 3 carries a detail list, and a null payload
 * in either case shows a toast.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活交通
 */
public class TrainActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {
	private TextView backTV, titleTV;
	private View lifeTrafficView;
	private TabHost mTabHost;
	private EditText sPoint,ePoint,trainNumberEdit;
	/**
	 * Keys in the TRAIN preferences file; saveView writes them and init reads them back.
	 */
	private static final String SPOINT = "sPoint";
	private static final String EPOINT = "ePoint";
	private static final String TRAINNUMBEREDIT = "trainNumberEdit";
	private static final String TRAIN = "train";
	private LifeTrafficViewController lifeTrafficViewController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		lifeTrafficView = (LinearLayout) inflater.inflate(
				R.layout.activity_traffic, null);
		setContentView(lifeTrafficView);
		mTabHost = (TabHost) lifeTrafficView
				.findViewById(R.id.life_traffic_tabhost);
		// setup() must run before addTab when the TabHost is not hosted by a TabActivity.
		mTabHost.setup();

		// Each inflate yields a separate view, needed because one view cannot be the indicator of
		// two tabs.
		View tab1 = inflater.inflate(R.layout.tabhost_tab_train, null);
		TextView tab1TV = (TextView) tab1.findViewById(R.id.tab_tv);
		tab1TV.setText("站站查询");
		View tab2 = inflater.inflate(R.layout.tabhost_tab_train, null);
		TextView tab2TV = (TextView) tab2.findViewById(R.id.tab_tv);
		tab2TV.setText("车次查询");

		// Both content layouts go into the tab content frame so that setContent can find their ids
		// when the tabs are added.
		inflater.inflate(R.layout.life_traffic_tab1, mTabHost.getTabContentView());
		inflater.inflate(R.layout.life_traffic_tab2, mTabHost.getTabContentView());

		mTabHost.addTab(mTabHost.newTabSpec("tab_test1").setIndicator(tab1).setContent(R.id.life_traffic_LinearLayout01));
		mTabHost.addTab(mTabHost.newTabSpec("tab_test2").setIndicator(tab2).setContent(R.id.life_traffic_LinearLayout02));
		// init runs after the tabs exist because it looks up the buttons and text fields inside
		// the tab content.
		init();
	}

	private void init() {
		lifeTrafficViewController = new LifeTrafficViewController(this, this);

		Button zzSearch = (Button) mTabHost.findViewById(R.id.life_traffic_LinearLayout01_search);// 站站查询
		Button tNumberSearch = (Button) mTabHost.findViewById(R.id.life_traffic_LinearLayout02_search);// 车次查询

		backTV = (TextView) lifeTrafficView.findViewById(R.id.backTV);// ＜
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		titleTV = (TextView) lifeTrafficView.findViewById(R.id.titleTV);// 中
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("火车");

		zzSearch.setOnClickListener(this);
		tNumberSearch.setOnClickListener(this);

		// Mode 0 is MODE_PRIVATE. A key that was never saved returns null, and setText(null) shows
		// an empty field.
		final SharedPreferences rateOut = getSharedPreferences(TRAIN, 0);
		String strS = rateOut.getString(SPOINT, null);
		sPoint = (EditText) mTabHost.findViewById(R.id.life_traffic_LinearLayout01_fa);
		sPoint.setText(strS);
		String strE = rateOut.getString(EPOINT, null);
		ePoint = (EditText) mTabHost.findViewById(R.id.life_traffic_LinearLayout01_dao);
		ePoint.setText(strE);
		String strT = rateOut.getString(TRAINNUMBEREDIT, null);
		trainNumberEdit = (EditText) mTabHost.findViewById(R.id.life_traffic_LinearLayout02_number);
		trainNumberEdit.setText(strT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTV:
			// The keyboard is closed for all three fields because any of them, on either tab, may
			// hold focus.
			Util.closeInput(this, sPoint);
			Util.closeInput(this, ePoint);
			Util.closeInput(this, trainNumberEdit);
			this.onBackPressed();
			break;
		case R.id.life_traffic_LinearLayout01_search:
			String trainstations = sPoint.getText().toString().trim();
			String trainstatione = ePoint.getText().toString().trim();
			// Both stations must be non-empty after trimming; otherwise only a toast is shown and
			// no request is sent.
			if("".equals(trainstations)||"".equals(trainstatione)){
				Toast.makeText(this, "请输入出发站名和目的站名", Toast.LENGTH_LONG).show();
			}else{
				Util.closeInput(this, sPoint);
				Util.closeInput(this, ePoint);
				Util.closeInput(this, trainNumberEdit);
				showProgressDialog("正在获取数据");
				lifeTrafficViewController.getTrafficPointByPoint(trainstations, trainstatione);
				// The fields are saved only after a request is sent. All three are written,
				// including the other tab's field, so the next visit restores them.
				saveView();
			}
			break;
		case R.id.life_traffic_LinearLayout02_search:
			String trainNumber = trainNumberEdit.getText().toString().trim();
			if ("".equals(trainNumber)) {
				Toast.makeText(this, "请输入车次号", Toast.LENGTH_LONG).show();
			} else {
				Util.closeInput(this, sPoint);
				Util.closeInput(this, ePoint);
				Util.closeInput(this, trainNumberEdit);
				showProgressDialog("正在获取数据");
				lifeTrafficViewController.getTrafficByTrainNumber(trainNumber);
				saveView();
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Payload for this case is a LifeTrafficListCollection, or null when no trains matched.
		case 2:
			LifeTrafficListCollection collection = (LifeTrafficListCollection) msg.obj;
			if (collection != null) {
				hideProgressDialog();
				Intent intent = new Intent(this, TrafficListViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("trafficlist", collection);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				hideProgressDialog();
				Toast.makeText(this, "未找到相关列车", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			@SuppressWarnings("unchecked")
			List<LifeTrafficDetailmModel> lists = (List<LifeTrafficDetailmModel>) msg.obj;
			if (lists != null) {
				hideProgressDialog();
				Intent intent = new Intent(this, TrafficListDetailActivity.class);
				// The detail list becomes the single element of a raw ArrayList, so the
				// "trafficdetail" extra holds one entry: the whole list.
				ArrayList list = new ArrayList();
				list.add(lists);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("trafficdetail", list);
				// The id is read from the number field when the reply is handled, not taken from
				// the value that was sent with the request.
				bundle.putString("trainId", trainNumberEdit.getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				hideProgressDialog();
				Toast.makeText(this, "未找到相关车次", Toast.LENGTH_LONG).show();
			}
			break;
		// Any other message only closes the progress dialog.
		default:
			hideProgressDialog();

		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	/**
	 * Stores the trimmed text of all three fields. commit() writes synchronously and returns a
	 * success flag, which is not checked here.
	 */
	private void saveView(){
		SharedPreferences settings = getSharedPreferences(TRAIN, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SPOINT, sPoint.getText().toString().trim());
		editor.putString(EPOINT, ePoint.getText().toString().trim());
		editor.putString(TRAINNUMBEREDIT, trainNumberEdit.getText().toString().trim());
		editor.commit();
	}
}
