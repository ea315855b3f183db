/*
 * Settings screen of the personal center. It links to the about, feedback, disclaimer and
 * new-feature pages and offers an update check. onCreate sets the layout and passes onCreate on to
 * the VersionUpdate download task when one exists. initView then finds each row and attaches the
 * single mClickListener, which dispatches on the view id.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.main.AboutActivity;
import com.garvinex.locoso.revise.android.ui.main.DisclaimerActivity;
import com.garvinex.locoso.revise.android.ui.main.MainMenuFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.main.VersionUpdate;
import com.garvinex.locoso.revise.android.ui.main.aboutus.WelcActivity;

/**
 * 个人中心-设置
 *
 */
public class Setting extends BaseActivity {
	private RelativeLayout aboutRL, feedbackRL, disclaimerRL, featureRL, updateRL;
	private TextView backTV,titleTV;
	/**
	 * Built as a field initializer with this activity, before onCreate runs. The same instance
	 * serves the download-task check in onCreate and the update row.
	 */
	private VersionUpdate versionUpdate = new VersionUpdate(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// Only a non-null task receives onCreate; when there is no task, this step is skipped.
		if (versionUpdate.getDownLoadTask() != null) {
			versionUpdate.getDownLoadTask().onCreate();
		}
		initView();			
	}
	/**
	 * Must run after setContentView, since every findViewById here reads views from
	 * setting_layout.
	 */
	private void initView(){		
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(mClickListener);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("设置");		
		aboutRL = (RelativeLayout) findViewById(R.id.about_person_center);
		feedbackRL = (RelativeLayout) findViewById(R.id.feedback_person_center);
		disclaimerRL = (RelativeLayout) findViewById(R.id.disclaimer_person_center);
		featureRL = (RelativeLayout) findViewById(R.id.new_feature_person_center);
		updateRL = (RelativeLayout) findViewById(R.id.update_person_center);
		aboutRL.setOnClickListener(mClickListener);
		feedbackRL.setOnClickListener(mClickListener);
		disclaimerRL.setOnClickListener(mClickListener);
		featureRL.setOnClickListener(mClickListener);
		updateRL.setOnClickListener(mClickListener);
	}
	
	/**
	 * Each row opens its own activity without finishing this one, so back returns to settings. The
	 * update row instead calls checkForUpdate, and backTV closes the screen.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.about_person_center:
				Intent i1 = new Intent(Setting.this, AboutActivity.class);
				startActivity(i1);
				break;
			case R.id.feedback_person_center:
				Intent i2 = new Intent(Setting.this, MainMenuFeedbackActivity.class);
				startActivity(i2);
				break;
			case R.id.disclaimer_person_center:
				startActivity(new Intent(Setting.this, DisclaimerActivity.class));
				break;
			case R.id.new_feature_person_center:
				Intent i4 = new Intent(Setting.this, WelcActivity.class);
				startActivity(i4);
				break;
			case R.id.update_person_center:
				versionUpdate.checkForUpdate(Setting.this, true, true);
				break;
			case R.id.backTV:
				finish();
				break;
			}
		}
	};
	
}
