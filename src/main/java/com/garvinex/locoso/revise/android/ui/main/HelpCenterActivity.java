/*
 * Shows the static help_center layout; its center_back_home_page control just finishes the
 * activity, returning to whatever screen opened it.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

public class HelpCenterActivity extends BaseActivity{
	Button back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center);
		findViewById(R.id.center_back_home_page).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				HelpCenterActivity.this.finish();
			}
		});
	}
}
