/*
 * Order confirmation screen that shows the order details passed in as intent extras and offers two
 * ways on. onCreate binds the views first and then fills them, since getData writes into the view
 * fields. The confirm button records that an order was made, in the preferences and in Config,
 * then opens the ticket order list. The continue handler reopens the scenic ticket detail screen
 * using the name and id kept in Config.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrenix.android.bag.MyTicketOrderActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

public class OrderSubmitActivity extends Activity {

	private TextView codeText;
	private TextView ScenicNameText;
	private TextView zhifuText;
	private TextView youlanText;
	private TextView qupiaoText;
	private TextView moneyText;
	private TextView pingzhengText;
	private TextView duipiaoText;
	private Button submitBtn;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_ordersubmit);
		getView();
		// Must follow getView, or the setText calls below run on null fields.
		getData();
	}

	public void shouye(View view) {

	}

	private void getData() {
		intent = getIntent();
		String OID = intent.getStringExtra("OID");
		String ProductName = intent.getStringExtra("ProductName");
		String Total = intent.getStringExtra("Total");
		String PayType = intent.getStringExtra("PayType");
		String Postion = intent.getStringExtra("Postion");
		String chuyou = intent.getStringExtra("chuyou");
		String pingzheng = intent.getStringExtra("pingzheng");
		String duipiao = intent.getStringExtra("duipiao");
		codeText.setText(OID);
		ScenicNameText.setText(ProductName);
		zhifuText.setText(PayType);
		youlanText.setText(chuyou);
		qupiaoText.setText(Postion);
		// The total is shown as passed in, after a yuan sign; for example "58" shows as ￥58.
		moneyText.setText("￥" + Total);
		pingzhengText.setText(pingzheng);
		duipiaoText.setText(duipiao);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 标记已创建过订单
				Config.PREFERENCESLOGIN.save("goflag", "1");
				// The goflag preference and Config.piaoa are both set before the order list
				// starts, so they are in place when it opens.
				Intent intent = new Intent(OrderSubmitActivity.this,
						MyTicketOrderActivity.class);
				// CLEAR_TOP finishes the screens above an existing order list activity instead of
				// stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab", "order");
				Config.piaoa = 1;
				startActivity(intent);
			}
		});

	}

	/**
	 * Takes the scenic ticket name and id from Config, so both must be set before this screen is
	 * reached.
	 */
	public void jixuyuding(View view) {
		Intent intent = new Intent(this, TicketScenicdeTailedActivity.class);
		intent.putExtra("name", Config.scenicticketname);
		intent.putExtra("id", Config.scenicticket);
		startActivity(intent);
	}

	private void getView() {
		codeText = (TextView) findViewById(R.id.ordersubmitcode);
		ScenicNameText = (TextView) findViewById(R.id.ordersubmitscenicname);
		zhifuText = (TextView) findViewById(R.id.ordersubmitzhifu);
		youlanText = (TextView) findViewById(R.id.ordersubmitchuyouday);
		qupiaoText = (TextView) findViewById(R.id.ordersubmitdidian);
		moneyText = (TextView) findViewById(R.id.ordersubmitmoney);
		pingzhengText = (TextView) findViewById(R.id.ordersubmitpingzheng);
		duipiaoText = (TextView) findViewById(R.id.ordersubmitduipiaoday);
		submitBtn = (Button) findViewById(R.id.ordersubmitok);
	}
}
