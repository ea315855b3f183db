/*
 * Feeds a list view with publish-history rows, one ShopPublishModel per row. setData replaces the
 * backing list and addData appends to it, creating it on first use; both call notifyDataSetChanged
 * so the list redraws. getView inflates each row once, caches its four text views in a ViewHolder
 * stored in the row's tag, then fills in title, creation time, validity range and review status
 * from the model. When the adapter is built with other set to true, the status label is hidden on
 * every row.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;
import com.garvinex.locoso.revise.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PubHisListAdapter  extends BaseAdapter {

	private Context context;
	private DateUtil dUtil;
	private List<ShopPublishModel> datas;
	/**
	 * When true, getView hides the review status label; only the constructor sets it.
	 */
	private boolean other = false;
	
	public PubHisListAdapter(Context context , boolean other){
		this.context = context;
		this.other = other;
		dUtil = new DateUtil();
	}
	
	public void setData(List<ShopPublishModel> datas){
		// Keeps the caller's list by reference rather than copying it; null is allowed and gives a
		// count of zero.
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public List<ShopPublishModel> getListData(){
		return datas;
	}
	
	public void addData(List<ShopPublishModel> results){
		// When setData stored the caller's list, appending here grows that same list.
		if(datas == null){
			datas = new ArrayList<ShopPublishModel>();
		}
		datas.addAll(results);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Null data counts as empty, so the list shows no rows before setData or addData runs.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are added or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in the tag, so findViewById runs only when
		// a row is first inflated.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pubhis_list_item, null);
			viewHolder.tvPName = (TextView) convertView.findViewById(R.id.tv_pubhis_name);
			viewHolder.tvCrTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.tvValTime = (TextView) convertView.findViewById(R.id.tv_validity_time);
			viewHolder.tvStatu = (TextView) convertView.findViewById(R.id.tv_pass_statu);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShopPublishModel data = (ShopPublishModel) getItem(position);
		String title = data.getTitle();
		// An empty title is set explicitly to an empty string so a recycled row does not keep the
		// previous entry's title.
		if(!TextUtils.isEmpty(title)){
			viewHolder.tvPName.setText(title);
		}else{
			viewHolder.tvPName.setText("");
		}
		
		String cTime = data.getCreateTime();
		// The creation time is reformatted to month, day, hour and minute; if it cannot be parsed
		// or formats to empty, the raw server string is shown, and an empty value clears the
		// field.
		if(!TextUtils.isEmpty(cTime)){
			Date cDate = dUtil.parseString(cTime);
			if(cDate != null){
				String cfTime = dUtil.parseDate(cDate, "MM月dd日  HH:mm");
				if(!TextUtils.isEmpty(cfTime)){
					viewHolder.tvCrTime.setText(cfTime);
				}else{
					viewHolder.tvCrTime.setText(cTime);
				}
			}else{
				viewHolder.tvCrTime.setText(cTime);
			}
		}else{
			viewHolder.tvCrTime.setText("");
		}
		
		//有效期
		StringBuffer valTime = new StringBuffer();
		// The label is the prefix, the begin date, " - ", then the end date. An empty or
		// unparseable date adds nothing. A date that parses but formats to empty falls back to its
		// raw string.
		valTime.append("有效期：");
		//开始时间
		String beginStr = data.getBegin_date();
		if(!TextUtils.isEmpty(beginStr)){
			Date beginDate = dUtil.parseString(beginStr);
			if(beginDate != null){
				String beginTime = dUtil.parseDate(beginDate, "yyyy年MM月dd日");
				if(!TextUtils.isEmpty(beginTime)){
					valTime.append(beginTime);
				}else{
					valTime.append(beginStr);
				}
			}
		}
		// The separator is always appended, so a missing begin date still leaves the prefix
		// followed by " - ".
		valTime.append(" - ");
		//结束时间
		String endStr = data.getEnd_date();
		if(!TextUtils.isEmpty(endStr)){
			Date endDate = dUtil.parseString(endStr);
			if(endDate != null){
				String endTime = dUtil.parseDate(endDate, "yyyy年MM月dd日");
				if(!TextUtils.isEmpty(endTime)){
					valTime.append(endTime);
				}else{
					valTime.append(endStr);
				}
			}
		}
		viewHolder.tvValTime.setText(valTime);
		
		//状态
		String statu = data.getState();
		// State "1" shows as not yet reviewed and "2" as approved. Any other value, including
		// null, shows as rejected. Each case sets its own background.
		if("1".equals(statu)){
			viewHolder.tvStatu.setText("未审核");
			viewHolder.tvStatu.setBackgroundResource(R.drawable.btn_unclick);
		}else if("2".equals(statu)){
			viewHolder.tvStatu.setText("审核通过");
			viewHolder.tvStatu.setBackgroundResource(R.drawable.btn_unclick1);
		}else{
			viewHolder.tvStatu.setText("审核不通过");
			viewHolder.tvStatu.setBackgroundResource(R.drawable.btn_unclick2);
		}
		
		// other never changes after construction, so every row gets the same visibility and
		// recycled rows need no reset.
		if(other){
			viewHolder.tvStatu.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds a row's four text views so that later getView calls on the same row skip the view
	 * lookups.
	 */
	public class ViewHolder{
		TextView tvPName;
		TextView tvCrTime;
		TextView tvValTime;
		TextView tvStatu;
	}
}
