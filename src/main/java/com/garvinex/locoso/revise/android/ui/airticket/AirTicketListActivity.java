/*
 * Runs the special-fare ticket screen. onCreate requests the full list once, and the listener
 * stores it in allList and collects the distinct start and arrival cities behind an all-cities
 * label at index 0. Filtering then happens locally: the city dialogs and the exchange button
 * update startCity, arriveCity and their indexes, and then filterResult rebuilds the shown list.
 * showNoData switches between the list and the tips view.
 */
package com.garvinex.locoso.revise.android.ui.airticket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;

import java.util.ArrayList;
import java.util.List;

public class AirTicketListActivity extends BaseActivity implements
		View.OnClickListener {
	ListView listView;
	AirTicketAdapter adapter;
	AirTicketController airTicketController;
	Button btnStart, btnArrive;
	List<String> startStrings = new ArrayList<String>();
	List<String> arriveStrings = new ArrayList<String>();
	List<AirTicketInfo> allList;
	AirTicketFilterDialogAdapter airTicketFilterDialogAdapter;
	ImageButton exchangeBtn;
	AlertDialog.Builder builder = null;
	String startCity;
	String arriveCity;
	int startIndex = 0;
	int arriveIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airticket_list);
		listView = (ListView) findViewById(R.id.at_listview);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.airticket_list_footview, null);
		// The footer is added as not selectable. The list stays hidden until the first result
		// decides between showing rows and the tips view.
		listView.addFooterView(layout, null, false);
		listView.setVisibility(View.INVISIBLE);
		btnStart = (Button) findViewById(R.id.startCity);
		btnArrive = (Button) findViewById(R.id.arriveCity);
		exchangeBtn = (ImageButton) findViewById(R.id.exchange);
		((TextView) findViewById(R.id.title_view)).setText("特价机票");
		adapter = new AirTicketAdapter();
		listView.setAdapter(adapter);
		adapter.setOnOrderClick(new AirTicketAdapter.OrderCallback() {

			@Override
			public void orderClick() {
				call_118114("118114");
			}
		});
		airTicketController = new AirTicketController();
		airTicketController.setOnAirTicketListResultListener(airTicketListResultListener);
		airTicketFilterDialogAdapter = new AirTicketFilterDialogAdapter();
		// The starting filters come from the buttons' layout text. That text must equal the
		// all-cities label for the first filter to show every ticket.
		startCity = btnStart.getText().toString();
		arriveCity = btnArrive.getText().toString();
		btnStart.setOnClickListener(this);
		btnArrive.setOnClickListener(this);
		exchangeBtn.setOnClickListener(this);
		findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.call118114).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		startStrings.add("全部城市");
		arriveStrings.add("全部城市");
		getData();
	}

	/**
	 * Needs allList to be set. With both cities at the all-cities label, every ticket is shown.
	 * With only one at the label, just the other end is matched: for example, start at the label
	 * and arrival X keeps tickets whose getEnd() is X. Otherwise both ends must match. An empty
	 * result leaves the adapter's previous rows in place and shows the tips view.
	 */
	private void filterResult() {
		List<AirTicketInfo> showList = new ArrayList<AirTicketInfo>();
		for (AirTicketInfo info : allList) {
			if(startCity.equals("全部城市")||arriveCity.equals("全部城市")){
				if (startCity.equals("全部城市")&&arriveCity.equals("全部城市"))
					showList = allList;
				else if(startCity.equals("全部城市")){
					if (info.getEnd().equals(arriveCity))
						showList.add(info);
				}else if(arriveCity.equals("全部城市")){
					if (info.getStart().equals(startCity))
						showList.add(info);
				}
			}else{
				if (info.getStart().equals(startCity)
						&& info.getEnd().equals(arriveCity))
					showList.add(info);
			}
		}
		if (showList.size() > 0) {
			adapter.setData(showList);
			showNoData(false);
		} else {
			showMyToast("没有找到特价机票");
			showNoData(true);
		}
	}

	private void showFilterDialog(int selIndex, String title, final int type,
			List<String> list) {
		// A list holding only the label means no tickets were loaded, so no dialog opens. This
		// also stops filterResult from running before allList is set.
		if (list == null || list.size() == 1)
			return;
		airTicketFilterDialogAdapter.setData(list);
		builder = new AlertDialog.Builder(AirTicketListActivity.this);
		builder.setSingleChoiceItems(airTicketFilterDialogAdapter, selIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == 0) {
							startIndex = which;
							startCity = startStrings.get(which);
						} else {
							arriveIndex = which;
							arriveCity = arriveStrings.get(which);
						}
						filterResult();
						btnStart.setText(startCity);
						btnArrive.setText(arriveCity);
						dialog.dismiss();
					}
				});
		builder.setTitle(title);
		builder.create().show();
	}

	
	AirTicketController.OnAirTicketListResultListener airTicketListResultListener=new AirTicketController.OnAirTicketListResultListener() {
		
		@Override
		public void onSuccess(List<AirTicketInfo> list) {
			// contains keeps each city once, in order of first appearance, so dialog positions
			// index these lists directly.
			for (AirTicketInfo info : list) {
				if (!startStrings.contains(info.getStart()))
					startStrings.add(info.getStart());
				if (!arriveStrings.contains(info.getEnd()))
					arriveStrings.add(info.getEnd());
			}
			hideProgressDialog();
			// Stored before the size check, so later filtering works on an empty result too.
			allList = list;
			if (list.size() > 0) {
				showNoData(false);
				adapter.setData(list);
			} else {
				showMyToast("没有找到特价机票");
				showNoData(true);
			}
		}
		@Override
		public void onError() {
			hideProgressDialog();
			showMyToast("获取数据失败");
			showNoData(true);
		}
		
	};
	
	private void getData() {
		showProgressDialog("正在加载,请稍候");
		findViewById(R.id.line).setVisibility(View.GONE);
		AirTicketSearchInfo airTicketSearchInfo=new AirTicketSearchInfo();
		airTicketSearchInfo.setStart("");
		airTicketSearchInfo.setEnd("");
		airTicketSearchInfo.setPageIndex("1");
		// The request carries no cities, so narrowing by city is left to filterResult.
		airTicketSearchInfo.setPageSize("0");
		airTicketController.getAirTicketList(airTicketSearchInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			findViewById(R.id.advlayout).setVisibility(View.GONE);
			break;
		case R.id.startCity:
			showFilterDialog(startIndex, "选择出发城市", 0, startStrings);
			break;
		case R.id.exchange:
			// Swaps via the labels, then rereads both fields so fields and labels agree; the
			// stored dialog indexes follow the swapped cities and the list is refiltered.
			btnStart.setText(arriveCity);
			btnArrive.setText(startCity);
			startCity = btnStart.getText().toString();
			arriveCity = btnArrive.getText().toString();
			// indexOf gives -1 when the city is absent from the other list, and a checked position
			// of -1 opens the dialog with nothing selected.
			startIndex = startStrings.indexOf(startCity);
			arriveIndex = arriveStrings.indexOf(arriveCity);
			// allList stays null until the first successful response, so a swap before then only
			// changes the labels.
			if (allList != null)
				filterResult();
			LogUtil.v("startcity", startCity);
			LogUtil.v("arrivecity", arriveCity);
			break;
		case R.id.arriveCity:
			showFilterDialog(arriveIndex, "选择到达城市", 1, arriveStrings);
			break;
		case R.id.call118114:
			call_118114("118114");
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			// Text, link and title come from this activity's launch extras. A missing extra is
			// appended as the text null.
			String txt = "我在114本地搜上发现："
					+ getIntent().getStringExtra("title") + ",更多详情："
					+ getIntent().getStringExtra("param_wap_url") + " 电子黄页。";
			Intent i1 = new Intent();
			i1.setClass(this, ShareAllGird.class);
			i1.putExtra("share_txt", txt);
			i1.putExtra("share_url", getIntent().getStringExtra("param_wap_url"));
			i1.putExtra("share_title",
					getIntent().getStringExtra("title"));
			startActivity(i1);
			break;
		default:
			break;
		}
	}

	private void call_118114(String num) {
		Intent localIntent = new Intent();
		// Only the exact number "118114" is called directly. Any other number only opens the
		// dialer.
		if (num.equals("118114")) {
			localIntent.setAction("android.intent.action.CALL");
		} else
			localIntent.setAction("android.intent.action.DIAL");

		localIntent.setData(Uri.parse("tel:" + num));
		startActivity(localIntent);
	}

	private void showNoData(Boolean flag) {
		if (flag) {
			findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_tips).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Also reveals the divider that getData hid before loading.
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
	}

}
