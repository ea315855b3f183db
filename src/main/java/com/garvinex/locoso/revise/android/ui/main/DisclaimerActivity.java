/*
 * Displays a fixed disclaimer screen. onCreate inflates its layout, shows the title bar's back
 * label and title, sets the title text, and makes the back label finish the activity; no other
 * input is handled.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

/**
 * 免责声明Activity
 */
public class DisclaimerActivity extends BaseActivity {
	
	Button back;
	private TextView backTV;
	private TextView titleTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper_disclaimer);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("免责声明");
	}
}
