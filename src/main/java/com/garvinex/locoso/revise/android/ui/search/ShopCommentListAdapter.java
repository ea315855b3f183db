/*
 * Fills one row per ReviewBean from the list handed to setData. Rows are reused through a
 * ViewHolder stored in each row's tag. Each review's source decides where its star value comes
 * from and which label and logo are shown. Stars, price, text and photo are each hidden when
 * absent, so a recycled row never keeps showing the previous review's values. The callback field
 * is read only at tap time, so it may be set before or after the data.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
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
import com.garvinex.locoso.revise.android.bin.ReviewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of all reviews of one shop, from this app and from the review site: reviewer, stars,
 * price per person, text, photo, source and time. Tapping a photo asks the CommentCallBack to
 * show it full screen.
 */
public class ShopCommentListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Never null: it starts empty, and setData puts an empty list in place of a null one, so
	 * getCount needs no null check.
	 */
	private List<ReviewBean> reviews = new ArrayList<ReviewBean>();
	private CommentCallBack callBack;

	public interface CommentCallBack {
		void showFullScreenImage(String url);
	}

	public ShopCommentListAdapter(Context context) {
		this.context = context;
	}

	public void setCallBack(CommentCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(List<ReviewBean> reviews) {
		this.reviews = reviews != null ? reviews : new ArrayList<ReviewBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout_* attributes on the layout file's root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.shopdetail_comment, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.comm_name);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rt_grade);
			holder.noRating = (RatingBar) convertView.findViewById(R.id.rt_grade_noscore);
			holder.grade = (TextView) convertView.findViewById(R.id.comm_grade);
			holder.price = (TextView) convertView.findViewById(R.id.comm_price);
			holder.each = (TextView) convertView.findViewById(R.id.comm_each);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.image = (ImageView) convertView.findViewById(R.id.comment_content_img);
			holder.from = (TextView) convertView.findViewById(R.id.comment_from);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.logo = (ImageView) convertView.findViewById(R.id.dianping_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is final so the photo's click listener below can capture this row's review.
		final ReviewBean bean = reviews.get(position);
		holder.name.setText(bean.getUser_nickname());

		float stars = 0f;
		// src 1 is the review site, whose stars arrive as a number. Any other src is this app's
		// own review, whose grade is text: "4.5" gives 4.5, while "" or unparsable text gives 0.
		if (bean.getSrc() == 1) {
			stars = bean.getReview_rating();
			holder.from.setText("来自大众点评");
			holder.logo.setImageResource(R.drawable.dianping_logo);
		} else {
			try {
				stars = TextUtils.isEmpty(bean.getGrade()) ? 0f : Float.parseFloat(bean.getGrade());
			} catch (NumberFormatException e) {
				stars = 0f;
			}
			holder.from.setText("来自114本地搜");
			holder.logo.setImageResource(R.drawable.erweima_tubiao);
		}
		// A value of 0 or less counts as no score, and the empty bar replaces the filled one. A
		// value of 4.5 instead fills the bar to 4.5 and shows the text "4.5".
		if (stars > 0) {
			holder.rating.setVisibility(View.VISIBLE);
			holder.noRating.setVisibility(View.GONE);
			holder.rating.setRating(stars);
			holder.grade.setVisibility(View.VISIBLE);
			holder.grade.setText("" + stars);
		} else {
			holder.rating.setVisibility(View.GONE);
			holder.noRating.setVisibility(View.VISIBLE);
			holder.grade.setVisibility(View.GONE);
		}
		holder.time.setText(bean.getCreated_time());

		String price = bean.getPrice();
		// The price and the per-person label are hidden when the price is empty or equals the
		// placeholder string. A price of "88" shows as "88元".
		if (!TextUtils.isEmpty(price) && !"暂无".equals(price)) {
			holder.price.setVisibility(View.VISIBLE);
			holder.each.setVisibility(View.VISIBLE);
			holder.price.setText(price + "元");
		} else {
			holder.price.setVisibility(View.GONE);
			holder.each.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(bean.getText_excerpt())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(bean.getText_excerpt());
		} else {
			holder.content.setVisibility(View.GONE);
		}

		// The thumbnail address is requested at the image view's current size. A view not yet laid
		// out reports 0 for both width and height.
		String imgUrl = bean.getSmallImg(holder.image.getWidth() + "", holder.image.getHeight() + "");
		if (!TextUtils.isEmpty(imgUrl)) {
			holder.image.setVisibility(View.VISIBLE);
			ImageloadMgr.from(context).displayImage(holder.image, imgUrl,
					R.drawable.att_company_item_iv_default);
			// The listener is replaced on every bind. A tap therefore opens the full-size image of
			// the review now shown in this row, not the thumbnail.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBack != null) {
						callBack.showFullScreenImage(bean.getImgUrl());
					}
				}
			});
		} else {
			holder.image.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row without a photo from opening the previous
			// review's photo.
			holder.image.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Its views are looked up once for each inflated row and kept in the row's tag, so each bind
	 * skips findViewById.
	 */
	private static class ViewHolder {
		TextView name;
		RatingBar rating;
		RatingBar noRating;
		TextView grade;
		TextView price;
		TextView each;
		TextView content;
		ImageView image;
		TextView from;
		TextView time;
		ImageView logo;
	}
}
