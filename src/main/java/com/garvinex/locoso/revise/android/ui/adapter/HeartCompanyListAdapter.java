/*
 * Fills list rows for company entries. Each row shows an icon loaded through Universal Image
 * Loader, the name and address, a row of star images built from the grade, badge icons, and a
 * phone button that opens the dialer. getView reuses rows through a ViewHolder kept as the row's
 * tag, so each field it touches is set again on every call. The entry list is held by reference
 * and can be swapped with setCompanyItems.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;

import java.util.ArrayList;
import java.util.List;

public class HeartCompanyListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The list is held by reference, not copied. getCount, getItem and getView all read it, so it
	 * must not be null once the adapter is attached.
	 */
	private List<AttentionCompanyDatasBean> companyItems = new ArrayList<AttentionCompanyDatasBean>();
	private LayoutInflater inflater;
	
	/**
	 * Shows the same default icon while loading, for an empty URI and on failure, and caches
	 * images in memory and on disk.
	 */
	private DisplayImageOptions options;
	
	public HeartCompanyListAdapter(Context context, List<AttentionCompanyDatasBean> companyItems)
	{
		this.context = context;
		this.companyItems = companyItems;
		
		inflater = LayoutInflater.from(context);
		//实例化图片数据加载option
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_company_icon_default)
		.showImageForEmptyUri(R.drawable.ic_company_icon_default)
		.showImageOnFail(R.drawable.ic_company_icon_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true).build();
	}
	
	@Override
	public int getCount()
	{
		return companyItems.size();
	}

	@Override
	public AttentionCompanyDatasBean getItem(int position)
	{
		return companyItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder;
		
		// A new row is inflated only when the list offers no recycled view. Its children are
		// looked up once and kept in a ViewHolder tag, so later calls skip findViewById.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.heart_company_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.companyIcon = ((ImageView) convertView.findViewById(R.id.companyIcon));
			viewHolder.companyNameTV = ((TextView) convertView.findViewById(R.id.companyNameTV));
			viewHolder.addressTV = ((TextView) convertView.findViewById(R.id.addressTV));
			viewHolder.starLY = ((LinearLayout) convertView.findViewById(R.id.starLY));
			viewHolder.split = convertView.findViewById(R.id.split);
			viewHolder.phoneIV = ((ImageView) convertView.findViewById(R.id.phoneIV));
			viewHolder.iv_tuan = ((ImageView) convertView.findViewById(R.id.iv_tuan));
			viewHolder.iv_hui = ((ImageView) convertView.findViewById(R.id.iv_hui));
			viewHolder.iv_ding = ((ImageView) convertView.findViewById(R.id.iv_ding));
			viewHolder.iv_ticket = ((ImageView) convertView.findViewById(R.id.iv_ticket));
			viewHolder.iv_vip = ((ImageView) convertView.findViewById(R.id.iv_vip));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final AttentionCompanyDatasBean companyItem = companyItems.get(position);
		
		String img = companyItem.getImg();
		// Only values starting with "http" are loaded. Anything else passes an empty URI, so the
		// loader shows the default icon instead of the image the recycled row showed last.
		if(!TextUtils.isEmpty(img) && img.startsWith("http"))
		{
			ImageLoader.getInstance().displayImage(companyItem.getImg(),
					viewHolder.companyIcon, options);
		}
		else
		{
			ImageLoader.getInstance().displayImage("",
					viewHolder.companyIcon, options);
		}
		
		viewHolder.companyNameTV.setText(companyItem.getName());
		
		viewHolder.addressTV.setText(companyItem.getAddress());
		
		// The grade should parse as a float. A null, empty or non-numeric value is taken as zero,
		// so no stars are drawn.
		float grade = 0f;
		if (!TextUtils.isEmpty(companyItem.getGrade()))
		{
			try
			{
				grade = Float.parseFloat(companyItem.getGrade());
			}
			catch (NumberFormatException e)
			{
				grade = 0f;
			}
		}
		
		// The grade is scaled by ten and truncated. "3.5" gives 35, so light is 3, half is 1 and
		// count is 4: three light stars and one half star. "4" gives 40: four light stars. "3.25"
		// gives 32 and also ends in a half star. A negative grade gives a count below one, so no
		// stars are drawn.
		int gradeNumber = (int) (grade*10);
		
		int light = gradeNumber/10 ;
		int half = gradeNumber%10 > 0 ?1:0 ;
		int count = light + half;

		// Clears the stars left from the entry this recycled row showed before.
		viewHolder.starLY.removeAllViews() ;

		for (int i = 0; i < count ; i++)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT) ;

			// About one density-independent pixel, rounded to whole pixels. It is applied on all
			// four sides of every star after the first.
			int padding = (int) (context.getResources().getDisplayMetrics().density + 0.5f) ;

			ImageView view = new ImageView(context) ;
			if (i < light)
			{
				view.setImageResource(R.drawable.ic_light_star) ;
			}
			else if (light == i)
			{
				if (half == 1)
				{
					view.setImageResource(R.drawable.ic_half_star) ;
				}
				else
				{
					view.setImageResource(R.drawable.ic_gray_star) ;
				}
			}
			else
			{
				view.setImageResource(R.drawable.ic_gray_star) ;
			}

			if (i > 0)
			{
				view.setPadding(padding, padding, padding, padding) ;
			}

			viewHolder.starLY.addView(view, params) ;
		}
		
		// The click listener is set only when a number exists. Otherwise the button is hidden, so
		// a recycled row's old listener cannot be tapped.
		if(!TextUtils.isEmpty(companyItem.getTel()))
		{
			viewHolder.split.setVisibility(View.VISIBLE);
			viewHolder.phoneIV.setVisibility(View.VISIBLE);
			viewHolder.phoneIV.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 直接告诉用户界面拨打下该电话
					Intent dial = new Intent("android.intent.action.DIAL");
					// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets
					// startActivity run from a context that is not an activity.
					dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dial.setData(Uri.parse("tel:" + companyItem.getTel()));
					context.startActivity(dial);
				}
			});
		}
		else
		{
			viewHolder.split.setVisibility(View.GONE);
			viewHolder.phoneIV.setVisibility(View.GONE);
		}
		
		//检测商家是否打折
		boolean hasDeal = companyItem.isHasDeal();
		if (hasDeal)
		{
			viewHolder.iv_tuan.setVisibility(View.GONE) ;
		}
		else
		{
			viewHolder.iv_tuan.setVisibility(View.GONE) ;
		}

		// 检测商家是否优惠
		boolean hasCoupon = companyItem.isHasCoupon() ;
		if (hasCoupon)
		{
			viewHolder.iv_hui.setVisibility(View.GONE) ;
		}
		else
		{
			viewHolder.iv_hui.setVisibility(View.GONE) ;
		}

		boolean hasHotelOder = companyItem.isHasHotelOder() ;
		if (hasHotelOder)
		{
			viewHolder.iv_ding.setVisibility(View.GONE) ;
		}
		else
		{
			viewHolder.iv_ding.setVisibility(View.GONE) ;
		}
		boolean hasTicket = companyItem.isHasTicket() ;
		if (hasTicket)
		{
			viewHolder.iv_ticket.setVisibility(View.GONE) ;
		}
		else
		{
			viewHolder.iv_ticket.setVisibility(View.GONE) ;
		}
		boolean isVip = companyItem.isVip() ;
		if (isVip)
		{
			viewHolder.iv_vip.setVisibility(View.GONE) ;
		}
		else
		{
			viewHolder.iv_vip.setVisibility(View.GONE) ;
		}
		return convertView;
	}
	
	/**
	 * Holds a row's child views so getView finds them once per inflated row.
	 */
	private class ViewHolder
	{
		private ImageView companyIcon ;
		private TextView companyNameTV ;
		private TextView addressTV ;
		private LinearLayout starLY ;
		private ImageView phoneIV ;
		private ImageView iv_tuan;
		private ImageView iv_hui;
		private ImageView iv_ding;
		private ImageView iv_ticket;
		private ImageView iv_vip;
		private View split;
	}

	public List<AttentionCompanyDatasBean> getCompanyItems()
	{
		return companyItems;
	}

	/**
	 * Replaces the list reference. A bound list view only redraws after notifyDataSetChanged.
	 */
	public void setCompanyItems(List<AttentionCompanyDatasBean> companyItems)
	{
		this.companyItems = companyItems;
	}
	
}
