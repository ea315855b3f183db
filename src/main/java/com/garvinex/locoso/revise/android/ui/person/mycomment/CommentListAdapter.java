package com.garvinex.locoso.revise.android.ui.person.mycomment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * List adapter for the user's comments; each row shows who wrote it, when, the grade given, the
 * text and the attached picture when there is one.
 */
public class CommentListAdapter extends BaseAdapter {
	private ImageloadMgr imageloadMgr;
	/**
	 * Null until setData is called; getCount and getItem then treat the list as empty.
	 */
	private List<CommentInfoBean> items;

	public CommentListAdapter(ImageloadMgr imageloadMgr) {
		this.imageloadMgr = imageloadMgr;
	}

	/**
	 * Keeps the caller's list itself, so rows the caller adds to it show after the next call.
	 */
	public void setData(List<CommentInfoBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CommentInfoBean getItem(int position) {
		// Null only when the list is null, and then getCount is 0, so getView never asks for a
		// row.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_mycomment_list_item, null);
			holder = new ViewHolder();
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.rating = (RatingBar) convertView.findViewById(R.id.comment_rating);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentInfoBean bean = getItem(position);
		// A null reviewer or null content shows as empty text.
		holder.user_name.setText(bean.getReviewer() == null ? "" : bean.getReviewer());
		// formatTime turns a null time into empty text.
		holder.time.setText(formatTime(bean.getCreateTime()));
		holder.rating.setRating(bean.getGrade());
		holder.content.setText(bean.getContent() == null ? "" : bean.getContent());
		// Null, empty and the literal text "null" all count as no picture.
		String img = bean.getImageUrl();
		// Every field is set on each bind, the picture included, so a recycled row keeps nothing
		// from the comment it showed before.
		if (TextUtils.isEmpty(img) || "null".equals(img)) {
			holder.pic.setVisibility(View.GONE);
		} else {
			if (!img.startsWith("http://")) {
				img = "http://files.example/fileserver/diskaccess.do?id=" + img;
			}
			holder.pic.setVisibility(View.VISIBLE);
			imageloadMgr.displayImage(holder.pic, img, R.drawable.att_company_item_iv_default);
		}
		return convertView;
	}

	/**
	 * Shows a server time such as "2014-03-18 10:00:00" as "2014-03-18 10:00"; text in another form
	 * is shown as it came.
	 */
	private String formatTime(String time) {
		if (time == null) {
			return "";
		}
		// Only the "yyyy-MM-dd HH:mm" part of a parsed time is shown, so the seconds are dropped.
		DateUtil dateUtil = new DateUtil();
		Date date = dateUtil.parseString(time);
		return date == null ? time : dateUtil.parseDate(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Stored on each row with setTag, so the findViewById lookups run once per inflated row rather
	 * than on every bind.
	 */
	class ViewHolder {
		TextView user_name;
		TextView time;
		RatingBar rating;
		TextView content;
		ImageView pic;
	}
}
