/*
 * Fills a ListView with one row per LifeTrafficListModel from a route search. It reuses recycled
 * row views together with the LifeTrafficListItemCacheView holder kept in each row's tag. Each row
 * shows the train id, the train type, and one line joining the start station, departure time, an
 * arrival-day label, end station and arrival time. setLifeTrafficList only swaps the list
 * reference and does not notify the attached view.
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
 * 创建List的适配器
 */
public class LifeTrafficListAdapter extends BaseAdapter {
	
	private List<LifeTrafficListModel> lifeTrafficList;
	private Context context;
	/**
	 * Labels for arrival on day offsets 0, 1 and 2, matched by the parsed day value; one array is
	 * shared by every adapter instance.
	 */
	private static String[] strLib = new String[] {"-当天到-", "-明天到-", "-后天到-"};
	
	public LifeTrafficListAdapter(Context context, List<LifeTrafficListModel> lifeTrafficList) {
		this.context = context;
		this.lifeTrafficList = lifeTrafficList;
	}
	
	public void setLifeTrafficList(List<LifeTrafficListModel> lifeTrafficList) {
		this.lifeTrafficList = lifeTrafficList;
	}
	
	@Override
	public int getCount() {
		return lifeTrafficList.size();
	}

	@Override
	public LifeTrafficListModel getItem(int position) {
		return lifeTrafficList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		LifeTrafficListItemCacheView viewCache;
		if (rowView == null) {
			//布局文件转换为View对象
			rowView = View.inflate(context, R.layout.life_traffic_listview_item, null);
			//创建一个viewCache对象
			viewCache = new LifeTrafficListItemCacheView(rowView);
			//把cacheView存储在rowView里，其实就是存在内存里
			rowView.setTag(viewCache);
		}
		else {
			//如果有直接获得viewCache对象
			viewCache = (LifeTrafficListItemCacheView) rowView.getTag();
		}
		//获得由VO对象封装的单条数据
		LifeTrafficListModel model = lifeTrafficList.get(position);
		String date = "";
		//获得显示车次名的TextView
		TextView trainID = viewCache.getTrainId();
		//为TextView设置文本
		trainID.setText(model.getTrainId());
		//获得显示车次类型的TextView
		TextView trainType = viewCache.getTrainType();
		//为TextView设置文本
		trainType.setText(model.getTrainType());
		//获得显示车次信息的TextView
		TextView trainInfo = viewCache.getTrainInfo();
		if (!"".equals(model.getTrainDay())) {
			// The day must be an empty string or a decimal integer; a null or non-numeric value
			// makes Integer.valueOf throw NumberFormatException.
			int index = Integer.valueOf(model.getTrainDay());
			switch (index) {
			case 0:
				date = strLib[0];
				break;
			case 1:
				date = strLib[1];
				break;
			case 2:
				date = strLib[2];
				break;
			default:
				// Offsets above 2, and negative ones, are spelled out: day "4" gives "-4天后到-".
				date = "-" + index + "天后到-";
				break;
			}
		}
		// Parts are separated by three spaces. For example, stations A and B, times 08:00 and
		// 20:30 and day "1" give "A   08:00   -明天到-   B   20:30".
		String info = model.getTrainStationS() + "   " + model.getTraintimeS() + "   " + date + "   " 
								+ model.getTrainStationE() + "   " + model.getTraintimeE();
		//为TextView设置文本
		trainInfo.setText(info);
		
		return rowView;
	}

	
	
	

}
