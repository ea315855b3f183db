/*
 * Online bank payment screen. It reads the pending order from TicketingFillInActivtity.yuOrderInfo
 * and turns the total into a whole amount in hundredths. It then loads a payment page in a
 * WebView, with the order id, amount and URL-encoded product name built into an XML request in the
 * query string. Links inside the page stay in the same WebView, and the progress dialog is
 * dismissed once the page reports full progress. Two button handlers either return to
 * MainActivity, clearing the activities above it, or close this screen.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.MainActivity;

import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 网上（网银）支付
 */
public class ChooseBankActivity extends Activity {

	private WebView webview;
	String paymo;
	private ProgressDialog progressDialog;
	private String ProductName;
	private String OrderId;
	private String trueName;
	private String moble;
	private String  IDNum;
	private TextView titles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewlayout);
		// The dialog is created here and is only dismissed by the chrome client when loading
		// reaches 100.
		progressDialog=MyProgressDialog.GetDialog(this);
		titles = (TextView) findViewById(R.id.titles);
		titles.setText("在线支付");
		trueName =getIntent().getStringExtra("trueName");
		moble =getIntent().getStringExtra("moble");
		IDNum =getIntent().getStringExtra("IDNum");
		// yuOrderInfo is a static on the fill-in screen and must be filled before this activity
		// starts, or these reads fail.
		OrderId = TicketingFillInActivtity.yuOrderInfo.getOID();
		ProductName = TicketingFillInActivtity.yuOrderInfo.getProductName();
				// The total is multiplied by 100 in exact decimal and the fraction cut off,
				// e.g. "12.5" gives "1250".
		paymo = new BigDecimal(TicketingFillInActivtity.yuOrderInfo.getTotal().trim())
				.movePointRight(2).toBigInteger().toString();//解析付款金额
		System.out.println(TicketingFillInActivtity.yuOrderInfo.getTotal().split("\\.")[0]);
		webview = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on before the load so the payment page's scripts run.
		webview.getSettings().setJavaScriptEnabled(true);
		System.out.println("OrderId" + OrderId);
		
		// The order id fills both the apply number and the prepay flow number; only the product
		// name is URL-encoded.
		webview.loadUrl("https://pay.example/appservers/paybank.aspx?strXml=<uinPayApplyRequest><externSystemId>52</externSystemId><payApplyNo>"
				+ OrderId
				+ "</payApplyNo><prePayOperFlowNo>"
				+ OrderId
				+ "</prePayOperFlowNo><operType>1</operType><payType>6</payType><amount>"
				+ (paymo)
				+ "</amount><thirdSystemId></thirdSystemId><bankId></bankId><ext>"
				+  URLEncoder.encode(ProductName)
				+ "</ext></uinPayApplyRequest>");
		
		webview.requestFocus();

		// Loading the URL here and returning true keeps navigation inside this WebView instead of
		// handing links to a browser.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// 支持将网页缩放
		webview.getSettings().setBuiltInZoomControls(true);
		// 支持多点触摸放大
		webview.getSettings().setSupportZoom(true);
		webview.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int progress) {
						// Only the final progress value dismisses the dialog; earlier updates are
						// ignored.
						if (progress == 100) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				});
	}
 
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		resend.sendToTarget();
	}
	/**
	 * 返回首页
	 */
	public void shouye(View v) {
		final Intent intent1 = new Intent(ChooseBankActivity.this,
				MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity, so Back does not lead
		// back to this payment page.
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent1);
	}
	public void fanhui(View v){
		finish();
	}
}
