/*
 * A BaseAdapter that draws FeedbackModel rows for the feedback list, reusing row views through a
 * Tag holder. setData replaces the backing list and addData appends to it; both notify the list so
 * it redraws. Each row shows the account name stored in DB_User, the feedback content, a source
 * label chosen from sourceType, and the insert time reformatted as "yyyy-MM-dd HH:mm".
 */
package com.garvinex.locoso.revise.android.ui.person.myfeedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFeedbackAdapter extends BaseAdapter {
	
	/**
	 * Null until the first setData or addData, and getCount reports 0 until then. setData keeps
	 * the caller's list object itself, so a later addData appends into that same list.
	 */
	private List<FeedbackModel> datas;
	
	public void addData(List<FeedbackModel> data)
	{
		if(this.datas == null)
			this.datas = new ArrayList<FeedbackModel>();
		this.datas.addAll(data);
		this.notifyDataSetChanged();
	}
	
	public void setData(List<FeedbackModel> datas)
	{
		this.datas = datas;
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return datas != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag = null;
		// A row is inflated and its four TextViews looked up only when no recycled view is passed
		// in; reused views take the holder from their tag.
		if(convertView == null)
		{
			tag = new Tag();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feedback_item, null);
			tag.my_feednick = (TextView) convertView.findViewById(R.id.my_feednick);
			tag.feed_detail = (TextView) convertView.findViewById(R.id.feed_detail);
			tag.feed_by = (TextView) convertView.findViewById(R.id.feed_by);
			tag.feed_time = (TextView) convertView.findViewById(R.id.feed_time);
			convertView.setTag(tag);
		}
		else
			tag = (Tag) convertView.getTag();
		
		FeedbackModel data = (FeedbackModel) getItem(position);
		if(data != null)
		{
			//昵称
			String tempStr = "";
			// The nickname is read from DB_User on every getView call, so every row shows the same
			// account name rather than a value from the row's data.
			tempStr += ""+new DB_User(parent.getContext()).getAccounterName();
			tag.my_feednick.setText(tempStr);
			//内容
			tempStr = "" + data.getContent();
			tag.feed_detail.setText(tempStr);
			//来源
			int source = data.getSourceType();
			// Only sourceType values 1 to 4 set a label. Any other value leaves feed_by with
			// whatever text the recycled view already had.
			if(1 == source)
			{
				tag.feed_by.setText("来自：Android客户端");
			}
			else if(2 == source)
			{
				tag.feed_by.setText("来自：IOS客户端");
			}
			else if(3 == source)
			{
				tag.feed_by.setText("来自：116114");
			}
			else if(4 == source)
			{
				tag.feed_by.setText("来自：WindowsPhone客户端");
			}
			//时间
			tempStr = "" + data.getInsertTime();
			tempStr = parseDate(tempStr);
			tag.feed_time.setText("时间：" + tempStr);
		}
		return convertView;
	}
	
	/**
	 * Falls back to the input text when DateUtil cannot parse it. For example, a null insertTime
	 * reaches here as "null" and is shown unchanged.
	 */
	private String parseDate(String str)
	{
		String temp = str;
		DateUtil dUtil = new DateUtil();
		Date date = dUtil.parseString(str);
		if(date != null)
		{
			temp = dUtil.parseDate(date, "yyyy-MM-dd HH:mm");
		}
		return temp;
	}
	
	class Tag{
		TextView my_feednick;
		TextView feed_detail;
		TextView feed_by;
		TextView feed_time;
	}
}
