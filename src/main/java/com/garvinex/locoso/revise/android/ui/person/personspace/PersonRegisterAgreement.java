/*
 * Shows the member service agreement: a titled page whose text is read from the "treaty" asset
 * through ReadAssets, and whose back view closes the screen.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.util.ReadAssets;

public class PersonRegisterAgreement extends BaseActivity {
	private TextView titleTV,backTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_register_agreement);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("114本地搜会员服务协议");
		TextView tvAgreement = (TextView) findViewById(R.id.tv_show_agreement);
		
		// Read synchronously in onCreate and shown as plain text.
		String details = new ReadAssets().readAssetsDataV2(this, "treaty");
		tvAgreement.setText(details);
	}
	
}
