/*
 * Lists scenic spots as rows, one per ScenicItem, showing its ID, name, letter grade, a shortened
 * description and a picture with rounded corners. The picture is requested through
 * AsyncImageLoader and is set only in its callback.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.domain.Hoder;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.interfaces.ImageCallback;
import com.renrenix.android.util.AsyncImageLoader;
import com.renrenix.android.util.BitmapUtils;
import com.renrenix.android.util.StrUtil;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class TicketScenicAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount and getItem read it on each call, and getItem returns the
	 * ScenicItem itself.
	 */
	List<ScenicItem> lists;
	Context context;

	public TicketScenicAdapter(Context context, List<ScenicItem> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View covertView, ViewGroup parent) {
		// Inflated afresh with no parent for each row, so the recycled view is never reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.searchbycityitem, null);
		Hoder hoder = new Hoder();
		ScenicItem si = lists.get(position);
		hoder.image = (ImageView) view.findViewById(R.id.searchbycp_iv);
		hoder.name = (TextView) view.findViewById(R.id.searchbycp_tv_sname);
		hoder.grade = (TextView) view.findViewById(R.id.searchbycp_tv_sgrade);
		hoder.info = (TextView) view.findViewById(R.id.searchbycp_tv_sinfo);
		hoder.id = (TextView) view.findViewById(R.id.searchbycp_tv_id);
		// getId() must not be null because it is trimmed.
		hoder.id.setText(si.getId().trim());
		hoder.name.setText(si.getName());
		// Grades "1A" to "5A" become that many letters A, e.g. "4A" shows "AAAA"; any other grade,
		// null included, leaves the grade text as the layout defines it.
		if ("5A".equals(si.getGrade())) {
			hoder.grade.setText("AAAAA");
		} else if ("4A".equals(si.getGrade())) {
			hoder.grade.setText("AAAA");
		} else if ("3A".equals(si.getGrade())) {
			hoder.grade.setText("AAA");
		} else if ("2A".equals(si.getGrade())) {
			hoder.grade.setText("AA");
		} else if ("1A".equals(si.getGrade())) {
			hoder.grade.setText("A");
		}
		// Whitespace is removed by StrUtil.replaceBlank before measuring, so a 20-character
		// description shows its first 12 characters plus "...", and one of 12 or fewer shows
		// whole.
		hoder.info.setText(StrUtil.replaceBlank(si.getInfo()).length() > 12?StrUtil.replaceBlank(si.getInfo()).substring(0, 12) + "..."
				:StrUtil.replaceBlank(si.getInfo()));

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		asyncImageLoader.loadDrawable(si.getPicPath()
				.trim(), hoder.image, new ImageCallback() {
			@Override
			public void loadDrawable(Drawable imageDrawable,
					ImageView imageView, String imageUrl) {
				if (imageDrawable != null) {
					Bitmap bmap2 = BitmapUtils.drawableToBitamp(imageDrawable);
					// Rounded with a radius of 8; a null drawable leaves the image view untouched.
					bmap2 = BitmapUtils.toRoundCorner(bmap2, 8);
					imageView.setImageBitmap(bmap2);
				}
			}
		});
		return view;
	}
}
