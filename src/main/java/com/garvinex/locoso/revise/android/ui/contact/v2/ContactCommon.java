/*
 * Lists common phone numbers from CommonExpandableListAdapter in an expandable list and dials a
 * tapped child number at once. onCreate loads the layout, then initView binds the adapter and the
 * child-click listener, so the list works only after both steps have run.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.contact.adapter.CommonExpandableListAdapter;

/**
 * 常用电话
 */
public class ContactCommon extends BaseActivity {
	ExpandableListView commonList;
	private CommonExpandableListAdapter exAdapet;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_common_layout);
		initView();
	}

	private void initView() {
		commonList = (ExpandableListView) findViewById(R.id.expandableListView);

		exAdapet = new CommonExpandableListAdapter(this);
		commonList.setAdapter(exAdapet);
		
		commonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The number is the child item's toString(), so whatever the adapter returns for
				// that group and child position is dialed unchanged, spaces or other characters
				// included.
				String phoneNum = exAdapet.getChild(groupPosition, childPosition).toString();// 电话号码
				Uri uri = Uri.parse("tel:" + phoneNum);
				Intent intentp = new Intent();  
				// ACTION_CALL places the call without first showing the dialer, which requires the
				// call-phone permission.
				intentp.setAction(Intent.ACTION_CALL);  
				intentp.setData(uri);  
				startActivity(intentp);				
				// Returning false leaves the click marked as unhandled by this listener.
				return false;
			}
		});
	}

	private void initData() {
		new Thread() {
			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {

					}
				});

			}
		}.start();
	}
}
