/*
 * Binds a list of AppendShopModel rows to the shop list. Each row shows a 1-based number and name,
 * a review-state label with its own background, the logo, phone, address and a formatted add time.
 * getView reuses recycled rows through a Tag holder. Data arrives either by addData, which
 * appends, or by setData, which replaces the list and refreshes.
 */
package com.garvinex.locoso.revise.android.ui.person.myappend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.DateUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我添加的商户适配器
 * 
 */
public class MyAppendShopAdapter extends BaseAdapter {

	/**
	 * Null until data arrives; getCount, getItem and getItemId treat null as an empty list.
	 */
	private List<AppendShopModel> datas;

	public void addData(List<AppendShopModel> mdatas) {
		if (datas == null) {
			datas = new ArrayList<AppendShopModel>();
		}
		datas.addAll(mdatas);
		notifyDataSetChanged();
	}

	public List<AppendShopModel> getDatas() {
		return datas;
	}

	public void setDatas(List<AppendShopModel> datas) {
		this.datas = datas;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list, such as the activity
	 * clearing it, show up here.
	 */
	public void setData(List<AppendShopModel> mdatas) {
		this.datas = mdatas;
		notifyDataSetChanged();
	}

	/**
	 * setCompoundDrawables draws only within the drawable's bounds, so they are set to its minimum
	 * size first; the drawable goes on the left.
	 */
	public void setDrawable(TextView view, Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		view.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (datas != null ? position : 0);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Tag tag;
		// Only a freshly inflated row looks up its views; recycled rows reuse the Tag stored on
		// them.
		if (convertView == null) {
			tag = new Tag();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_appendshop_item, null);
			tag.name = (TextView) convertView.findViewById(R.id.my_appendname);
			tag.status = (TextView) convertView
					.findViewById(R.id.my_appendstatus);

			tag.fail_reason = (TextView) convertView.findViewById(R.id.append_status_reason);
			
			tag.logo = (ImageView) convertView.findViewById(R.id.complany_logo);
			tag.tel = (TextView) convertView.findViewById(R.id.append_tel);
			tag.address = (TextView) convertView
					.findViewById(R.id.append_address);
			tag.addTime = (TextView) convertView.findViewById(R.id.append_time);
			
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}

		AppendShopModel data = (AppendShopModel) getItem(position);
		if (data != null) {
			String name = "" + data.getName();
			// Rows are numbered from 1, so position 0 with the name Tea shows "1.Tea".
			tag.name.setText((position + 1) + "." + name);

			int status = data.getStatus();
			// Reset on every bind because a recycled row may still show the rejected-state reason
			// view from an earlier item.
			tag.fail_reason.setVisibility(View.INVISIBLE);
			if (1 == status) {
				tag.status.setText("未审核");
				tag.status.setBackgroundResource(R.drawable.btn_unclick);
			} else if (2 == status) {
				tag.status.setText("审核通过");
				tag.status.setBackgroundResource(R.drawable.btn_unclick1);
			} else if (3 == status) {
				tag.status.setText("审核失败");
				tag.fail_reason.setVisibility(View.VISIBLE);
				tag.status.setBackgroundResource(R.drawable.btn_unclick2);
			} else {
				tag.status.setText("未审核");
				tag.status.setBackgroundResource(R.drawable.btn_unclick);
			}

			String img = "" + data.getImg();
			if (!TextUtils.isEmpty(img)) {
				if (!img.startsWith("http://")) {
					// 不是以http开头，表示不是全路径
					img = "http://files.example/fileserver/diskaccess.do?id=" + img;
				}
				loadImg(parent.getContext(), img, tag.logo);
			}
			String tel = "" + data.getTel();

			tag.tel.setText("电话：" + tel);

			String address = "" + data.getAddress();
			tag.address.setText("地址：" + address);

			String addTime = "" + data.getCreatetime();
			tag.addTime.setText("添加时间：" + parseDate(addTime));
			
			tag.fail_reason.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(parent.getContext(), "此功能尚未开放", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return convertView;
	}

	class Tag {
		TextView name, status, tel, address, addTime;
		ImageView logo;
		TextView fail_reason;
	}

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageUrl
	 * @param imageView
	 */
	private void loadImg(Context context, String imageUrl,
			final ImageView imageView) {
		LogUtil.i("MicroLife", "url = " + imageUrl);
		ImageloadMgr.from(context).displayImage(imageView, imageUrl,
				R.drawable.icon);
	}

	/**
	 * Reformats a parseable date to yyyy-MM-dd HH:mm; when DateUtil returns null, the raw text is
	 * shown unchanged.
	 */
	private String parseDate(String dateStr) {
		DateUtil dUtil = new DateUtil();
		Date date = dUtil.parseString(dateStr);
		if (date != null) {
			return dUtil.parseDate(date, "yyyy-MM-dd HH:mm");
		}
		return dateStr;
	}
}
