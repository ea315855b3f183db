/*
 * Adapts a list of company search results into ListView rows, showing for each row a running
 * index, a star rating or no-score bar, badge icons, the address, the distance from the user, and
 * call and map buttons. Callers fill the list through the constructor, setData, addData or
 * clearData, and each of these except the plain constructor refreshes the view. setData also
 * stores the page number and the user position that getView reads for numbering and distance. For
 * each row, getView builds a BeanCompanyDetailInfo and attaches it to both buttons. The call
 * button saves history and then dials through showDialog or callPhone, while the map button opens
 * CompanyMapActivity.
 */
package com.garvinex.locoso.revise.android.ui.querys.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.garvinex.locoso.revise.android.ui.querys.util.QuerysController;
import com.garvinex.locoso.revise.android.ui.search.CustomErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果
 */
public class QuerysResultListAdapterNew extends BaseAdapter {
	LayoutInflater layoutInflater;
	Context context;
	List<BeanSearchCompanyListItem> list;
	/**
	 * Page number from setData, counted from 1; with dex 2 the row at position 0 is labelled
	 * "11.".
	 */
	int dex;
	/**
	 * User coordinates from setData; a value of 1 or less in either one counts as unknown, and
	 * getView then hides the distance.
	 */
	double lat, lng;
	/**
	 * Prepared once in init with bounds set to their minimum size, because setCompoundDrawables
	 * draws a drawable only at the bounds it already has.
	 */
	Drawable telDrawable, noTelDrawable,locationDrawable,noLocationDrawable;

	/**
	 * With no list given, getCount returns 0 until setData or addData supplies items.
	 */
	public QuerysResultListAdapterNew(Context context) {
		this.context = context;

		init();
	}

	/**
	 * The list is kept by reference, so clearData and addData change the caller's list in place.
	 */
	public QuerysResultListAdapterNew(Context context,
			List<BeanSearchCompanyListItem> list) {
		this.context = context;
		this.list = list;

		init();
	}

	/**
	 * Reads resources from context, so it must run after context is assigned; both constructors do
	 * that first.
	 */
	protected void init() {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		telDrawable = this.context.getResources().getDrawable(
				R.drawable.shopdetail_call);
		telDrawable.setBounds(0, 0, telDrawable.getMinimumWidth(),
				telDrawable.getMinimumHeight());
		noTelDrawable = this.context.getResources().getDrawable(
				R.drawable.shopdetail_call_nonum);
		noTelDrawable.setBounds(0, 0, noTelDrawable.getMinimumWidth(),
				noTelDrawable.getMinimumHeight());
		
		locationDrawable =this.context.getResources().getDrawable(
				R.drawable.icon_position);
		locationDrawable.setBounds(0, 0,locationDrawable.getMinimumWidth(),
				locationDrawable.getMinimumHeight());
		
		noLocationDrawable =this.context.getResources().getDrawable(
				R.drawable.icon_position_gray);
		noLocationDrawable.setBounds(0, 0,noLocationDrawable.getMinimumWidth(),
				noLocationDrawable.getMinimumHeight());

	}

	/**
	 * A null or empty list leaves the previous items in place, but dex, lat and lng are still
	 * replaced and the view refreshes; use clearData to empty the adapter.
	 */
	public void setData(List<BeanSearchCompanyListItem> list, double lat,
			double lng, int dex) {
		if (list != null && list.size() > 0) {
			this.list = list;
		}
		this.dex = dex;
		this.lat = lat;
		this.lng = lng;
		notifyDataSetChanged();
	}

	public void clearData() {
		if (this.list != null) {
			this.list.clear();
		}

		notifyDataSetChanged();
	}

	/**
	 * Creates the backing list on first use; a null results argument makes addAll throw
	 * NullPointerException.
	 */
	public void addData(List<BeanSearchCompanyListItem> results) {
		if (this.list == null) {
			this.list = new ArrayList<BeanSearchCompanyListItem>();
		}
		Log.e("list sizde", this.list.size() + "");
		list.addAll(results);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? (list.size()) : 0;
	}

	@Override
	public BeanSearchCompanyListItem getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids are not stable across data changes.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag = null;

		// A new row is inflated and its child views are looked up once into a Tag; a recycled row
		// reuses the Tag stored on it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.querys_result_item_new, null);
			tag = new Tag();

			tag.address = (TextView) convertView
					.findViewById(R.id.search_companylist_list_item_desc_tv);
			tag.address.setTag("address");
			tag.tvName = (TextView) convertView
					.findViewById(R.id.search_companylist_list_item_title_tv);
			tag.tvName.setTag("name");
			tag.starTextView = (TextView) convertView
					.findViewById(R.id.tv_star);
			tag.btnCall = (Button) convertView.findViewById(R.id.btn_call);
			tag.btnMap = (Button) convertView.findViewById(R.id.btn_map);
			tag.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			tag.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			tag.groupRecord = (ImageView) convertView
					.findViewById(R.id.groupRecord);
			tag.groupbuyImageView = (ImageView) convertView
					.findViewById(R.id.groupbuyImage);
			tag.couponImageView = (ImageView) convertView
					.findViewById(R.id.couponImage);
			tag.vipImageView = (ImageView) convertView
					.findViewById(R.id.vipImage);
			tag.hotelImageView = (ImageView) convertView
					.findViewById(R.id.hotelImage);
			tag.ivPic = (ImageView) convertView
					.findViewById(R.id.search_companylist_list_item_pic_iv);
			tag.RatingBar_noScore = (RatingBar) convertView
					.findViewById(R.id.search_companylist_list_rating_noscroe);
			tag.RatingBar = (RatingBar) convertView
					.findViewById(R.id.search_companylist_list_rating);
			tag.ticketImageView = (ImageView) convertView
					.findViewById(R.id.ticketImage);
			convertView.setTag(tag);

		} else {
			tag = (Tag) convertView.getTag();
		}
		// index continues across pages of 10 results
		tag.tvIndex.setText(position + 1 + (dex - 1) * 10 + ".");
		final BeanSearchCompanyListItem result = getItem(position);
		final StringBuffer phones = new StringBuffer();
		// Grade is a string: "0" or "0.0" shows the no-score bar, and any other value is parsed by
		// Float.valueOf. A null grade throws here, and non-numeric text throws
		// NumberFormatException.
		if (result.getGrade().equals("0") || result.getGrade().equals("0.0")) {
			tag.RatingBar.setVisibility(View.GONE);
			tag.RatingBar_noScore.setVisibility(View.VISIBLE);
			tag.starTextView.setVisibility(View.GONE);
		} else {
			tag.RatingBar.setRating(Float.valueOf(result.getGrade()));
			tag.RatingBar.setVisibility(View.VISIBLE);
			tag.RatingBar_noScore.setVisibility(View.GONE);
			tag.starTextView.setVisibility(View.VISIBLE);
			tag.starTextView.setText(result.getGrade());
		}
		// Loads the thumbnail asynchronously and shows the default drawable until it arrives; the
		// position is also passed to the loader.
		ImageloadMgr.from(this.context).displaySmallImage(tag.ivPic,
				result.getImg(), R.drawable.att_company_item_iv_default,
				position, null);
		if (result.getCoupon() == 1) { // 判断是否有优惠券
			tag.couponImageView.setVisibility(View.VISIBLE);
		} else {
			tag.couponImageView.setVisibility(View.GONE);
		}
		if (result.isHasHotel()) {
			tag.hotelImageView.setVisibility(View.VISIBLE);
		} else {
			tag.hotelImageView.setVisibility(View.GONE);
		}
		if (result.isHasTicket()) {
			tag.ticketImageView.setVisibility(View.VISIBLE);

		} else {
			tag.ticketImageView.setVisibility(View.GONE);
		}
		// The group-buy and VIP badges are hidden on every row whatever the item holds.
		tag.groupbuyImageView.setVisibility(View.GONE);
		if (result.getIs_recd() == 1) {
			tag.groupRecord.setVisibility(View.VISIBLE);

		} else {
			tag.groupRecord.setVisibility(View.GONE);
		}

		tag.vipImageView.setVisibility(View.GONE);

		// The address is hidden when it is empty or the literal text "null"; otherwise it is shown
		// trimmed.
		if (result == null || "null".equals(result.getAddress())
				|| TextUtils.isEmpty(result.getAddress())) {
			tag.address.setVisibility(View.GONE);
		} else {
			tag.address.setVisibility(View.VISIBLE);
			tag.address.setText(result.getAddress().trim());
		}
		if (result == null || result.getName() == null) {
		} else {
			tag.tvName.setText(result.getName().trim());
		}
		// Distance appears only when both the user and the item have coordinates above 1, and it
		// is hidden when the formatted distance is "0m".
		if (lat <= 1 || lng <= 1 || result.getgLat() <= 1
				|| result.getgLng() <= 1) {
			tag.tvDistance.setVisibility(View.GONE);
		} else {
			if ("0m".equals(result.getDistanceStr(lat, lng))) {
				tag.tvDistance.setVisibility(View.GONE);
			} else {
				tag.tvDistance.setVisibility(View.VISIBLE);
				tag.tvDistance.setText(result.getDistanceStr(lat, lng));
			}

		}
		// Phone entries are joined with commas, so ["123","456"] becomes "123,456". That string
		// decides the call icon and is later reused by the click handler and the map extras.
		if (result == null || result.getPhone() == null) {
			tag.btnCall.setCompoundDrawables(noTelDrawable, null, null, null);
		} else {
			for (int i = 0; i < result.getPhone().size(); i++) {
				if (i == result.getPhone().size() - 1) {
					phones.append(result.getPhone().get(i));
				} else {
					phones.append(result.getPhone().get(i) + ",");
				}

			}

			if (!TextUtils.isEmpty(phones.toString())) {
				tag.btnCall
						.setCompoundDrawables(telDrawable, null, null, null);
			} else {
				tag.btnCall.setCompoundDrawables(noTelDrawable, null, null,
						null);
			}
		}
		// Only the item's own coordinates matter here; 1 or less in either one gives the grey
		// location icon.
		if (result.getgLat() <= 1 || result.getgLng() <= 1) {
			
			tag.btnMap.setCompoundDrawables(noLocationDrawable, null, null,
					null);
		} else {
			
			tag.btnMap.setCompoundDrawables(
					locationDrawable, null,
					null, null);
		}
		// A fresh bean is built on every bind and tagged onto both buttons; the error dialogs and
		// the map activity read it back through getTag.
		BeanCompanyDetailInfo bean = new BeanCompanyDetailInfo();

		// Address and name may be null and are then copied as null; id is trimmed unguarded, so
		// every item must carry a non-null id.
		bean.setAddress(result.getAddress() != null ? result.getAddress().trim() : null);
		bean.setName(result.getName() != null ? result.getName().trim() : null);
		bean.setId(result.getId().trim());
		// Only latitude is tested, and longitude is copied along with it.
		if (result.getgLat() <= 1) {
		} else {
			bean.setgLat(result.getgLat());
			bean.setgLng(result.getgLng());
		}

		if (!TextUtils.isEmpty(phones.toString())) {
			bean.setTel(phones.toString());
		}

		bean.setImg(result.getImg());
		tag.btnCall.setTag(bean);
		tag.btnMap.setTag(bean);

		// Listeners are replaced on each bind, so a recycled row's buttons act on the item most
		// recently bound to it.
		tag.btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click does nothing when the item has no phone list or an empty one.
				if (result.getPhone() != null
						&& result.getPhone().size() > 0) {
					// The item is written to history as a one-element list before any dialing.
					QuerysController controller = new QuerysController(context);
					List<BeanSearchCompanyListItem> tempBeans = new ArrayList<BeanSearchCompanyListItem>();
					tempBeans.add(0, result);
					controller.saveHistory(tempBeans);

					String[] telP = null;
					String showPhoneStr = phones.toString();
					// Every listed separator becomes ';'. For example, "123,456" turns into
					// "123;456", splits into two entries and opens the picker, while "123" has no
					// ';', leaves telP null and is dialed directly. Empty strings or the no-phone
					// placeholder text show the phone error dialog instead.
					if (!(TextUtils.isEmpty(showPhoneStr))
							&& !("暂无电话".equals(showPhoneStr))) {
						// normalize all separators to ';'
						showPhoneStr = showPhoneStr.replace(" ", ";")
								.replace(",", ";").replace("|", ";")
								.replace(",", ";").replace("，", ";")
								.replace("、", ";").replace("。", ";")
								.replace("；", ";");
						if (showPhoneStr.contains(";")) {
							telP = showPhoneStr.split(";");
						}

						if (telP == null || telP.length < 1) {
							callPhone(showPhoneStr);
						} else {
							showDialog(telP);

						}

					} else {
						CustomErrorDialog.showErrorDialog(context, "phoneError",
								(BeanCompanyDetailInfo) v.getTag());

					}
				}

			}
		});

		tag.btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Repeats the coordinate test from binding; missing coordinates show the location
				// error with the row's bean.
				if (result.getgLat() <= 1 || result.getgLng() <= 1) {
					CustomErrorDialog.showErrorDialog(context,
							"locationError", (BeanCompanyDetailInfo) arg0.getTag());

				} else {
					Intent intent = new Intent(context,
							CompanyMapActivity.class);
					Bundle bundle = new Bundle();

					// The category extra prefers getCategorie and falls back to getCategory when
					// that one is empty.
					if (!TextUtils.isEmpty(result.getCategorie())) {
						intent.putExtra("Category",
								result.getCategorie());
					} else {
						intent.putExtra("Category",
								result.getCategory());
					}
					// Coordinates, name, address, joined phones and id go into the bundle, and the
					// same row's bean is sent alongside them.
					bundle.putDouble("GLAT", result.getgLat());
					bundle.putDouble("GLNG", result.getgLng());
					bundle.putString("NAME", result.getName());
					bundle.putString("ADDRESS",
							result.getAddress());
					bundle.putString("PHONE", phones.toString());
					bundle.putString("ID", result.getId());
					intent.putExtra("BeanCompanyDetailInfo",(BeanCompanyDetailInfo)arg0.getTag());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	/**
	 * Lists the numbers as dialog items; tapping one passes that exact entry to callPhone, and
	 * Cancel only closes the dialog. An empty entry produced by adjacent separators is ignored by
	 * callPhone.
	 */
	private void showDialog(final String[] arrP) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		dialog.setTitle("请选择号码");

		dialog.setNegativeButton("取消", null);

		dialog.setItems(arrP, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callPhone(arrP[which]);
			}
		});

		dialog.create().show();
	}

	/**
	 * An empty number is ignored. The one literal number compared here uses ACTION_CALL, which
	 * places the call directly and needs the CALL_PHONE permission, while every other number uses
	 * ACTION_DIAL, which opens the dialer prefilled with a tel: URI.
	 */
	private void callPhone(final String phoneNum) {

		if (TextUtils.isEmpty(phoneNum)) {

		} else {
			Intent intent = new Intent();
			if ("118114".equals(phoneNum)) {
				intent.setAction(Intent.ACTION_CALL);
			} else {
				intent.setAction(Intent.ACTION_DIAL);
			}

			intent.setData(Uri.parse("tel:" + phoneNum));
			context.startActivity(intent);
		}

	}

	/**
	 * Row view holder stored with setTag on each inflated row, so the lookups done in getView
	 * happen once per row view rather than on every bind.
	 */
	private class Tag {

		public TextView tvName, address, starTextView;
		public TextView tvIndex, tvDistance;
		public Button btnCall, btnMap;
		public ImageView ivPic, groupRecord, couponImageView, vipImageView,
				hotelImageView,ticketImageView;
		public RatingBar RatingBar_noScore, RatingBar;
		public ImageView groupbuyImageView;

	}

}
