/*
 * Binds the detail layout of one published offer. The constructor finds every widget in the given
 * root view and sets up the title bar. setData then fills the text views from a ShopPublishModel
 * and keeps it for getData. Dates go through DateUtil: each is parsed from the model's string and
 * reformatted, with the raw string as fallback. setOther hides the edit controls and the status,
 * and setClickListener sends back, change and delete clicks to one listener, which must tell them
 * apart by view.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;
import com.garvinex.locoso.revise.android.util.DateUtil;

import java.util.Date;

public class PubHisDetailView {

	private DateUtil dUtil;

	private TextView backTV;
	private TextView titleTV;
	private LinearLayout ll_back;
	private Button btBack;
	private TextView tvDetailTitel;
	private TextView tvDetailTime;
	private TextView tvDetailStatu;
	private TextView tvDetailValidity;
	private TextView tvDeatailContent;
	/**
	 * Left public so the caller can load the offer image and toggle the spinner itself; nothing
	 * here touches them after lookup.
	 */
	public ImageView ivDetailImage;
	public ProgressBar pbLoading;
	private ShopPublishModel data;

	private Button btChange;
	private Button btDelete;

	private Context context;
	private View rootView;

	public PubHisDetailView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		dUtil = new DateUtil();
		init();
	}

	private void init() {
		backTV = (TextView) rootView.findViewById(R.id.backTV);
		titleTV = (TextView) rootView.findViewById(R.id.titleTV);
		ll_back = (LinearLayout) rootView
				.findViewById(R.id.person_personcenter_main_topbar_iv_back);
		btBack = (Button) rootView.findViewById(R.id.iv_back);
		tvDetailTitel = (TextView) rootView
				.findViewById(R.id.pubhis_details_titel_name);
		tvDetailTime = (TextView) rootView
				.findViewById(R.id.pubhis_details_create_time);
		tvDetailStatu = (TextView) rootView
				.findViewById(R.id.pubhis_details_status);
		tvDetailValidity = (TextView) rootView
				.findViewById(R.id.pubhis_details_validity);
		tvDeatailContent = (TextView) rootView
				.findViewById(R.id.pubhis_details_content);
		ivDetailImage = (ImageView) rootView
				.findViewById(R.id.pubhis_details_image);
		pbLoading = (ProgressBar) rootView.findViewById(R.id.loading_pro);
		btChange = (Button) rootView.findViewById(R.id.bt_change);
		btDelete = (Button) rootView.findViewById(R.id.bt_delete);

		/******** title ********/
		backTV.setVisibility(View.VISIBLE);
		titleTV.setText("优惠详情");
		titleTV.setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides: passing false leaves visibility as it is, so it cannot restore views hidden by
	 * an earlier true call.
	 */
	public void setOther(boolean other) {
		if (other) {
			btChange.setVisibility(View.GONE);
			btDelete.setVisibility(View.GONE);
			tvDetailStatu.setVisibility(View.GONE);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		backTV.setOnClickListener(listener);
		btChange.setOnClickListener(listener);
		btDelete.setOnClickListener(listener);
	}

	public void setData(ShopPublishModel data) {
		this.data = data;

		String title = data.getTitle();
		tvDetailTitel.setText(title + "");

		String time = data.getCreateTime();
		// An empty time leaves the text view untouched. Otherwise the parsed date is reformatted
		// to month, day and time; if parsing returns null or the format comes back empty, the raw
		// string is shown instead.
		if (!TextUtils.isEmpty(time)) {
			Date cDate = dUtil.parseString(time);
			if (cDate != null) {
				String cfTime = dUtil.parseDate(cDate, "MM月dd日  HH:mm");
				if (!TextUtils.isEmpty(cfTime)) {
					tvDetailTime.setText(cfTime);
				} else {
					tvDetailTime.setText(time);
				}
			} else {
				tvDetailTime.setText(time);
			}
		}

		String statu = data.getState();
		// Comparing against the literal keeps a null state from throwing; any state other than "1"
		// or "2", null included, gets the third label and background.
		if ("1".equals(statu)) {
			tvDetailStatu.setText("未审核");
			tvDetailStatu.setBackgroundResource(R.drawable.btn_unclick);
		} else if ("2".equals(statu)) {
			tvDetailStatu.setText("审核通过");
			tvDetailStatu.setBackgroundResource(R.drawable.btn_unclick1);
		} else {
			tvDetailStatu.setText("审核不通过");
			tvDetailStatu.setBackgroundResource(R.drawable.btn_unclick2);
		}
		
		StringBuffer valTime = new StringBuffer();
		valTime.append("有效期：");
		
		// Unlike the creation time, a begin or end string that fails to parse is dropped, not
		// shown raw; the raw string appears only when parsing works but formatting is empty. With
		// both dates empty the text is just the prefix followed by " - ".
		String beginStr = data.getBegin_date();
		if (!TextUtils.isEmpty(beginStr)) {
			Date beginDate = dUtil.parseString(beginStr);
			if (beginDate != null) {
				String beginTime = dUtil.parseDate(beginDate, "yyyy年MM月dd日");
				if (!TextUtils.isEmpty(beginTime)) {
					valTime.append(beginTime);
				} else {
					valTime.append(beginStr);
				}
			}
		}
		valTime.append(" - ");
		String endStr = data.getEnd_date();
		if (!TextUtils.isEmpty(endStr)) {
			Date endDate = dUtil.parseString(endStr);
			if (endDate != null) {
				String endTime = dUtil.parseDate(endDate, "yyyy年MM月dd日");
				if (!TextUtils.isEmpty(endTime)) {
					valTime.append(endTime);
				}else{
					valTime.append(endStr);
				}
			}
		}
		tvDetailValidity.setText(valTime);

		String content =data.getContent();
		tvDeatailContent.setText(content + "");
	}
	
	/**
	 * Returns the model last passed to setData, or null before the first call.
	 */
	public ShopPublishModel getData() {
		return data;
	}

}
