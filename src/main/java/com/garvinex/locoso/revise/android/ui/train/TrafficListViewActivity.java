/*
 * Shows a list of trains passed in from the previous screen and lets the user switch between its
 * go and back lists and open one train's details. onCreate reads a serialized
 * LifeTrafficListCollection from the intent extras and shows its go list first. A toggle swaps the
 * adapter's list between the go and back lists. Tapping a row stores its train id, shows a
 * progress dialog and asks the controller for that train. handleMessage then opens
 * TrafficListDetailActivity with the returned details, or shows a toast when the reply is null.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TrafficListViewActivity extends BaseActivity implements Handler.Callback {
	private TextView backTV,titleTV;
	private View lifeTrafficListView;
	private ListView trainList;
	private ToggleButton rightToggleBtn;
	private LifeTrafficListCollection collection;
	private LifeTrafficListAdapter lifeTrafficListAdapter;
	private LifeTrafficViewController lifeTrafficViewController;
	/**
	 * Set on each row tap and read back in handleMessage, so the detail screen is labelled with
	 * the id of the row most recently tapped.
	 */
	private String trainId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lifeTrafficListView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.life_traffic_listview, null);
		setContentView(lifeTrafficListView);
		Bundle bundle = getIntent().getExtras();
		trainList = (ListView) lifeTrafficListView.findViewById(R.id.life_traffic_listview);
		// A zero cache color hint is transparent, so the list does not paint a solid background
		// behind rows while scrolling.
		trainList.setCacheColorHint(0);
		lifeTrafficViewController = new LifeTrafficViewController(this, this);
		trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes whichever list the adapter currently holds, so it follows
				// the toggle's go or back choice.
				trainId = lifeTrafficListAdapter.getItem(position).getTrainId();
				showProgressDialog("正在获取数据");
				lifeTrafficViewController.getTrafficByTrainNumber(trainId);
			}
		});
		backTV = (TextView) lifeTrafficListView.findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrafficListViewActivity.this.onBackPressed();
			}
		});
		titleTV = (TextView) lifeTrafficListView.findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("火车");
		rightToggleBtn=(ToggleButton) lifeTrafficListView.findViewById(R.id.rightToggleBtn);
		rightToggleBtn.setVisibility(View.VISIBLE);
		rightToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the go list and unchecked shows the back list; the listener only
				// fires on a change, so the first list shown is the one set when the adapter is
				// built below.
				if(isChecked){
					lifeTrafficListAdapter.setLifeTrafficList(collection.getGoLifeTrafficList());
					lifeTrafficListAdapter.notifyDataSetChanged();
				}else{
					lifeTrafficListAdapter.setLifeTrafficList(collection.getBackLifeTrafficList());
					lifeTrafficListAdapter.notifyDataSetChanged();
				}
			}
		});
		// The adapter below needs this collection, and so does the toggle listener, which reads it
		// only when the user flips the toggle after onCreate.
		collection = (LifeTrafficListCollection) bundle.getSerializable("trafficlist");
		lifeTrafficListAdapter = new LifeTrafficListAdapter(this, collection.getGoLifeTrafficList());
		trainList.setAdapter(lifeTrafficListAdapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// For this case the payload is a list of LifeTrafficDetailmModel, or null when nothing was
		// found.
		case 3:
			@SuppressWarnings("unchecked")
			List<LifeTrafficDetailmModel> lists = (List<LifeTrafficDetailmModel>) msg.obj;
			if (lists != null) {
				hideProgressDialog();
				Intent intent = new Intent(this, TrafficListDetailActivity.class);
				// The detail list is wrapped as the single element of a new raw ArrayList, so the
				// "trafficdetail" extra holds one entry: the whole list.
				ArrayList list = new ArrayList();
				list.add(lists);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("trafficdetail", list);
				bundle.putString("trainId", trainId);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				hideProgressDialog();
				Toast.makeText(this, "未找到相关车次", Toast.LENGTH_LONG).show();
			}
			break;
		// Any other message only closes the progress dialog so it does not stay on screen.
		default:
			hideProgressDialog();

		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
