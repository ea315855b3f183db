/*
 * Shows a fixed contact screen. onCreate inflates the layout, makes the back label finish the
 * screen, and fills the title, version and contact text views with fixed strings. Tapping the
 * address row builds a company detail bean with fixed coordinates, name, address and phone. It
 * copies those fields into a Bundle under the keys GLAT, GLNG, NAME, ADDRESS and PHONE and opens
 * CompanyMapActivity with it. A separate helper opens a mail composer for a given address.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.company.CompanyMapActivity;

/**
 * 关于我们Activity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	Button back;
	DB_Data db_Data;
	private TextView backTV;
	private TextView titleTV;
	private TextView versionTV;
	
	private View addressLY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper_contactus);
		db_Data = new DB_Data(this);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		// The back label only closes this activity and returns to whatever opened it.
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("关于我们");
		
		versionTV = (TextView) findViewById(R.id.versionTV);
		TextView help = (TextView) findViewById(R.id.help_text);
		// The version text comes from the version_name string resource, so it follows whatever the
		// build puts there.
		versionTV.setText("当前版本   "
				+ getString(R.string.version_name));
		help.setText("客服：4000000000或114转8");
		TextView web_text = (TextView) findViewById(R.id.web_text);
		web_text.setText("http://www.company.example");
		TextView telepone_t = (TextView) findViewById(R.id.telephone_text);
		telepone_t.setText("http://m.company.example");
		TextView emailTV = (TextView) findViewById(R.id.email_text);
		emailTV.setText("service@mail.example");
		TextView adress_text = (TextView) findViewById(R.id.adress_text);
		adress_text.setText("地址：示例市示例区示例路1号");
		addressLY = findViewById(R.id.addressLY);
		// The activity itself is the listener, so onClick's switch on the view id decides what the
		// row does.
		addressLY.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		
		// Only the address row is registered with this listener, so every other id falls through
		// to the empty default branch.
		switch (v.getId()) {
		
		case R.id.addressLY://定位
			
			// The bean only carries the values; they are read straight back out into the Bundle
			// below.
			BeanCompanyDetailInfo beanCompanyDetailInfo = new BeanCompanyDetailInfo();//详情页面对象
			beanCompanyDetailInfo.setgLat(25.03944492);
			beanCompanyDetailInfo.setgLng(102.65611053);
			beanCompanyDetailInfo.setName("示例公司");
			beanCompanyDetailInfo.setAddress("示例市示例区示例路1号");
			beanCompanyDetailInfo.setTel("4000000000");
			Intent intent = new Intent(this, CompanyMapActivity.class);
			
			Bundle bundle = new Bundle();
			// The extra keys are plain strings, so whatever reads them must use exactly the same
			// spelling.
			bundle.putDouble("GLAT", beanCompanyDetailInfo.getgLat());
			bundle.putDouble("GLNG", beanCompanyDetailInfo.getgLng());
			bundle.putString("NAME", beanCompanyDetailInfo.getName());
			bundle.putString("ADDRESS", beanCompanyDetailInfo.getAddress());
			bundle.putString("PHONE", beanCompanyDetailInfo.getTel());
			bundle.putString("locationActivity", "Detail");
			intent.putExtras(bundle);
			
			startActivity(intent);

			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 发送邮件
	 * @param email
	 */
	protected void mailShare(String email) {
		// The address is appended to a mailto: URI and sent with ACTION_SENDTO, so only apps that
		// handle mailto links are offered; the subject and body start empty.
		Uri uri = Uri.parse("mailto:" + email);
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(emailIntent);
	}
}
