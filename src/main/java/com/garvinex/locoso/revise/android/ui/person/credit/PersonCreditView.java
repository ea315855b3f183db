/*
 * Binds the widgets of a personal credit screen inside a given root view and fills them from a
 * CreditData object and from locally stored user and ad values. The constructor looks up every
 * widget at once, attaches a PersonCreditInfoAdapter to the list and shows the saved ad text.
 * Callers then call setClickListener, setData for the header (nickname, total, alert, avatar) and
 * setAdapterData for the list rows. setViewShow(2) is the shared fallback that hides the list when
 * either part of the data is missing.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.credit.adpter.PersonCreditInfoAdapter;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditData;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditInfData;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditItemData;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class PersonCreditView {

	/**
	 * Public so the owning screen can reach the widgets directly; all are assigned in init, so
	 * they are null only if the layout lacks the id.
	 */
	public LinearLayout ivBack;

	public TextView tvTitle;
	public TextView tvInfo;
	public TextView tvAlert;
	public ImageView imIcon;
	public TextView tvNickName;
	public TextView tvShowCredit;
	public Button btExch;
	public TextView btAllCredit;
	public ListView lvCreditList;
	private PersonCreditInfoAdapter adapter;

	private TextView showAd;
	private Context context;
	private MicrolifeApplication microlifeApplication;

	private View rootView;
	/**
	 * Created lazily on the first setAd call and kept for later reads.
	 */
	private DB_Data db_Data;

	/**
	 * init runs at once, so the passed view must already hold every id looked up there, or the
	 * later setAdapter and setAd calls fail.
	 */
	public PersonCreditView(Context c, View v) {
		context = c;
		rootView = v;
		init();
	}

	/**
	 * The widget lookups must come before setAdapter and setAd, because those two use lvCreditList
	 * and showAd.
	 */
	private void init() {
		microlifeApplication = MicrolifeApplication.getInstance();

		ivBack = (LinearLayout) rootView.findViewById(R.id.iv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvInfo = (TextView) rootView.findViewById(R.id.tv_info);
		imIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
		tvNickName = (TextView) rootView.findViewById(R.id.tv_nickname);
		tvShowCredit = (TextView) rootView.findViewById(R.id.show_credit);
		btExch = (Button) rootView.findViewById(R.id.bt_exch);
		btAllCredit = (TextView) rootView.findViewById(R.id.bt_all);
		tvAlert = (TextView) rootView.findViewById(R.id.tv_alert);
		lvCreditList = (ListView) rootView.findViewById(R.id.lv_credit_list);
		showAd = (TextView) rootView.findViewById(R.id.show_ad);

		setAdapter();
		setAd();
	}

	/**
	 * An unsaved key falls back to the empty default, so the ad text is simply blank.
	 */
	private void setAd() {
		if (db_Data == null) {
			db_Data = new DB_Data(context);
		}
		String adStr = db_Data.getSaveString("adStr", "");
		showAd.setText(adStr);

	}

	/**
	 * One listener serves all three views, so it has to tell them apart by view id.
	 */
	public void setClickListener(View.OnClickListener l) {
		ivBack.setOnClickListener(l);
		btAllCredit.setOnClickListener(l);
		btExch.setOnClickListener(l);
	}

	/**
	 * 切换为显示信息提示的UI
	 * 
	 * @param state
	 *            2为隐藏listview并显示信息提示的界面，1 时不做改变
	 */
	public void setViewShow(int state) {
		// Nothing in this class makes the list visible again after state 2, so the hidden state
		// lasts for this view's life.
		if (1 == state) {

		} else if (2 == state) {
			lvCreditList.setVisibility(View.GONE);
			tvInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The nickname is set before the null check, so it shows even when data is null; a null info
	 * switches to the info layout instead.
	 */
	public void setData(CreditData data) {

		DB_User du = new DB_User(context);
		String nicknameStr = du.getAccounterName();
		tvNickName.setText(nicknameStr);
		if (null != data) {
			CreditInfData info = data.getInfo();
			if (info == null) {
				setViewShow(2);
			} else {
				String creditTotal = info.getAmount();

				if (!TextUtils.isEmpty(creditTotal)) {
					tvShowCredit.setText(creditTotal);
				}
				// The fixed text keeps this string non-empty, so the alert is set whenever info
				// exists, even if the amount is empty or null.
				String alertStr = "你有" + creditTotal + "个积分，在月底即将过期！";
				if (!TextUtils.isEmpty(alertStr)) {
					tvAlert.setText(alertStr);
				}
				DB_User db = new DB_User(context);
				String iconUrl = db.getAccounterIconUrl();
				if (!TextUtils.isEmpty(iconUrl)) {

					if (!iconUrl.startsWith("http://")) {
						iconUrl = "http://files.example/fileserver/diskaccess.do?id="
									+ iconUrl;
					}

					Bitmap bitmap = null;
					// An in-memory hit is shown at once; only a miss goes through displayImage.
					bitmap = ImageloadMgr.from(context).mMemoryCache.get(iconUrl);
					if (bitmap != null) {
						imIcon.setImageBitmap(bitmap);
					} else {
						ImageloadMgr.from(context).displayImage(imIcon, iconUrl, 0);
					}
				}
			}
		}
	}

	/**
	 * 设置该控件的适配器
	 */
	private void setAdapter() {
		// Reuses the adapter if one exists, so calling this again only re-attaches it.
		if (adapter == null) {
			adapter = new PersonCreditInfoAdapter(context);
		}
		lvCreditList.setAdapter(adapter);
	}

	/**
	 * Items go to the same adapter the list already uses; a null data does nothing at all.
	 */
	public void setAdapterData(CreditData data) {
		if (null != data) {
			List<CreditItemData> liItemDatas = data.getItems();
			// An empty or missing item list hides the list rather than clearing the adapter.
			if (liItemDatas == null || liItemDatas.size() == 0) {
				setViewShow(2);
			} else {
				if (null != adapter) {
					LogUtil.i("MicroLife", "setCreditInfoData !!");
					adapter.setData(liItemDatas);
				}
			}
		}
	}

}
