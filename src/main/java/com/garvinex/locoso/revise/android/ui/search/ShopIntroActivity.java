/*
 * Screen that shows a shop's full introduction, taken from the "intro" Intent extra, under a fixed
 * title with a back label that closes it.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

public class ShopIntroActivity extends BaseActivity {

	private TextView backTV, titleTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopdetail_intro);

		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		// Back simply finishes the activity, returning to whichever screen started it.
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopIntroActivity.this.finish();
			}
		});

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("更多精彩");

		((TextView) findViewById(R.id.intro_tv)).setText(getIntent()
				.getStringExtra("intro"));
	}
}
