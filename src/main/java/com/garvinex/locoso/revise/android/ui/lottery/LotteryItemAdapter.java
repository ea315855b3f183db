/*
 * Backs a lottery's announcement ListView. It renders each LotteryNoticeInfo title as one text row
 * from lottery_main_sublistitem, and reuses rows through a SubViewHolder kept in the view tag.
 */
package com.garvinex.locoso.revise.android.ui.lottery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**彩票产品具体公告列表
 *	
 */
public class LotteryItemAdapter extends BaseAdapter {

	/**
	 * Null until setData gets a list. getCount treats null as zero rows, so the adapter can be
	 * attached before any data arrives.
	 */
	List<LotteryNoticeInfo> noticeInfo;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubViewHolder subViewHolder =null;
		if(convertView==null){
			// A new row gets a holder in its tag, and a recycled row reads that holder back, so
			// findViewById runs once per row view.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.lottery_main_sublistitem, null);
		    subViewHolder=new SubViewHolder();
		    subViewHolder.tv=(TextView)convertView.findViewById(R.id.tv);
		    convertView.setTag(subViewHolder);
		}else{
			subViewHolder=(SubViewHolder)convertView.getTag();
		}
		LotteryNoticeInfo info=noticeInfo.get(position);
		subViewHolder.tv.setText(info.getTitle());
		return convertView;
	}

	@Override
	public int getCount() {
		return noticeInfo != null ? noticeInfo.size() : 0;
	}

	/**
	 * A null argument is ignored and the previous list is kept. A non-null list replaces the
	 * current one by reference and redraws the rows.
	 */
	public void setData(List<LotteryNoticeInfo> noticeInfo) {
		if(noticeInfo!=null){
			this.noticeInfo=noticeInfo;
			notifyDataSetChanged();
		}
	}

	@Override
	public LotteryNoticeInfo getItem(int position) {
		return noticeInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class SubViewHolder {
		TextView tv;
	}

}
