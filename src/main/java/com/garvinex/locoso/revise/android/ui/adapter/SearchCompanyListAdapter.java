/*
 * Lists companies found by a search, one row each with icon, name, address, star rating, distance,
 * call button and VIP badge. The caller's list is adopted and then grown or emptied through
 * addCompanys and clearCompanys, which redraw the list. getView recycles rows through a tagged
 * ViewHolder and, on every bind, resets each part that varies by item, so a reused row keeps
 * nothing from its last company. The call button opens the dialer directly, or opens a number
 * chooser when there are several numbers.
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
import com.garvinex.locoso.revise.android.model.CompanyItem;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.fragment.PhoneSelectFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyListAdapter extends BaseAdapter {
	private Context context;
	private List<CompanyItem> companyItems = new ArrayList<CompanyItem>();
	private LayoutInflater inflater;
	 private DisplayImageOptions options; 
	public SearchCompanyListAdapter(Context context, List<CompanyItem> companyItems) {
		this.context = context;
		// The list is adopted in place, so addCompanys and clearCompanys also change the caller's
		// list.
		this.companyItems = companyItems;
		this.inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_company_icon_default)
				.showImageForEmptyUri(R.drawable.ic_company_icon_default)
				.showImageOnFail(R.drawable.ic_company_icon_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
	
	@Override
	public int getCount() {
		return companyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return companyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.company_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.companyIcon = (ImageView) convertView.findViewById(R.id.companyIcon);
			viewHolder.vipIV = (ImageView) convertView.findViewById(R.id.vipIV);
			viewHolder.huiIV = (ImageView) convertView.findViewById(R.id.huiIV);
			
			viewHolder.companyNameTV = (TextView) convertView.findViewById(R.id.companyNameTV);
			
			viewHolder.companyDistanceTV = (TextView) convertView.findViewById(R.id.companyDistanceTV);
			
			viewHolder.addressTV = (TextView) convertView.findViewById(R.id.addressTV);
			viewHolder.starLY = (LinearLayout) convertView.findViewById(R.id.starLY);
			viewHolder.split = convertView.findViewById(R.id.split);
			viewHolder.phoneIV = (ImageView) convertView.findViewById(R.id.phoneIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CompanyItem companyItem = companyItems.get(position);
		
		// Only strings starting with http are loaded. Anything else, including null, passes an
		// empty URI, so the empty-URI placeholder replaces a recycled row's old icon.
		if(!TextUtils.isEmpty(companyItem.getImg())&&companyItem.getImg().startsWith("http")){
			ImageLoader.getInstance().displayImage(companyItem.getImg(), viewHolder.companyIcon, options);
		}else{
			ImageLoader.getInstance().displayImage("", viewHolder.companyIcon, options);
		}
		
		viewHolder.companyNameTV.setText(companyItem.getName());
		viewHolder.addressTV.setText(companyItem.getAddress());
		float grade = companyItem.getGrade();
		// grade in tenths: whole stars plus one half star for any remainder
		int grade2 = (int) (grade*10);
		int half = grade2%10;
		// For example, a grade of 3.5 gives 35, so count is 3 and half is 1: three full stars and
		// one half star. A grade of 4 gives 40 and four full stars. Any remainder, such as 3.1,
		// becomes a half star, never more.
		int count = grade2/10;
		if(half>0){
			half = 1;
		}
		int allCount = count + half;//全部显示的星数

		// Stars are rebuilt on each bind because a recycled row still holds the previous item's
		// stars.
		viewHolder.starLY.removeAllViews();

		for (int i = 0; i < allCount; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The padding is about 1 dp, rounded. At density 2.0 it gives (int)2.5 = 2 px. The
			// first star gets no padding, so the row starts flush.
			int padding = (int) (context.getResources().getDisplayMetrics().density+0.5f);
			ImageView imageView = new ImageView(context);
			if (i < count) {
				imageView.setImageResource(R.drawable.ic_light_star);
			} else if (count == i) {// 最后一个
				if (half == 1) {// 半个
					imageView.setImageResource(R.drawable.ic_half_star);
				} else {
					imageView.setImageResource(R.drawable.ic_gray_star);
				}
			} else {
				imageView.setImageResource(R.drawable.ic_gray_star);
			}
			if(i>0){
				imageView.setPadding(padding, padding, padding, padding);
			}

			viewHolder.starLY.addView(imageView,params);

		}
		
		int distance = companyItem.getDistance();
		// A distance of zero or less hides the field entirely.
		if(distance>0){
			 viewHolder.companyDistanceTV.setVisibility(View.VISIBLE);
			 // Above 1000 m the distance is shown in km with one truncated decimal. For example,
			 // 2350 gives dot 350 and "2.3km", while 1050 gives 50/100 = 0 and "1.0km". Exactly
			 // 1000 stays in meters as "1000m".
			 if(distance>1000){
				 String dotS = "0";
				 int dot = distance%1000;
				 if(dot>0){
					 dotS = String.valueOf(dot / 100);
				 }
				 String disString = "" + distance/1000+"."+dotS+"km";
				 viewHolder.companyDistanceTV.setText(disString);
			 }else{
				 viewHolder.companyDistanceTV.setText(distance+"m");
			 }		 
		}else{
			viewHolder.companyDistanceTV.setVisibility(View.GONE);
		}
		
		 // A non-empty tel string takes precedence over the phone list. ACTION_DIAL only opens the
		 // dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
		 // context that is not an activity.
		 if(!TextUtils.isEmpty(companyItem.getTel())){
			viewHolder.split.setVisibility(View.VISIBLE);
		   	viewHolder.phoneIV.setVisibility(View.VISIBLE);
		   	viewHolder.phoneIV.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL); 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(android.net.Uri.parse("tel:" + companyItem.getTel()));  
					context.startActivity(intent);		
				}
			});
		 }else{
			 if(companyItem!=null&&companyItem.getPhone()!=null&&companyItem.getPhone().size()>0){
				viewHolder.split.setVisibility(View.VISIBLE);
			   	viewHolder.phoneIV.setVisibility(View.VISIBLE);
			   	viewHolder.phoneIV.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						// A single number dials straight away. Several numbers open
						// PhoneSelectFragment to choose one; that path casts context to
						// BaseActivity and the list to ArrayList, so either cast throws
						// ClassCastException if the runtime type differs.
						if(companyItem.getPhone().size()==1){
							Intent intent = new Intent(Intent.ACTION_DIAL); 
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(android.net.Uri.parse("tel:" + companyItem.getPhone().get(0)));  
							context.startActivity(intent);	
						}else{
							PhoneSelectFragment.newInstance((ArrayList<String>) companyItem.getPhone()).show(((BaseActivity)context).getSupportFragmentManager(), "phone");
						}
							
					}
				}); 
			 }else{
				// With no number, both the divider and the phone icon are hidden, so a recycled
				// row never shows a stale call button.
				viewHolder.split.setVisibility(View.GONE);
			   	viewHolder.phoneIV.setVisibility(View.GONE);
			 }
		 }
		
		 // Only an isVip value of exactly 1 shows the badge; any other value hides it.
		 if(companyItem.getIsVip()==1){
			 viewHolder.vipIV.setVisibility(View.VISIBLE);
		 }else{
			 viewHolder.vipIV.setVisibility(View.GONE);
		 }
		return convertView;
	}

	private class ViewHolder{
		private ImageView companyIcon;
		private TextView companyNameTV;
		private TextView companyDistanceTV;
		private LinearLayout starLY;
		private ImageView huiIV,vipIV,phoneIV;
		private TextView addressTV;
		private View split;
	}

	
	/**
	 * Appends to the adopted list and redraws, so rows already shown keep their positions.
	 */
	public void addCompanys(List<CompanyItem> companyItems){
		this.companyItems.addAll(companyItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the adopted list, which the caller also holds, and redraws an empty list.
	 */
	public void clearCompanys(){
		this.companyItems.clear();
		notifyDataSetChanged();
	}
	

}
