/*
 * Shows push messages as rows with a read marker, title, content and arrival day. The list starts
 * empty and is swapped in through setPushMsgList. getView inflates a row once, keeps its views in
 * a ViewHolder stored as the row's tag, and restyles every bound row from the message's read flag.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.PushMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushMsgAdapter extends BaseAdapter {
	private Context context;
	private List<PushMsg> pushMsgList = new ArrayList<PushMsg>();
	public PushMsgAdapter(Context context) {
		this.context = context;
	}

	public List<PushMsg> getPushMsgList() {
		return pushMsgList;
	}

	/**
	 * This only replaces the reference and does not notify, so the list view redraws with the new
	 * data only after notifyDataSetChanged is called.
	 */
	public void setPushMsgList(List<PushMsg> pushMsgList) {
		this.pushMsgList = pushMsgList;
	}

	@Override
	public int getCount() {
		return pushMsgList.size();
	}

	@Override
	public PushMsg getItem(int position) {
		return pushMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.push_msg_item, null);
			viewHolder = new ViewHolder();
			viewHolder.hasRead_iv = (ImageView) convertView.findViewById(R.id.hasRead_iv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.sub_title_tv = (TextView) convertView.findViewById(R.id.sub_title_tv);
			viewHolder.reach_time_tv = (TextView) convertView.findViewById(R.id.reach_time_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PushMsg pushMsg = pushMsgList.get(position);
		boolean hasRead = pushMsg.isHasRead();
		// Both branches set the marker and both text colors, because a recycled row may still
		// carry the other state's styling.
		if(hasRead){
			viewHolder.hasRead_iv.setBackgroundResource(R.drawable.point_bg_readed);
			viewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.has_read_tc));
			viewHolder.sub_title_tv.setTextColor(context.getResources().getColor(R.color.has_read_tc));
		}else{
			viewHolder.hasRead_iv.setBackgroundResource(R.drawable.point_bg_unread);
			viewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.unread_tc));
			viewHolder.sub_title_tv.setTextColor(context.getResources().getColor(R.color.unread_tc));
		}
		viewHolder.title_tv.setText(pushMsg.getMsgtitle());
		viewHolder.sub_title_tv.setText(pushMsg.getMsgcontent());
		// The reach time is formatted without a null check, so each message is expected to carry
		// one.
		Date date = pushMsg.getMsgreachtime();
		
		// Only the day is shown, as year-month-day with no time of day. A new formatter is built
		// for each bound row.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String reachtime = sdf.format(date);
		viewHolder.reach_time_tv.setText(reachtime);
		return convertView;
	}
	
	
	/**
	 * Holds the row's views, found once at inflation so rebinding skips findViewById.
	 */
	class ViewHolder {

		private ImageView hasRead_iv;
		private TextView title_tv;
		private TextView sub_title_tv;
		private TextView reach_time_tv;
		private TextView delete;
		
	}


}
