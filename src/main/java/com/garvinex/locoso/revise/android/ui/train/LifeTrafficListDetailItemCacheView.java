/*
 * Wraps one inflated detail row and finds its five text views lazily, each on first request. It
 * keeps each reference, so later bindings of the recycled row skip findViewById.
 * LifeTrafficListDetailAdapter stores one holder in each row's tag, so a holder serves a single
 * row view for as long as that row lives.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.view.View;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/***
 * 创建列车信息详细列表项布局View对象
 */
public class LifeTrafficListDetailItemCacheView {

	//显示车站编号
	private TextView stationNumber;
	//显示车站名称
	private TextView station;
	//显示到车站距离首站多远
	private TextView trainDistension;
	//显示列车到达车站时间
	private TextView trainATime;
	//显示列车离站时间
	private TextView trainLTime;
	//布局文件View对象
	private View baseView;
	
	public LifeTrafficListDetailItemCacheView(View baseView) {
		this.baseView = baseView;
	}
	public View getBaseView() {
		return baseView;
	}
	public TextView getTrainDistension() {
		// If the id is missing from the row's layout, findViewById returns null and the field
		// stays null, so every later call searches again; the same holds for each getter here.
		if (trainDistension == null) {
			trainDistension = (TextView) baseView.findViewById(R.id.life_traffic_listdetailitem_distension);
		}
		return trainDistension;
	}
	public TextView getTrainLTime() {
		if (trainLTime == null) {
			trainLTime = (TextView) baseView.findViewById(R.id.life_traffic_listdetailitem_ttran_l);
		}
		return trainLTime;
	}
	public TextView getTrainStationNumber() {
		if (stationNumber == null) {
			stationNumber = (TextView) baseView.findViewById(R.id.life_traffic_listdetailitem_number);
		}
		return stationNumber;
	}
	public TextView getTrainATime() {
		if (trainATime == null) {
			trainATime = (TextView) baseView.findViewById(R.id.life_traffic_listdetialtitem_ttran_a);
		}
		return trainATime;
	}
	public TextView getTrainStation() {
		if (station == null) {
			station = (TextView) baseView.findViewById(R.id.life_traffic_listdetailitem_station);
		}
		return station;
	}
}
