/*
 * Wraps one inflated route-list row and looks up its views lazily, caching each one on first use
 * so the recycled row is not searched again. LifeTrafficListAdapter keeps one holder in each row's
 * tag.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/***
 * 创建显示列车列表的ListView项布局View对象
 */
public class LifeTrafficListItemCacheView {

	//显示火车列车名称
	private TextView trainId;
	//显示火车列车类型
	private TextView trainType;
	//显示火车列车信息
	private TextView trainInfo;
	//列表项图片
	private ImageView newsimageView;
	//布局文件View对象
	private View baseView;
	
	public LifeTrafficListItemCacheView(View baseView) {
		this.baseView = baseView;
	}

	public View getBaseView() {
		return baseView;
	}
	public TextView getTrainId() {
		if (trainId == null) {
			trainId = (TextView) baseView.findViewById(R.id.life_traffic_listitem_tname);
		}
		return trainId;
	}
	public TextView getTrainType() {
		if (trainType == null) {
			trainType = (TextView) baseView.findViewById(R.id.life_traffic_listitem_ttype);
		}
		return trainType;
	}
	public TextView getTrainInfo() {
		if (trainInfo == null) {
			trainInfo = (TextView) baseView.findViewById(R.id.life_traffic_listitem_tinfo);
		}
		return trainInfo;
	}

	/**
	 * Resolved the same lazy way. When findViewById finds no such id it returns null, which is not
	 * cached, so each call repeats the search.
	 */
	public ImageView getNewsimageView() {
		if (newsimageView == null) {
			newsimageView = (ImageView) baseView.findViewById(R.id.life_newslist_item_newsimage);
		}
		return newsimageView;
	}
}
