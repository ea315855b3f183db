/*
 * Binds CompanyItem objects to list rows that show an icon, name, address, star rating, distance
 * and a phone button. getView reuses row views through ViewHolder and loads the icon with
 * Universal Image Loader using one shared set of display options. It rebuilds the star views on
 * every bind, formats the distance, and wires the phone button to dial directly or open
 * PhoneSelectFragment. Each conditional part sets visibility both ways, because rows are recycled
 * and would otherwise keep the previous item's state.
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

public class CompanyListAdapter extends BaseAdapter {
	private List<CompanyItem> companyItems=new ArrayList<CompanyItem>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	public CompanyListAdapter(Context context,List<CompanyItem> items) {
		this.context=context;
		this.companyItems=items;
		this.inflater=LayoutInflater.from(context);
		// One DisplayImageOptions for all rows: the default company icon shows while loading, for
		// an empty URI and on failure, and images are cached in memory and on disk.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_company_icon_default)
		.showImageForEmptyUri(R.drawable.ic_company_icon_default)
		.showImageOnFail(R.drawable.ic_company_icon_default)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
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
		ViewHolder viewHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.company_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.companyIcon=(ImageView) convertView.findViewById(R.id.companyIcon);
			viewHolder.vipIV = (ImageView) convertView.findViewById(R.id.vipIV);
			viewHolder.huiIV = (ImageView) convertView.findViewById(R.id.huiIV);
			viewHolder.companyNameTV=(TextView) convertView.findViewById(R.id.companyNameTV);
			viewHolder.companyDistanceTV=(TextView) convertView.findViewById(R.id.companyDistanceTV);
			viewHolder.addressTV=(TextView) convertView.findViewById(R.id.addressTV);
			viewHolder.starLY=(LinearLayout) convertView.findViewById(R.id.starLY);
			viewHolder.split = convertView.findViewById(R.id.split);
			viewHolder.phoneIV=(ImageView) convertView.findViewById(R.id.phoneIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final CompanyItem companyItem=companyItems.get(position);
		//imgurl
		if (!TextUtils.isEmpty(companyItem.getImg())) {
			// A value starting with "http" is used as a full URL; any other value is treated as a
			// file id and appended to the file server query.
			if(companyItem.getImg().startsWith("http")){
				ImageLoader.getInstance().displayImage(companyItem.getImg(),viewHolder.companyIcon, options);
			}else{
				ImageLoader.getInstance().displayImage("http://files.example/fileserver/diskaccess.do?id="+companyItem.getImg(),viewHolder.companyIcon, options);
			}
		} else {
			// An empty URI still goes through the loader, so the default icon replaces whatever a
			// recycled row was showing.
			ImageLoader.getInstance().displayImage("",viewHolder.companyIcon, options);
		}
		//copmany name
		viewHolder.companyNameTV.setText(companyItem.getName());
		//address
		viewHolder.addressTV.setText(companyItem.getAddress());
		//star
		float grade=companyItem.getGrade();
		// The grade is scaled by ten and truncated: 3.5 gives star 35, allstar 3 and halfstar 1,
		// so four images are drawn, three light and one half; 3.0 gives three light stars and no
		// half.
		int star=(int) (grade*10);
		int allstar = star / 10;
		int halfstar = 0;
		if((star%10)>0){
			halfstar = 1;//有半颗星
		}
		int starcount = allstar + halfstar;//总星数
		// Cleared first because a recycled row still holds the previous item's stars.
		viewHolder.starLY.removeAllViews();
		for (int i = 0; i < starcount; i++) {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Rounds one density-independent pixel to pixels, e.g. density 2.0 gives 2 px; the
			// first star gets no padding.
			int padding=(int) (context.getResources().getDisplayMetrics().density + 0.5f);
			ImageView img = new ImageView(context);
			if(i < allstar){//亮星
				img.setImageResource(R.drawable.ic_light_star);
			}else if (allstar==i) {
				if(halfstar==1){
					img.setImageResource(R.drawable.ic_half_star);//半颗
				}else {
					img.setImageResource(R.drawable.ic_gray_star);//没有半颗 显示灰星
				}
			}else {
				img.setImageResource(R.drawable.ic_gray_star);//灰星
			}
			if(i>0){
				img.setPadding(padding, padding, padding, padding);
			}
			viewHolder.starLY.addView(img, linearParams);
		}
		//distance
		int distance=companyItem.getDistance();
		// A distance of zero or less hides the label.
		if(distance>0){
			viewHolder.companyDistanceTV.setVisibility(View.VISIBLE);
			// Above 1000 m the label shows kilometers with one digit taken from the hundreds: 1500
			// gives "1.5km" and 2050 gives "2.0km"; exactly 1000 falls to the meter branch as
			// "1000m".
			if(distance>1000){
				String dotS="";
				int dot=distance%1000;
				if(dot>0){
					dotS=String.valueOf(dot / 100);
				}
				String disString="";
				disString=disString+distance/1000+"."+dotS+"km";
				viewHolder.companyDistanceTV.setText(disString);
			}else {
				viewHolder.companyDistanceTV.setText(distance+"m");
			}
		}else{
			viewHolder.companyDistanceTV.setVisibility(View.GONE);
		}
		//phone
		if(!TextUtils.isEmpty(companyItem.getTel())){
			viewHolder.split.setVisibility(View.VISIBLE);
			viewHolder.phoneIV.setVisibility(View.VISIBLE);
			viewHolder.phoneIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					// The DIAL action opens the dialer with the number filled in and does not
					// place the call.
					Intent intent = new Intent("android.intent.action.DIAL");
					intent.addFlags(268435456);
					intent.setData(Uri.parse("tel:"+companyItem.getTel()));
					context.startActivity(intent);
				}
			});
		}else if(companyItem!=null&&companyItem.getPhone()!=null&&companyItem.getPhone().size()>0){
			viewHolder.split.setVisibility(View.VISIBLE);
			viewHolder.phoneIV.setVisibility(View.VISIBLE);
			viewHolder.phoneIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					// A single number dials at once; more than one opens PhoneSelectFragment,
					// which needs context to be a BaseActivity and getPhone to return an
					// ArrayList, or the casts throw ClassCastException.
					if(companyItem.getPhone().size()==1){
						Intent intent = new Intent("android.intent.action.DIAL");
						intent.addFlags(268435456);
						intent.setData(Uri.parse("tel:"+companyItem.getPhone().get(0)));
						context.startActivity(intent);
					}else{
						PhoneSelectFragment.newInstance((ArrayList<String>) companyItem.getPhone()).show(((BaseActivity)context).getSupportFragmentManager(), "phone");
					}
				}
			});
		}else{
			viewHolder.split.setVisibility(View.GONE);
			viewHolder.phoneIV.setVisibility(View.GONE);
		}
		//vip
		if (companyItem.getIsVip() == 1) {//是vip
			viewHolder.vipIV.setVisibility(View.GONE);
		} else {//不是vip
			viewHolder.vipIV.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class ViewHolder {
		private ImageView companyIcon;
		private ImageView vipIV;
		private ImageView huiIV;
		private TextView companyNameTV;
		private TextView companyDistanceTV;
		private TextView addressTV;
		private LinearLayout starLY;
		private View split;
		private ImageView phoneIV;
	}

}
