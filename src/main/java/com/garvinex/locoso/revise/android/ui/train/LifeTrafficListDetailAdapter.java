/*
 * Fills a ListView with one row per LifeTrafficDetailmModel stop, reusing recycled rows and the
 * LifeTrafficListDetailItemCacheView holder stored in each row's tag. Each row wraps the raw stop
 * number, station name, distance from the first station, arrival time and departure time in fixed
 * Chinese text. The list is fixed at construction, so showing a new list takes a new adapter, as
 * TrafficListDetailActivity.handleMessage does.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.List;

/***
 * 创建列车情况详细列表适配器
 */
public class LifeTrafficListDetailAdapter extends BaseAdapter {

	private List<LifeTrafficDetailmModel> lifeTrafficList;
	private Context context;
	public LifeTrafficListDetailAdapter(Context context, List<LifeTrafficDetailmModel> lifeTrafficList){
		this.context = context;
		this.lifeTrafficList = lifeTrafficList;
	}
	@Override
	public int getCount() {
		return lifeTrafficList.size();
	}

	@Override
	public LifeTrafficDetailmModel getItem(int position) {
		return lifeTrafficList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		LifeTrafficListDetailItemCacheView viewCache;
		if (rowView == null) {
			//布局文件转换为View对象
			rowView = View.inflate(context, R.layout.life_traffic_listdetailview_item, null);
			//创建一个viewCache对象
			viewCache = new LifeTrafficListDetailItemCacheView(rowView);
			//把cacheView存储在rowView里，其实就是存在内存里
			rowView.setTag(viewCache);
		}
		else {
			//如果有直接获得viewCache对象
			viewCache = (LifeTrafficListDetailItemCacheView) rowView.getTag();
		}
		//获得由VO对象封装的单条数据
		LifeTrafficDetailmModel model = lifeTrafficList.get(position);
		//获得显示车站编号的TextView
		TextView stationNumber = viewCache.getTrainStationNumber();
		// A stop number "3" is shown as "第3站".
		stationNumber.setText("第" + model.getTrainStationNumber() + "站");
		//获得显示车站名称的TextView
		TextView station = viewCache.getTrainStation();
		station.setText(model.getTrainStation());
		//获得显示到车站距离首站多远的TextView
		TextView trainDistension = viewCache.getTrainDistension();
		// A distance "128" is shown as "距首站里程：128公里"; the value is not converted or rounded.
		trainDistension.setText("距首站里程：" + model.getDistance() + "公里");
		//获得列车到达车站时间的TextView
		TextView trainATime = viewCache.getTrainATime();
		// An arrival time "08:15" is shown as "08:15到站"; the departure time gets "离站" the same
		// way.
		trainATime.setText(model.getTrainArriveTime() + "到站");
		//获得列车离站时间的TextView
		TextView trainLTime = viewCache.getTrainLTime();
		trainLTime.setText(model.getTrainGoTime() + "离站");
		
		return rowView;
	}

}
