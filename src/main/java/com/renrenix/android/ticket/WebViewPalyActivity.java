/*
 * Online payment screen: reads the order id, product name and amount from the intent, puts a
 * pay-request XML into a query string, and loads it in a JavaScript-enabled WebView. Links keep
 * loading inside the same WebView, and the progress dialog closes when a page finishes loading.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.MainActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;

public class WebViewPalyActivity extends Activity {
	private WebView webview;
	private ProgressDialog progressDialog;
	private TextView titles;

	String paymo;
	private String OrderId, ProductName, PayMone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewlayout);
		progressDialog = MyProgressDialog.GetDialog(this);
		titles = (TextView) findViewById(R.id.titles);
		titles.setText("在线支付");
		OrderId = getIntent().getStringExtra("OrderId");
		ProductName = getIntent().getStringExtra("ProductName");
		PayMone = getIntent().getStringExtra("PayMoney");
		// Moves the decimal point two places right and truncates toward zero; for example,
		// "12.345" becomes 1234.5 and then "1234". A missing or non-numeric PayMoney throws here.
		paymo = new BigDecimal(PayMone.trim()).movePointRight(2)
				.setScale(0, RoundingMode.DOWN).toPlainString();
		webview = (WebView) findViewById(R.id.webview);
		WebSettings ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);
		// OrderId fills both payApplyNo and prePayOperFlowNo; only ProductName is URL-encoded.
		webview
				.loadUrl("http://jingdian.travelsite.example/appservers/paybank.aspx?strXml=<uinPayApplyRequest>"
						+ "<externSystemId>52</externSystemId><payApplyNo>"
						+ OrderId
						+ "</payApplyNo><prePayOperFlowNo>"
						+ OrderId
						+ "</prePayOperFlowNo><operType>1</operType><payType>6</payType>"
						+ "<amount>"
						+ paymo
						+ "</amount><thirdSystemId></thirdSystemId><bankId></bankId><ext>"
						+ URLEncoder.encode(ProductName)
						+ "</ext></uinPayApplyRequest>");
		webview.requestFocus();
		webview.setWebViewClient(new WebViewClient() {
			// Loading the URL in this view and returning true keeps navigation inside the WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.setWebChromeClient(new WebChromeClient() {
			// Progress 100 means the page has loaded, so the dialog is dismissed.
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, Back closes the activity instead of going back one page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		resend.sendToTarget();
	}

	public void shouye(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and removes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void fanhui(View v) {
		finish();
	}
}
