/*
 * Fills a list of nearby companies, one row per BeanSearchCompanyListItem, and wires up each row's
 * call and map buttons. setData stores the list and a reference point, and getView passes that
 * point's lat and lon to getDistanceStr. init loads the four button icons once, so getView only
 * swaps them. getView reuses rows through a ViewHolder kept in the row tag, sets text, badges and
 * rating from the item, and attaches new click handlers bound to that item. The call handler
 * splits a string holding several numbers and either lets the user pick one in showDialog or hands
 * the single number to call_118114.
 */
package com.garvinex.locoso.revise.android.ui.search.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.company.CompanyMapActivity;
import com.garvinex.locoso.revise.android.ui.search.CustomErrorDialog;

import java.util.List;

public class NearSearchResultListAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;

	/**
	 * Kept by reference, not copied, so clearData empties the same List object the caller passed
	 * to setData.
	 */
	List<BeanSearchCompanyListItem> list;
	String[] telP = null;

	/**
	 * Icons drawn on the left of the call and map buttons; each pair holds one icon for an
	 * available value and one for a missing number or location.
	 */
	Drawable telDrawable;
	Drawable noTelDrawable;

	Drawable locationDrawable;
	Drawable noLocationDrawable;
	/**
	 * Reference point for row distances; it stays 0.0 when the one-argument constructor is used
	 * and setData has not run yet.
	 */
	double lat;
	double lon;

	public NearSearchResultListAdapter(Context context) {
		init(context);
	}

	public NearSearchResultListAdapter(Context context, double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
		init(context);
	}

	/**
	 * Both constructors call this before any row is drawn. setBounds is required because getView
	 * attaches these icons with setCompoundDrawables, which draws a drawable at its current
	 * bounds; without them the icons would have an empty size.
	 */
	protected void init(Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		telDrawable = context.getResources().getDrawable(
				R.drawable.shopdetail_call);
		telDrawable.setBounds(0, 0, telDrawable.getMinimumWidth(),
				telDrawable.getMinimumHeight());

		noTelDrawable = context.getResources().getDrawable(
				R.drawable.shopdetail_call_nonum);
		noTelDrawable.setBounds(0, 0, noTelDrawable.getMinimumWidth(),
				noTelDrawable.getMinimumHeight());

		locationDrawable = context.getResources().getDrawable(
				R.drawable.icon_position);
		locationDrawable.setBounds(0, 0, locationDrawable.getMinimumWidth(),
				locationDrawable.getMinimumHeight());

		noLocationDrawable = context.getResources().getDrawable(
				R.drawable.icon_position_gray);
		noLocationDrawable.setBounds(0, 0,
				noLocationDrawable.getMinimumWidth(),
				noLocationDrawable.getMinimumHeight());
	}

	/**
	 * A null list is ignored, and the previous lat and lon are kept too; otherwise the list and
	 * the point are replaced and the view is told to redraw.
	 */
	public void setData(List<BeanSearchCompanyListItem> newList, double lat,
			double lon) {
		if (newList != null) {
			this.list = newList;
			this.lat = lat;
			this.lon = lon;
			notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing before the first setData. Because the list is cleared in place, the caller's
	 * list ends up empty as well.
	 */
	public void clearData() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		// Zero while no list is set, so the ListView asks for no rows and getItem is not reached
		// with a null list.
		return (list != null ? list.size() : 0);
	}

	@Override
	public BeanSearchCompanyListItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		final Context context = parent.getContext();
		// A new row is inflated and its child views are looked up once; a recycled row brings its
		// holder back from the tag, so the lookups are skipped.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_companylist_list_item, null);
			vh.tvTitle = (TextView) convertView
					.findViewById(R.id.search_companylist_list_item_title_tv);
			vh.tvDesc = (TextView) convertView
					.findViewById(R.id.search_companylist_list_item_desc_tv);
			vh.ivPic = (ImageView) convertView
					.findViewById(R.id.search_companylist_list_item_pic_iv);
			vh.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			vh.RatingBar = ((RatingBar) convertView
					.findViewById(R.id.search_companylist_list_rating));
			vh.tvCoupon = ((TextView) convertView.findViewById(R.id.tv_coupon));
			vh.starTextView = ((TextView) convertView.findViewById(R.id.tv_star));
			vh.btnCall = (Button) convertView.findViewById(R.id.btn_call);
			vh.btnMap = (Button) convertView.findViewById(R.id.btn_map);
			vh.groupRecord = (ImageView) convertView.findViewById(R.id.groupRecord);
			vh.groupbuyImageView = (ImageView) convertView.findViewById(R.id.groupbuyImage);
			vh.couponImageView = (ImageView) convertView.findViewById(R.id.couponImage);
			vh.vipImageView = (ImageView) convertView.findViewById(R.id.vipImage);
			vh.hotelImageView = (ImageView) convertView.findViewById(R.id.hotelImage);
			vh.tvIndex = (TextView) convertView
					.findViewById(R.id.tv_index);
			vh.tvIndex1 = (TextView) convertView.findViewById(R.id.tv_index1);
			vh.RatingBar_noScore = ((RatingBar) convertView
					.findViewById(R.id.search_companylist_list_rating_noscroe));
			vh.ticketImageView = ((ImageView) convertView.findViewById(R.id.ticketImage));
			convertView.setTag(vh);

		} else {
			vh = ((ViewHolder) convertView.getTag());
		}

		final BeanSearchCompanyListItem bean = list.get(position);
		
		// Listeners are attached on every call, not only when inflating, because a recycled row
		// would otherwise still act on the item it showed before.
		vh.btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BeanCompanyDetailInfo data = new BeanCompanyDetailInfo();
				data.setAddress(bean.getAddress());
				data.setName(bean.getName());
				data.setTel(bean.getTel());
				data.setId(bean.getId());
				data.setgLat(bean.getbLat());
				data.setgLng(bean.getbLng());
				data.setImg(bean.getImg());
				// A latitude of 1 or less counts as no position, and the detail info copied above
				// goes to the location error dialog instead of the map.
				if (bean.getbLat()>1) {
					Intent intent = new Intent(context,CompanyMapActivity.class);
					Bundle bundle = new Bundle();
					// Uses getCategorie and falls back to getCategory when that is null or empty.
					if (!TextUtils.isEmpty(bean.getCategorie())) {
						intent.putExtra(
								"Category",
								bean.getCategorie());
					}else {
						intent.putExtra(
								"Category",
								bean.getCategory());
					}
					bundle.putDouble("GLAT",bean.getbLat());
					bundle.putDouble("GLNG",bean.getbLng());
					bundle.putString("NAME",bean.getName());
					bundle.putString("ADDRESS",bean.getAddress());
					bundle.putString("PHONE",bean.getTel());
					bundle.putString("ID", bean.getId());
					intent.putExtra("BeanCompanyDetailInfo",data);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else {
					CustomErrorDialog.showErrorDialog(context, "locationError", data);
				}
			}
		});
		
		
		
		// Hidden when the item gives no text or a zero distance in either of the two listed
		// formats.
		String distance = bean.getDistanceStr(lat, lon);
		if (TextUtils.isEmpty(distance) || distance.equals("0.0m")
				|| distance.equals("0m")) {
			vh.tvDistance.setVisibility(View.GONE);
		} else {
			vh.tvDistance.setVisibility(View.VISIBLE);
			vh.tvDistance.setText(distance);
		}

		// Shown numbers start at 1: position 0 gives "1." and position 9 gives "10.".
		vh.tvIndex.setText((position + 1) + ".");
		vh.tvIndex1.setText(1 + ".");

		vh.tvTitle.setText(bean.getName().trim());
		vh.tvDesc.setText(bean.getAddress());
		if (TextUtils.isEmpty(bean.getCategorie())
				|| !TextUtils.isEmpty(bean.getCategorie())) {
		}

		if (bean.getIsCoupon() == 1) {
			vh.couponImageView.setVisibility(View.VISIBLE);
		}else {
			vh.couponImageView.setVisibility(View.GONE);
		}
		

		vh.tvCoupon.setVisibility(View.GONE);

		if (bean.isHasHotel()) {
			vh.hotelImageView.setVisibility(View.VISIBLE);
		}else {
			vh.hotelImageView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(bean.getCoupon_types()) && bean.getCoupon_types().equals("4")) {
			vh.ticketImageView.setVisibility(View.VISIBLE);
		}else {
			vh.ticketImageView.setVisibility(View.GONE);
		}

		// getGrade must not be null. A grade of "0" or "0.0" swaps in the no-score bar; any other
		// value must parse as a float, so "4.5" reaches setRating as 4.5, while non-numeric text
		// throws NumberFormatException.
		if (bean.getGrade().equals("0")||bean.getGrade().equals("0.0")) {
			vh.RatingBar
					.setVisibility(View.GONE);
			vh.RatingBar_noScore
			.setVisibility(View.VISIBLE);
			vh.starTextView.setVisibility(View.GONE);
		} else {
			vh.RatingBar.setRating(Float.valueOf(bean.getGrade()));
			vh.RatingBar
					.setVisibility(View.VISIBLE);
			vh.RatingBar_noScore
			.setVisibility(View.GONE);
			vh.starTextView.setVisibility(View.VISIBLE);
			vh.starTextView.setText(bean.getGrade());
		}
		vh.starTextView.setText(bean.getGrade() + "");

		if (bean.isTuangou()) {
			vh.groupbuyImageView.setVisibility(View.VISIBLE);
		}else {
			vh.groupbuyImageView.setVisibility(View.GONE);
		}
		
		if (bean.getIs_recd() == 1) {
			vh.groupRecord.setVisibility(View.VISIBLE);
		}else {
			vh.groupRecord.setVisibility(View.GONE);
		}
		
		if (bean.getVip()==1) {
			vh.vipImageView.setVisibility(View.VISIBLE);
		}else {
			vh.vipImageView.setVisibility(View.GONE);
		}

		ImageloadMgr.from(context).displaySmallImage(vh.ivPic, bean.getImg(),
				R.drawable.att_company_item_iv_default);

		// An empty number and the fixed placeholder text both get the grey call icon.
		if (TextUtils.isEmpty(bean.getTel())) {
			vh.btnCall.setCompoundDrawables(noTelDrawable, null, null, null);
		} else {
			if ("暂无电话".equals(bean.getTel())) {
				vh.btnCall.setCompoundDrawables(noTelDrawable, null, null, null);
			} else {
				vh.btnCall.setCompoundDrawables(telDrawable, null, null, null);
			}
		}

		// If either coordinate is 1 or less, the grey position icon is shown.
		if (bean.getgLat() <= 1 || bean.getgLng() <= 1) {
			vh.btnMap.setCompoundDrawables(noLocationDrawable, null, null, null);
		} else {
			vh.btnMap.setCompoundDrawables(locationDrawable, null, null, null);
		}

		vh.btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeanCompanyDetailInfo data = new BeanCompanyDetailInfo();
				data.setAddress(bean.getAddress());
				data.setName(bean.getName());
				data.setTel(bean.getTel());
				data.setId(bean.getId());
				data.setgLat(bean.getbLat());
				data.setgLng(bean.getbLng());
				data.setImg(bean.getImg());
				
				// A local array, separate from the telP field.
				String[] telP = null;
				String showPhoneStr = bean.getTel();
				if (!TextUtils.isEmpty(bean.getTel()) && !"暂无电话".equals(bean.getTel())) {
					// Each listed separator, including full-width and ideographic punctuation,
					// becomes ";" so one split covers them all.
					showPhoneStr = showPhoneStr.replace(" ", ";")
							.replace(",", ";").replace("|",";").replace(",", ";")
							.replace("，", ";").replace("、", ";").replace("。", ";")
							.replace("；", ";");
					// Example: "123 456" becomes "123;456" and splits into two numbers, so the
					// picker opens. "123456" has no separator, so telP stays null and the number
					// is called directly. split drops trailing empty parts, so "123;" gives one
					// entry and still opens the picker.
					if (showPhoneStr.contains(";")) {
						telP = showPhoneStr.split(";");
					}
					if (telP != null && telP.length >= 1) {
						showDialog(context, telP);
					} else {
						call_118114(context, showPhoneStr);
					}
				}else {
					// The error dialog gets an empty phone value instead of the placeholder text.
					data.setTel("");
					CustomErrorDialog.showErrorDialog(context, "phoneError", data);
				}
			}
		});
		return convertView;
	}

	/**
	 * Tapping entry which passes arrP[which] unchanged to call_118114; the cancel button has no
	 * handler and only closes the dialog.
	 */
	private void showDialog(final Context context, final String[] arrP) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("请选择号码");
		dialog.setNegativeButton("取消", null);
		dialog.setItems(arrP, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				call_118114(context, arrP[which]);
			}
		});
		dialog.create().show();
	}

	/**
	 * Only the exact string "118114" uses ACTION_CALL, which places the call directly. Every other
	 * number uses ACTION_DIAL, which opens the dialer with the number filled in for the user to
	 * confirm.
	 */
	private void call_118114(Context context, final String phoneNum) {
		final Intent intent = new Intent();
		if (phoneNum.equals("118114")) {
			intent.setAction(Intent.ACTION_CALL);
		} else {
			intent.setAction(Intent.ACTION_DIAL);
		}
		intent.setData(Uri.parse("tel:" + phoneNum));
		context.startActivity(intent);
	}

	/**
	 * Caches a row's child views, so getView calls findViewById only when it inflates a new row.
	 */
	private static class ViewHolder {
		public TextView tvTitle, tvDesc, tvDistance, tvIndex, tvIndex1,starTextView;
		public TextView tvCoupon;
		public RatingBar RatingBar,RatingBar_noScore;
		public ImageView ivPic,groupRecord,groupbuyImageView,couponImageView,vipImageView,hotelImageView;
		public Button btnMap, btnCall;
		public ImageView ticketImageView;
	}
}
