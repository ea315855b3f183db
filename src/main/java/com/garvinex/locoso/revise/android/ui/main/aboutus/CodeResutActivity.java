/*
 * Shows a scanned QR string and opens it straight away in the matching in-app screen. The same
 * routing runs again when the publish row is tapped. startShopDetails picks the target by looking
 * at the string, as explained there.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;

import java.util.HashMap;
import java.util.Map;

public class CodeResutActivity extends BaseActivity{

	private TextView code_result;
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_result_layout);
		code_result=(TextView) findViewById(R.id.code_result);
		// The url comes from AboutUsActivity's scan result and may be null, and both entry points
		// show a toast in that case.
		url=getIntent().getStringExtra("url");
		code_result.setText(url);
		findViewById(R.id.ly_publish).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(url!=null){
					startShopDetails(url);
				}else{
					Toast.makeText(CodeResutActivity.this, "无效的网址", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(url!=null){
			startShopDetails(url);
		}else{
			Toast.makeText(this, "无效的网址", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startShopDetails(String url) {
		if (url != null) {
			Uri uri=Uri.parse(url);
			// A link with the custom "wo116114" scheme goes to the system with ACTION_VIEW, so any
			// app registered for that scheme handles it.
			if(uri.getScheme()!=null&&"wo116114".equals(uri.getScheme())){
				Intent it  = new Intent(Intent.ACTION_VIEW,uri); 
				startActivity(it);
			}else{	
			if(url!=null){
				String temp_url=url.replace("http://", "").trim().replace("https://", "").trim();
				// Each of the two known host prefixes is removed and the remainder is sent as the
				// company key. The first host passes it as entTel and the second as idStr, and
				// each returns early.
				if(temp_url.startsWith("short-link.example/")){
					temp_url = temp_url.replace("short-link.example/", "").trim();
					Map<String, String> modes = new HashMap<String, String>();
					modes.put("key", "company");
					modes.put("entTel", temp_url + "");
					Mode_Manger.startModesActivity(this, modes);
					return;
				}else if(temp_url.startsWith("m.shop-portal.example/")){
					temp_url = temp_url.replace("m.shop-portal.example/", "").trim();
					Map<String, String> modes = new HashMap<String, String>();
					modes.put("key", "company");
					modes.put("idStr", temp_url + "");
					Mode_Manger.startModesActivity(this, modes);
					return;
				}
			}
				// Any other string, including one with no scheme, opens in the wap mode as the
				// original url, titled as a QR scan.
				Map<String, String> modes = new HashMap<String, String>();
				modes.put("key", "wap");
				modes.put("url", url );
				modes.put("title", "二维码扫描");
				Mode_Manger.startModesActivity(this, modes);
		}
		}
	}

}
