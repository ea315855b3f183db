/*
 * Drives the offer list screen. init finds the title bar, list, info text and footer in the root
 * view, wires clicks, and attaches a PubHisListAdapter built with the other flag. Taps on back,
 * the right title action and list rows go to a ClickCallBack that can be set at any time, since
 * each listener reads the field only when clicked. Callers feed pages through setData and addData
 * and track the page number with getCurPage and setCurPage.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.adapter.PubHisListAdapter;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

/**
 * 
 * 发布东西列表view
 * 
 */
public class PubHisView {

	private TextView backTV;
	private TextView titleTV;
	public TextView rightTV;
	public ListView pubHisList;
	public TextView showInfo;
	/**
	 * Paging counter starting at 1; this class only stores it, and advancing it is up to the
	 * caller.
	 */
	private int curPage = 1;
	private boolean other = false;


	PubHisListAdapter adapter;
	private Context context;
	private View rootView;
	private View footView;
	ClickCallBack clickCallBack;
	public interface ClickCallBack {
		void onItem(Object model);

		void onBack();

		void onPublis();

		void onFail(Object msg);
	}

	public PubHisView(Context context, View rootView, boolean other) {
		this.context = context;
		this.rootView = rootView;
		this.other = other;
		init();
	}

	private void init() {
		/******** titleTV ********/
		backTV = (TextView) rootView.findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		titleTV = (TextView) rootView.findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("优惠列表");
		rightTV = (TextView) rootView.findViewById(R.id.rightTV);
		rightTV.setText("发布优惠");

		pubHisList = (ListView) rootView.findViewById(R.id.lv_pubhis);

		showInfo = (TextView) rootView.findViewById(R.id.show_info);

		footView = rootView.findViewById(R.id.list_footview);


		/******** listener ********/
		setClickListener();
		setItemClick();

		/******** init list ********/
		setAdapter();
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/**
	 * Since init always creates the adapter, this is in practice the adapter's row count; the null
	 * check returns 0 otherwise.
	 */
	public int getChildCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	private void setAdapter() {
		if (adapter == null) {
			adapter = new PubHisListAdapter(context, other);
		}
		pubHisList.setAdapter(adapter);
	}


	private void setClickListener() {
		backTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickCallBack != null)
					clickCallBack.onBack();
			}
		});
		// 发布优惠
		rightTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickCallBack != null)
					clickCallBack.onPublis();
			}
		});
	}

	private void setItemClick() {
		pubHisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// With no callback set the tap is ignored. A row whose item is null is reported
				// through onFail instead of onItem.
				if (clickCallBack != null) {
					ShopPublishModel model = getItemData(position);
					if (model != null) {
						clickCallBack.onItem(model);
					} else {
						clickCallBack.onFail("获取数据失败！");
					}
				}
			}
		});
	}

	public void setClickCallBack(ClickCallBack clickCallBack) {
		this.clickCallBack = clickCallBack;
	}

	public void setData(List<ShopPublishModel> datas) {
		// A null or empty list is logged and ignored, so the rows already shown stay in place;
		// this method cannot be used to clear the list.
		if (datas == null || 0 == datas.size()) {
			LogUtil.i("MicroLife", "datas is null");
			return;
		}
		if (adapter != null) {
			adapter.setData(datas);
		}
	}

	public void addData(List<ShopPublishModel> datas) {
		if (datas == null || 0 == datas.size()) {
			LogUtil.i("MicroLife", "datas is null");
			return;
		}
		if (adapter != null) {
			adapter.addData(datas);
		}
	}

	public ShopPublishModel getItemData(int position) {
		return adapter != null ? (ShopPublishModel) adapter.getItem(position)
				: null;
	}

	/**
	 * 
	 * @param showId
	 *            1显示2隐藏
	 */
	public void showFootView(int showId) {
		// 1 shows the footer, 2 hides it, and any other value leaves it as it was.
		if (1 == showId) {
			footView.setVisibility(View.VISIBLE);
		} else if (2 == showId) {
			footView.setVisibility(View.GONE);
		}
	}
}
