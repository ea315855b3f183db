/*
 * Renders a shop's detail page as a custom LinearLayout that inflates its own layout, looks up its
 * child sections in init, and builds a bottom popup menu for reporting problems with the shop.
 * reSetShopBaseInf stores a BeanCompanyDetailInfo and then runs the reSet methods in order to fill
 * and show each section. Taps either start activities directly through intents on the view's
 * context, or go to the ShopDetailListener host for calls, toasts, following, comments,
 * corrections and logo loading. The current bean, the popup and the last split phone list are
 * shared by the handlers, and the listener must be set before data is bound because several paths
 * call it without a null check.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanDataFroms;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.bin.Commend;
import com.garvinex.locoso.revise.android.bin.ShopImage;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.model.CompanyItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.CompanyListAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.PhotoGridAdapter;
import com.garvinex.locoso.revise.android.ui.attention.GetLocalAttedCoDatas;
import com.garvinex.locoso.revise.android.ui.company.CompanyMapActivity;
import com.garvinex.locoso.revise.android.ui.customview.CannotRollGridView;
import com.garvinex.locoso.revise.android.ui.customview.CustomDialog;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.ui.search.navigation.BusLineActivity2;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.PubHisActivity;
import com.garvinex.locoso.revise.android.util.DecodeBitmap2File;
import com.garvinex.locoso.revise.android.view.MyGridView;
import com.garvinex.locoso.revise.android.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * Shop detail view: init needs the inflated layout, reSetShopBaseInf needs a listener, and later
 * taps read the bean stored by that call.
 */
public class ShopDetailView extends LinearLayout {

	/**
	 * Host callback set through setShopDetailListener; addToHeart, reSetShopPhoto, the click
	 * listeners and shareActivity call it without checking for null.
	 */
	public ShopDetailListener listener;

	Button btnToolAttention;
	protected ImageView heartIV;
	private TextView titleTV;
	/**
	 * Bottom menu built once in init around convertView; the error section shows it, and it is
	 * dismissed by cancel, by the correction-report button, or after a correction dialog is
	 * confirmed.
	 */
	private PopupWindow popup;

	private Context context;
	LinearLayout shop_photo;
	View shop_BaseInf;
	TextView backTV;
	ImageView ivCompanyLogo;
	TextView tv_intro;
	View shop_phone;
	View scroll_panel;
	LinearLayout dataFromLayout;
	View shop_head_tool;
	View shop_message;
	View shop_comment_part;
	NearShopView nearShopView;
	View shop_error;
	// 商家认领
	View shop_renling;
	View shop_publish;
	View shop_registration;
	CommentView shop_pinglun;
	View shop_address;
	/**
	 * Shop currently shown, set by reSetShopBaseInf; the reSet methods and most click handlers
	 * read it without a null check.
	 */
	BeanCompanyDetailInfo beanCompanyDetailInfo;
	TextView tv_publish;
	TextView tv_noComment;
	CannotRollGridView nearbyCategoryGridView;
	CannotRollGridView tuijianGridView;
	/**
	 * Popup menu content, inflated with no parent because the PopupWindow hosts it rather than
	 * this layout.
	 */
	private View convertView;
	private Button jiucuo, jubao, cancel, guanbi;

	LinearLayout dpListView;
	TextView tvdistance;
	private ImageView shareIV;
	/**
	 * Local store used by showPromotionDialog to remember that the promotion was dismissed.
	 */
	DB_Data db_Data;
	private MyListView nearShopLV;
	private CompanyListAdapter companyListAdapter;
	private LinearLayout nearShopLY;
	// 重复按钮
	private Button chongfu;
	private MyGridView photoGV;
	LinearLayout shop_youhui;

	List<BeanSearchMainAll> categories;
	private int postion;

	/**
	 * The layout is inflated with attachToRoot true so its children become children of this view;
	 * init must run afterwards because it finds them by id.
	 */
	public ShopDetailView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.shopdetail_main, this,
				true);
		init(context);
	}

	/**
	 * This constructor neither inflates the layout nor calls init, so the view fields stay null
	 * until init is called with an inflated layout in place.
	 */
	public ShopDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Follows the shop only when a bean with a non-null id is bound; otherwise the host gets
	 * attentionError, the same rule the attention button case applies.
	 */
	public void addToHeart() {
		if (beanCompanyDetailInfo != null && beanCompanyDetailInfo.getId() != null)
			listener.attention();
		else
			listener.attentionError();
	}

	/**
	 * Looks up every section, wires the header and tool buttons to mOnClickListener, and hides
	 * phone, publish, address and data-from until the reSet methods decide to show them.
	 */
	public void init(Context context) {
		this.context = context;
		shareIV = ((ImageView) findViewById(R.id.shareIV));
		shareIV.setVisibility(View.VISIBLE);
		shareIV.setOnClickListener(mOnClickListener);
		backTV = ((TextView) findViewById(R.id.backTV));
		backTV.setVisibility(View.VISIBLE);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("商家详情");
		heartIV = (ImageView) findViewById(R.id.heartIV);
		heartIV.setOnClickListener(mOnClickListener);
		shop_youhui = (LinearLayout) findViewById(R.id.shop_youhui);
		shop_BaseInf = findViewById(R.id.shop_head_message);
		shop_phone = findViewById(R.id.shop_phone);
		scroll_panel = findViewById(R.id.scroll_panel);
		dataFromLayout = (LinearLayout) findViewById(R.id.datafrom_Layout);
		shop_head_tool = findViewById(R.id.shop_head_tool);
		shop_message = findViewById(R.id.shop_message);
		shop_comment_part = findViewById(R.id.shop_comment_part);
		nearShopView = (NearShopView) findViewById(R.id.shop_near_search);
		shop_error = findViewById(R.id.shop_error);
		shop_renling = findViewById(R.id.shop_renling);
		shop_publish = findViewById(R.id.shop_publish);
		shop_registration = findViewById(R.id.shop_registration);
		shop_pinglun = (CommentView) findViewById(R.id.shop_pinglun);
		shop_address = findViewById(R.id.shop_address);
		photoGV = (MyGridView) findViewById(R.id.photoGV);
		shop_photo = (LinearLayout) findViewById(R.id.shop_photo);
		// The logo and distance text sit inside the header section, so they are looked up there
		// rather than on this view.
		ivCompanyLogo = ((ImageView) shop_BaseInf.findViewById(R.id.complany_logo));
		ivCompanyLogo.setClickable(false);
		tvdistance = ((TextView) shop_BaseInf.findViewById(R.id.tv_distance));
		shop_phone.setVisibility(GONE);
		shop_publish.setVisibility(GONE);
		shop_address.setVisibility(GONE);
		dataFromLayout.setVisibility(GONE);
		shop_BaseInf.findViewById(R.id.complany_logo).setOnClickListener(mOnClickListener);
		shop_head_tool.findViewById(R.id.route).setOnClickListener(mOnClickListener);
		shop_head_tool.findViewById(R.id.near).setOnClickListener(mOnClickListener);
		shop_head_tool.findViewById(R.id.share_button).setOnClickListener(mOnClickListener);
		btnToolAttention = (Button) shop_head_tool.findViewById(R.id.follow_button);
		btnToolAttention.setOnClickListener(mOnClickListener);
		// The menu buttons' ids do not match their labels: check is the info-correction entry,
		// delete is report, content1 is duplicate, recharge is closed, and bus_line_item_cancel is
		// cancel; popupClickListener switches on these ids.
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_menu, null);
		jiucuo = (Button) convertView.findViewById(R.id.check);
		jubao = (Button) convertView.findViewById(R.id.delete);
		chongfu = (Button) convertView.findViewById(R.id.content1);
		guanbi = (Button) convertView.findViewById(R.id.recharge);
		cancel = (Button) convertView.findViewById(R.id.bus_line_item_cancel);
		jiucuo.setText("信息纠错");
		jubao.setText("举报商家");
		chongfu.setText("商家重复");
		guanbi.setText("商家已关");
		cancel.setText("取消");
		jiucuo.setOnClickListener(popupClickListener);
		jubao.setOnClickListener(popupClickListener);
		guanbi.setOnClickListener(popupClickListener);
		guanbi.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(popupClickListener);
		chongfu.setOnClickListener(popupClickListener);
		chongfu.setVisibility(View.VISIBLE);
		// Full-width, wrap-height popup that takes focus and closes on outside touches; the
		// background drawable is set because a PopupWindow without a background does not handle
		// outside taps or back presses on older Android versions.
		popup = new PopupWindow(this);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setContentView(convertView);
		db_Data = new DB_Data(context);
		nearShopLY = (LinearLayout) findViewById(R.id.nearShopLY);
		nearShopLV = (MyListView) findViewById(R.id.nearShopLV);
	}

	public void setShopDetailListener(ShopDetailListener l) {
		listener = l;
	}

	/**
	 * Binds a shop and refreshes every section; the grade is shown both as text and as the rating
	 * bar, and a null name shows as the text "null" because of the string concatenation.
	 */
	public void reSetShopBaseInf(BeanCompanyDetailInfo beanCompanyDetailInfo, double tGLat, double tGLng) {

		this.beanCompanyDetailInfo = beanCompanyDetailInfo;
		heartIV.setVisibility(VISIBLE);
		findViewById(R.id.shareIV).setVisibility(VISIBLE);
		findViewById(R.id.shopdetailmain).setVisibility(VISIBLE);
		((TextView) shop_BaseInf.findViewById(R.id.shopName)).setText(beanCompanyDetailInfo.getName() + "");

		/** 评分 **/
		shop_BaseInf.findViewById(R.id.shopdetail_rating).setVisibility(View.VISIBLE);
		shop_BaseInf.findViewById(R.id.pingfen).setVisibility(View.VISIBLE);
		((TextView) shop_BaseInf.findViewById(R.id.pingfen)).setText(beanCompanyDetailInfo.getGrade() + "");
		((RatingBar) shop_BaseInf.findViewById(R.id.shopdetail_rating)).setRating(beanCompanyDetailInfo.getGrade());

		// The section updates run in this order so that the distance block at the end decides
		// tvdistance's visibility last, overriding the VISIBLE set in reSetAddress; the comment
		// view gets the bean before its callback is attached.
		if (beanCompanyDetailInfo != null) {
			reSetShop_error();
			reSetPhone();
			reSetShopInf();
			reSetShopComment();
			reSetShop_renling();
			reSetPublish();
			reSetAddress();
			reSetSHop();
			reSetYouhui();
			shop_pinglun.init(beanCompanyDetailInfo);
			shop_pinglun.setCommentViewCallback(commentViewCallback);
			reSetTool();
			reSetShopPhoto();
			// The data-from section is only refreshed when the map holds at least one key.
			if(beanCompanyDetailInfo.getDataFromMap() != null && beanCompanyDetailInfo.getDataFromMap().keySet().size() > 0){
				reSetDataFrom();
			}
			if (beanCompanyDetailInfo.getVip() == 1) {
				findViewById(R.id.isvip).setVisibility(View.GONE);
			} else {
				findViewById(R.id.isvip).setVisibility(View.GONE);
			}
			// Coordinates of 1 or less are treated as unknown, for both the device's stored
			// position and the shop's. With city "X" and a distance string of "350m" the text is
			// "X  350m"; a "0m" distance is left out, leaving only the city and two spaces.
			// Without usable coordinates only the city is shown, and with no city the line is
			// hidden.
			if (MicrolifeApplication.getInstance().lat > 1
					&& MicrolifeApplication.getInstance().lon > 1
					&& beanCompanyDetailInfo.getgLat() > 1
					&& beanCompanyDetailInfo.getgLng() > 1) {
				tvdistance.setVisibility(VISIBLE);
				String localStr = "";
				if(!TextUtils.isEmpty(beanCompanyDetailInfo.getCityName()))
					localStr = beanCompanyDetailInfo.getCityName() + "  ";
				if(!beanCompanyDetailInfo.getDistanceStr(
						MicrolifeApplication.getInstance().lat,
						MicrolifeApplication.getInstance().lon).equals("0m"))
					localStr = localStr + beanCompanyDetailInfo.getDistanceStr(
							MicrolifeApplication.getInstance().lat,
							MicrolifeApplication.getInstance().lon);
				
				tvdistance.setText(localStr);
			} else if(!TextUtils.isEmpty(beanCompanyDetailInfo.getCityName())){
				tvdistance.setVisibility(VISIBLE);
				tvdistance.setText(beanCompanyDetailInfo.getCityName());
			}else {
				tvdistance.setVisibility(GONE);
			}
		}
	}
	/**
	 * Reveals the logo once an image is in place; loadDefaultImage calls this after setting the
	 * fallback picture.
	 */
	public void loadImageComplete(){
		ivCompanyLogo.setVisibility(View.VISIBLE);
	}
	public void reSetRegistration() {

	}
	public void reSetDataFrom() {

	}
	/**
	 * Shows at most the first three shop photos; subList returns a view of the bean's list, so the
	 * grid's items keep the same order as the full list.
	 */
	public void reSetSHop() {
			List<ShopImage> tempShopImages = beanCompanyDetailInfo.getListShop();
		if (tempShopImages!=null && tempShopImages.size()>0) {
			shop_photo.setVisibility(VISIBLE);
			//limit 3
			if(tempShopImages.size()>3){
				tempShopImages=tempShopImages.subList(0, 3);
			}
			final  List<ShopImage> shopImages = tempShopImages;
			PhotoGridAdapter adapter = new PhotoGridAdapter(context, shopImages);
			photoGV.setAdapter(adapter);
			// A transparent selector removes the default highlight when a photo is pressed.
			photoGV.setSelector(new ColorDrawable(0));
			// The pager receives the URLs of all shop images, not just the three shown, and grid
			// position is used as the start index; with five images, tapping the third opens index
			// 2 of 5.
			photoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(shopImages!=null && shopImages.size()>0){
						//make all shopimages here
						List<ShopImage> images = beanCompanyDetailInfo.getListShop();
						final int size=images.size();
						final String[] imageUrls=new String[size];
						for(int i=0;i<size;i++){
							imageUrls[i]=images.get(i).getImage();
						}
						Intent intent=new Intent(context, ImagePagerActivity.class);
						intent.putExtra("image_urls", imageUrls);
						intent.putExtra("image_index", position);
						context.startActivity(intent);
					}
				}
			});
		} else {
			shop_photo.setVisibility(GONE);
		}

	}

	/**
	 * The coupon entry appears only when the coupon count is above zero; tapping it opens
	 * PubHisActivity for this company with the "other" flag set to true.
	 */
	public void reSetYouhui() {
		final int dpcouponnum = beanCompanyDetailInfo.getDpcouponnum();
		if (dpcouponnum > 0) {
			shop_youhui.setVisibility(View.VISIBLE);
			shop_youhui.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String companyId = beanCompanyDetailInfo.getId();
					Intent youhuiIntent = new Intent(context, PubHisActivity.class);
					youhuiIntent.putExtra("companyId", companyId);
					youhuiIntent.putExtra("other", true);
					context.startActivity(youhuiIntent);
				}
			});
		} else {
			shop_youhui.setVisibility(View.GONE);
		}

	}

	/**
	 * The address section stays hidden from init when the address is empty; when shown, tapping it
	 * goes through transMapActivity, which checks the coordinates again.
	 */
	public void reSetAddress() {

		if (!TextUtils.isEmpty(beanCompanyDetailInfo.getAddress())) {
			shop_address.setVisibility(View.VISIBLE);
			tvdistance.setVisibility(VISIBLE);
			shop_address.findViewById(R.id.addressIV).setVisibility(VISIBLE);
			if(beanCompanyDetailInfo.getgLat() > 0 &&
					beanCompanyDetailInfo.getgLat() > 0) {
				((ImageView) shop_address.findViewById(R.id.addressIV)).
				setImageResource(R.drawable.ic_icon_position);
			}else {
				((ImageView) shop_address.findViewById(R.id.addressIV)).setImageResource(R.drawable.ic_icon_position);
			}
			((TextView) shop_address.findViewById(R.id.addressTV)).setText(beanCompanyDetailInfo.getAddress());
			shop_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					transMapActivity(beanCompanyDetailInfo);
				}
			});
		}
	}

	/**
	 * The phone section is always shown; an empty number or the "no phone" placeholder text gets
	 * the no-number icon, and a tap opens the error dialog with the "phoneError" type.
	 */
	public void reSetPhone() {
		shop_phone.setVisibility(VISIBLE);
		String tel = beanCompanyDetailInfo.getTel();
		if (TextUtils.isEmpty(tel) || tel.equals("暂无电话")) {
			((ImageView) shop_phone.findViewById(R.id.phoneIV)).setImageResource(R.drawable.shopdetail_call_nonum);
			((TextView) shop_phone.findViewById(R.id.phoneTV)).setText("暂无电话");

			shop_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CustomErrorDialog.showErrorDialog(getContext(), "phoneError",beanCompanyDetailInfo);
				}
			});
		} else {

			((ImageView) shop_phone.findViewById(R.id.phoneIV)).setImageResource(R.drawable.ic_phone);
			((TextView) shop_phone.findViewById(R.id.phoneTV)).setText(tel.trim());
			shop_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number is read again from the bean at tap time rather than captured when
					// the section was bound.
					String tel = beanCompanyDetailInfo.getTel();
					if ("暂无电话".equals(tel)) {
						transErrorActivity("phoneError");
					} else {
						// ASCII and full-width separators are all turned into ';' before
						// splitting, so "111 222" becomes "111;222" and the user picks one number
						// from a list. With no separator telP is not assigned here, and while it
						// is null the raw number is passed straight to doCall.
						tel = tel.replace(" ", ";");
						tel = tel.replace(",", ";");
						tel = tel.replace("、", ";");
						tel = tel.replace("|", ";");
						tel = tel.replace(",", ";");
						tel = tel.replace("，", ";");
						tel = tel.replace("、", ";");
						tel = tel.replace("。", ";");
						tel = tel.replace("；", ";");
						if(tel.contains(";")) {
							telP = tel.split(";");
						}
						if (telP == null || telP.length < 1) {
							listener.doCall(beanCompanyDetailInfo.getTel());
						}else {
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setTitle("请选择你想要拨打的电话");
							builder.setItems(telP, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Adjacent separators produce empty entries: "111, 222"
									// becomes "111;;222", which splits into "111", "" and "222";
									// the empty item is listed but tapping it does nothing.
									if(!"暂无电话".equals(telP[which]) && !TextUtils.isEmpty(telP[which]))
										listener.doCall(telP[which]);
								}
							});
							builder.create().show();
						}
					}
				}
			});
		}

	}
	
	/**
	 * Last split phone list, kept as a field so the dialog's item listener can index into it after
	 * the tap handler returns.
	 */
	String[] telP = null;


	/**
	 * Shared click handler for the header icons and tool buttons, dispatching on view id. Route
	 * requires a non-zero latitude, near requires both coordinates above 1, and either shows the
	 * location error dialog otherwise.
	 */
	public OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.complany_logo:
				listener.goToPhotoListActivity();
				break;
			case R.id.route:
				if (beanCompanyDetailInfo.getgLat() != 0) {
					if (beanCompanyDetailInfo!=null) {
						transSport(beanCompanyDetailInfo.getName(), beanCompanyDetailInfo.getAddress(), beanCompanyDetailInfo.getgLat(), beanCompanyDetailInfo.getgLng());
					}else {
						listener.showToast("无效的商家");
					}
				} else {
					CustomErrorDialog.showErrorDialog(getContext(), "locationError",beanCompanyDetailInfo);
				}
				break;
			case R.id.near:
				if (beanCompanyDetailInfo.getgLat() > 1
						&& beanCompanyDetailInfo.getgLng() > 1) {
					transNearActiviy(beanCompanyDetailInfo);
				} else {
					CustomErrorDialog.showErrorDialog(getContext(), "locationError",beanCompanyDetailInfo);
				}
				break;
			case R.id.share_button:
				if (beanCompanyDetailInfo!=null) {
					shareActivity(beanCompanyDetailInfo);
				}else {
					listener.showToast("暂不支持该分享。");
				}
				break;
			// The header share icon calls shareActivity without a null check; shareActivity checks
			// for a null bean itself.
			case R.id.shareIV:
				shareActivity(beanCompanyDetailInfo);
				break;
			case R.id.heartIV:
				addToHeart();
				break;
			// Passes a fixed number to the host's doCall.
			case R.id.shop_detail_main_btn_logo:
				listener.doCall("118114");
				break;
			case R.id.shop_detail_main_btn_attention:
				if(beanCompanyDetailInfo!=null &&beanCompanyDetailInfo.getId()!=null)
					listener.attention();
				else
					listener.attentionError();
				break;
			}
		}
	};
	/**
	 * Forwards pull-to-refresh events from a RefreshableView to the host.
	 */
	RefreshableView.RefreshListener refreshListener = new RefreshableView.RefreshListener() {
		@Override
		public void onRefresh(RefreshableView view) {
			listener.scrollViewRefresh(view);
		}
	};

	/**
	 * Handles the popup menu. The duplicate, report and closed entries need a listener and a
	 * non-empty shop id, and pass report codes 1, 3 and 2 to showCorrectionDialog; the popup stays
	 * open until that dialog is confirmed.
	 */
	private OnClickListener popupClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.content1:
				if (listener != null) {
					if (beanCompanyDetailInfo != null && !TextUtils.isEmpty(beanCompanyDetailInfo.getId())) {
						showCorrectionDialog(1, beanCompanyDetailInfo.getId(), "商家重复", "确认发送商家重复信息？");
					} else {
						listener.showToast("商家暂停服务。");
					}
				}
				break;
			case R.id.delete:
				if (listener != null) {
					if (beanCompanyDetailInfo != null && !TextUtils.isEmpty(beanCompanyDetailInfo.getId())) {
						showCorrectionDialog(3, beanCompanyDetailInfo.getId(), "举报商家", "确认发送举报商家信息？");
					} else {
						listener.showToast("商家暂停服务。");
					}
				}
				break;
			case R.id.recharge:
				if(listener != null){
					if(beanCompanyDetailInfo != null && !TextUtils.isEmpty(beanCompanyDetailInfo.getId())){
						showCorrectionDialog(2, beanCompanyDetailInfo.getId(), "商家已关", "确认发送商家已关信息？");
					}
					else{
						listener.showToast("商家暂停服务。");
					}
				}
				break;
			case R.id.bus_line_item_cancel:
				popup.dismiss();
				break;
			// The correction entry closes the menu first, then opens the error report screen with
			// the id, name, address and whole bean.
			case R.id.check:
				popup.dismiss();
				if (beanCompanyDetailInfo != null && !TextUtils.isEmpty(beanCompanyDetailInfo.getId())){
					Intent intent = new Intent(getContext(), SearchErrorRreport.class);
					intent.putExtra("id",beanCompanyDetailInfo.getId());
					intent.putExtra("name", beanCompanyDetailInfo.getName());
					intent.putExtra("address", beanCompanyDetailInfo.getAddress());
					intent.putExtra("BeanCompanyDetailInfo",beanCompanyDetailInfo);
					getContext().startActivity(intent);
				}else {
					listener.showToast("商家暂停服务。");
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Passes comment-view events (full-screen image, start comment, login required) straight to
	 * the host.
	 */
	CommentView.CommentViewCallback commentViewCallback = new CommentView.CommentViewCallback() {
		@Override
		public void showFullScreenImage(String image) {
			listener.showFullScreenImage(image);
		}
		@Override
		public void onStartComment(String companyId, float starCount) {
			listener.onStartComment(companyId, starCount);
		}
		@Override
		public void needLogin() {
			listener.needLogin();
		}
	};

	/**
	 * An empty description is replaced on the bean itself with the default intro string, so the
	 * intro screen opened on tap shows that default.
	 */
	public void reSetShopInf() {
		if (beanCompanyDetailInfo!= null && TextUtils.isEmpty(beanCompanyDetailInfo.getDetails())) {
			beanCompanyDetailInfo.setDetails(getContext().getString(R.string.shopdetail_intro));
		}
		shop_message.setVisibility(View.VISIBLE);
		((TextView) shop_message.findViewById(R.id.moreTV)).setText("更多精彩");
		shop_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShopIntroActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("intro", beanCompanyDetailInfo.getDetails()+"");
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		});

	}
	/**
	 * Tapping the error section slides the popup menu up from the bottom edge of this view; update
	 * applies the animation style set just before showing.
	 */
	public void reSetShop_error() {
		shop_error.setVisibility(View.VISIBLE);
		shop_error.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.setAnimationStyle(R.style.PopupAnimation);
				popup.showAtLocation(ShopDetailView.this, Gravity.BOTTOM, 0, 0);
				popup.update();
			}
		});
	}

	
	/**
	 * Opens the shop-claim web page through Mode_Manger, passing the page type, address and title
	 * as map entries.
	 */
	private void reSetShop_renling() {
		shop_renling.setVisibility(View.VISIBLE);
		shop_renling.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> ent_claim = new HashMap<String, String>();
				ent_claim.put("key", "wap");
				ent_claim.put("url", "http://m.portal-b.example/pages/ent/ent_claim.jsp");
				ent_claim.put("title", "商家认领");
				Mode_Manger.startModesActivity(getContext(), ent_claim);
			}
		});
	}
	/**
	 * Only the literal argument "shopsearch" uses ACTION_CALL, which places the call directly and
	 * needs the CALL_PHONE permission; every other number uses ACTION_DIAL, which opens the dialer
	 * prefilled.
	 */
	private void call_number(String phoneNum) {
		Intent intent = new Intent();
		if(phoneNum.equals("shopsearch")){
			intent.setAction(Intent.ACTION_CALL);
		}else{
			intent.setAction(Intent.ACTION_DIAL);
		}
		intent.setData(Uri.parse("tel:" + phoneNum));
		getContext().startActivity(intent);
	}

	/**
	 * The route and nearby buttons get normal icons only when both coordinates are positive,
	 * otherwise the no-location versions. setBounds is needed because setCompoundDrawables draws
	 * using the drawable's current bounds.
	 */
	public void reSetTool() {
		if (beanCompanyDetailInfo.getgLat() > 0 && beanCompanyDetailInfo.getgLng() > 0) {
			Drawable drawable = getResources().getDrawable(R.drawable.shopdetail_route);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			((Button) shop_head_tool.findViewById(R.id.route)).setCompoundDrawables(null, drawable, null, null);
			Drawable drawable1 = getResources().getDrawable(R.drawable.shopdetail_nearby);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			((Button) shop_head_tool.findViewById(R.id.near)).setCompoundDrawables(null, drawable1, null, null);

		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.shopdetail_route_nolatlng);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			((Button) shop_head_tool.findViewById(R.id.route)).setCompoundDrawables(null, drawable, null, null);
			Drawable drawable1 = getResources().getDrawable(R.drawable.shopdetail_nearby_nolatlng);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			((Button) shop_head_tool.findViewById(R.id.near)).setCompoundDrawables(null, drawable1, null, null);
		}
		// The shop counts as followed only when its id is in the locally cached followed list and
		// a user is logged in; the button label and heart icon follow that state.
		List<String> AttentionList  = GetLocalAttedCoDatas.getLocalAttedCoDatas();
		Log.v("att", AttentionList.size()+"");
		if (AttentionList.contains(beanCompanyDetailInfo.getId()) 
				&& (new DB_User(context)).isLogin()) {
			Log.v("att", "attentioned");
			btnToolAttention.setText("取消关注");
			heartIV.setBackgroundResource(R.drawable.ic_heart_already);
		}else {
			Log.v("att", "not attention");
			btnToolAttention.setText("关注");
			heartIV.setBackgroundResource(R.drawable.ic_heart_not);
		}
	}

	public void reSetNearType() {
	}

	public void reSetShopComment() {
	}

	/**
	 * With no shop announcement, a default welcome text is shown instead; the content text is
	 * always made visible.
	 */
	public void reSetPublish() {
		shop_publish.setVisibility(View.VISIBLE);
		((TextView) shop_publish.findViewById(R.id.publicTV)).setText("掌柜发布");
		TextView tvContent = ((TextView) shop_publish.findViewById(R.id.publicContextTV));
		if (TextUtils.isEmpty(beanCompanyDetailInfo.getBusinessIssue())) {
			tvContent.setText("    \t欢迎光临，点击关注即时获得独家优惠信息！" +
					"点评、留言，打分，还能分享给微博、微信好友哦～");
		} else {
			tvContent.setText((beanCompanyDetailInfo.getBusinessIssue()));
		}
		tvContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示默认图片
	 */
	public void loadDefaultImage() {
		ivCompanyLogo.setImageResource(R.drawable.ic_company_logo_default);
		loadImageComplete();
	}
	public void reSetShopPhoto() {
		String imageUrl = beanCompanyDetailInfo.getSmallImg(""+ivCompanyLogo.getWidth(), ""+ivCompanyLogo.getHeight());
		if(!TextUtils.isEmpty(imageUrl)&&imageUrl.contains("http://")){
			listener.setShopPhoto(imageUrl);
		}else if(dataFromJudgement("0")){
			listener.setShopPhotoFromDZ(((BeanDataFroms) ((List) beanCompanyDetailInfo.getDataFromMap().get("0")).get(0)).getO_id());
		}else {
			loadDefaultImage();
		}
		
	}

	/**
	 * Opens the error report screen and adds a boolean extra named by errorString, for example
	 * "phoneError" set to true, so the screen knows which problem was reported.
	 */
	public void transErrorActivity(String errorString) {
		Intent intent = new Intent(getContext(), SearchErrorRreport.class);
		intent.putExtra("BeanCompanyDetailInfo",beanCompanyDetailInfo);
		intent.putExtra("id", beanCompanyDetailInfo.getId());
		intent.putExtra("name", beanCompanyDetailInfo.getName());
		intent.putExtra("address", beanCompanyDetailInfo.getAddress());
		intent.putExtra(errorString,true);
		getContext().startActivity(intent);
	}

	/**
	 * Opens the map only when both coordinates are positive, passing position, name, address,
	 * phone, id and a "Detail" origin marker in the bundle; otherwise shows the location error
	 * dialog.
	 */
	public void transMapActivity(BeanCompanyDetailInfo beanCompanyDetailInfo) {
		if (beanCompanyDetailInfo.getgLat() > 0 && beanCompanyDetailInfo.getgLng() > 0) {
			Intent intent = new Intent(getContext(), CompanyMapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("GLAT", beanCompanyDetailInfo.getgLat());
			bundle.putDouble("GLNG", beanCompanyDetailInfo.getgLng());
			bundle.putString("NAME", beanCompanyDetailInfo.getName());
			bundle.putString("ADDRESS", beanCompanyDetailInfo.getAddress());
			bundle.putString("PHONE", beanCompanyDetailInfo.getTel());
			bundle.putString("ID", beanCompanyDetailInfo.getId());
			bundle.putString("locationActivity", "Detail");
			intent.putExtras(bundle);
			intent.putExtra("BeanCompanyDetailInfo",beanCompanyDetailInfo);
			getContext().startActivity(intent);
		} else {
			CustomErrorDialog.showErrorDialog(getContext(), "locationError",beanCompanyDetailInfo);
		}
	}
	/**
	 * True only when the map exists, holds the key, and its value list is non-empty, so callers
	 * can safely call get(0); the result is a boxed Boolean.
	 */
	public Boolean dataFromJudgement(String key){
		if (beanCompanyDetailInfo.getDataFromMap()!=null && beanCompanyDetailInfo.getDataFromMap().get(key)!= null && ((List) beanCompanyDetailInfo.getDataFromMap().get(key)).size()>0) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * The check uses the bound bean's coordinates, while the intent carries the glat and glng
	 * arguments; the route button passes the bean's own values, so the two agree there.
	 */
	public void transSport(String name, String address, double glat, double glng) {
		if (beanCompanyDetailInfo.getgLat() > 0 && beanCompanyDetailInfo.getgLng() > 0) {
			Intent intent = new Intent(getContext(), BusLineActivity2.class);
			intent.putExtra("GLAT", glat);
			intent.putExtra("GLNG", glng);
			intent.putExtra("NAME", name);
			intent.putExtra("ADDRESS",address);
			getContext().startActivity(intent);
		} else {
			CustomErrorDialog.showErrorDialog(getContext(), "locationError",beanCompanyDetailInfo);
		}
	}

	/**
	 * The nearby search screen receives the whole bean; the positive-coordinate check repeats the
	 * route rule.
	 */
	public void transNearActiviy(BeanCompanyDetailInfo beanCompanyDetailInfo) {
		if (beanCompanyDetailInfo.getgLat() > 0 && beanCompanyDetailInfo.getgLng() > 0) {
			Intent intent = new Intent(getContext(), NearSearchActivity.class);
			intent.putExtra("beanCompanyDetailInfo",beanCompanyDetailInfo);
			getContext().startActivity(intent);
		} else {
			CustomErrorDialog.showErrorDialog(getContext(), "locationError",beanCompanyDetailInfo);
		}
	}

	/**
	 * Config.isNeedRefresh is set before the null check, so it is set even when nothing is shared.
	 */
	public void shareActivity(BeanCompanyDetailInfo beanCompanyDetailInfo) {
		Config.isNeedRefresh = true;
		if (beanCompanyDetailInfo !=null) {
			// Each present field is followed by a full-width comma. With name "A", no address, tel
			// "123", no website and id "9", the text is the intro, then "A，123，", then the details
			// prefix with the portal link ending in id 9, then the trailer.
			String sName = beanCompanyDetailInfo.getName() == null ? "" : beanCompanyDetailInfo.getName() + "，";
			String sAddress = beanCompanyDetailInfo.getAddress() == null ? "" : beanCompanyDetailInfo.getAddress() + "，";
			String sTell = beanCompanyDetailInfo.getTel() == null ? "" : beanCompanyDetailInfo.getTel() + "，";
			String sHui = "";
			String sUrl;
			if (!TextUtils.isEmpty(beanCompanyDetailInfo.getWebSite())) {
				String web = beanCompanyDetailInfo.getWebSite();
				if (!web.startsWith("http://"))
					web = "http://" + web;
				sUrl = "更多详情：" + web + " 114本地搜。";
			} else {
				if (TextUtils.isEmpty(beanCompanyDetailInfo.getId()))
					sUrl = "114本地搜。";
				else
					sUrl = "更多详情：" + "http://portal-a.example/web/ents/ent-entInfo.action?id="
							+ beanCompanyDetailInfo.getId() + " 114本地搜。";
			}
			String content = "我在114本地搜上发现" + sName + sAddress + sTell + sHui + sUrl;
			String share_wb_url = "";
			if (!TextUtils.isEmpty(beanCompanyDetailInfo.getId())) {
				share_wb_url = "http://portal-b.example/web/ents/ent-entInfo.action?id=" + beanCompanyDetailInfo.getId();
			}

			// The logo is captured from the drawing cache and saved to a file for the share
			// picture; the cache is switched off again after the activity starts.
			if (ivCompanyLogo != null) {
				ivCompanyLogo.setDrawingCacheEnabled(true);
				String filename = DecodeBitmap2File.decodeBitmap2File(ivCompanyLogo.getDrawingCache());

				String icon = beanCompanyDetailInfo.getImg();
				Intent intent = new Intent();
				intent.setClass(getContext(), ShareAllGird.class);
				intent.putExtra("share_txt", content);
				intent.putExtra("share_pic", filename);
				String url = "beanCompanyDetailInfo.getImg";
				if (!TextUtils.isEmpty(url)) {
					intent.putExtra("share_imgurl", beanCompanyDetailInfo.getImg());
				}
				intent.putExtra("message", beanCompanyDetailInfo.getBusinessIssue());
				intent.putExtra("icon", icon);
				intent.putExtra("canCode", true);
				String web_url = beanCompanyDetailInfo.getWebSite();
				// The share link is the website when it contains "http:", otherwise the portal
				// page for the id, or a default link when the id is empty.
				if(web_url != null && web_url.indexOf("http:") != -1)
					intent.putExtra("share_url", TextUtils.isEmpty(web_url) ? "http://d.share.example/" : web_url);
				else
					intent.putExtra("share_url", TextUtils.isEmpty(beanCompanyDetailInfo.getId()) ? "http://d.share.example/" : "http://portal-b.example/web/ents/ent-entInfo.action?id="+beanCompanyDetailInfo.getId());
				intent.putExtra("share_title",TextUtils.isEmpty(beanCompanyDetailInfo.getName()) ? "ShopSearch" : beanCompanyDetailInfo.getName());
				getContext().startActivity(intent);
				ivCompanyLogo.setDrawingCacheEnabled(false);
			} else {
				// Without a logo view, the default company picture resource is decoded and saved
				// as the share picture.
				String filename = DecodeBitmap2File.decodeBitmap2File(BitmapFactory.decodeResource(getResources(), R.drawable.att_company_item_iv_default));
				Intent intent = new Intent();
				intent.setClass(getContext(), ShareAllGird.class);
				intent.putExtra("share_txt", content);
				intent.putExtra("share_pic", filename);
				String icon = beanCompanyDetailInfo.getImg();
				intent.putExtra("message", beanCompanyDetailInfo.getBusinessIssue());
				intent.putExtra("icon", icon);
				intent.putExtra("canCode", true);
				String web_url = beanCompanyDetailInfo.getWebSite();
				if(web_url != null && web_url.indexOf("http:") != -1)
					intent.putExtra("share_url", TextUtils.isEmpty(web_url) ? "http://d.share.example/" : web_url);
				else
					intent.putExtra("share_url", TextUtils.isEmpty(beanCompanyDetailInfo.getId()) ? "http://d.share.example/" : "http://portal-b.example/web/ents/ent-entInfo.action?id="+beanCompanyDetailInfo.getId());
				intent.putExtra("share_title",TextUtils.isEmpty(beanCompanyDetailInfo.getName()) ? "ShopSearch" : beanCompanyDetailInfo.getName());
				getContext().startActivity(intent);
			}
			// Records the share with the host as action 2 for this company id.
			listener.doRecord(2, beanCompanyDetailInfo.getId());
		}
	}

	/**
	 * The login button reuses the caller's intent, retargets it to PersonBangding and starts it
	 * for result code 111, which needs the context to be an Activity. Cancel makes the heart and
	 * follow button clickable again.
	 */
	public void showLoginDialog(String msg, final Intent intent) {
		new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(msg).setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				intent.setClass(getContext(), PersonBangding.class);
				((Activity) context).startActivityForResult(intent, 111);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				heartIV.setClickable(true);
				btnToolAttention.setClickable(true);
				dialog.dismiss();
			}
		}).create().show();
	}
	/** 显示广告dialog */
	public void showPromotionDialog() {
		// Confirming saves Config.VERSION under "promotion" and hides the registration section;
		// cancelling only closes the dialog.
		new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("关闭后不会再看到最新活动").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				db_Data.setSaveString("promotion", Config.VERSION);
				shop_registration.setVisibility(View.GONE);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	/**
	 * type = 1 商家重复; type = 2 商家已关;3、举报商家
	 */
	public void showCorrectionDialog(final int choice, final String id, String titleTV, String messageTV) {
		// The popup is dismissed and the host's onCorrection called only on submit; cancelling
		// leaves the menu open so another entry can be chosen.
		CustomDialog customDialog = new CustomDialog(getContext(), titleTV, messageTV, "是的", context.getResources().getString(R.string.errordialog_cancel), 0, new CustomDialog.OnCustomDialogClickListener() {
			@Override
			public void submitClick() {
				popup.dismiss();
				listener.onCorrection(choice,id);
			}

			@Override
			public void cancelClick() {
			}
		});
		customDialog.show();
	}

	/**
	 * Lists category names; every item id is 0, and each row must be a TextView because the row
	 * layout's root is cast to one.
	 */
	public class CategoryAdapter extends BaseAdapter {
		public List<BeanSearchMainAll> datas;

		public void setData(List<BeanSearchMainAll> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public BeanSearchMainAll getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.simple_list_item, null);
			}
			BeanSearchMainAll item = getItem(position);
			if (null != item) {
				((TextView) convertView).setText("" + item.getName());
			} else
				((TextView) convertView).setText("11");
			return convertView;
		}
	}

	public class CommendAdapter extends BaseAdapter {
		public List<Commend> datas;

		public void setData(List<Commend> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Commend getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.simple_list_item, null);
			}
			Commend item = getItem(position);
			if (null != item) {
				((TextView) convertView).setTextSize(14);
				((TextView) convertView).setEllipsize(TextUtils.TruncateAt.MIDDLE);
				((TextView) convertView).setSingleLine();
				((TextView) convertView).setText("" + item.getName());
			}
			return convertView;
		}
	}

	/**
	 * Callbacks the host supplies for calls, toasts, following, comments, refresh, usage records,
	 * corrections and logo loading.
	 */
	public interface ShopDetailListener {
		void doCall(String phoneNum);
		void showToast(String string);
		void attention();
		void attentionError();
		void onStartComment(String companyId, float starCount);
		void scrollViewRefresh(RefreshableView view);
		void needLogin();
		void doRecord(int choice, String companyId);
		void onCorrection(int choice, String id);
		void setShopPhoto(String imageUrl);
		void showFullScreenImage(String imageUrl);
		void setShopPhotoFromDZ(String logoId);
		void goToPhotoListActivity();
	}

	
	 /**
	  * Shows the nearby shops list; each call builds a new adapter, replacing the previous list.
	  */
	 public void setNearbyCompany(List<CompanyItem> companyItems) {
	        nearShopLY.setVisibility(View.VISIBLE);
	        companyListAdapter = new CompanyListAdapter(context, companyItems);
	        nearShopLV.setAdapter(companyListAdapter);
	        nearShopLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                CompanyItem companyItem = (CompanyItem) companyListAdapter.getItem(position);
	                Intent intent = new Intent(context, ShopDetailActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putString("Name", companyItem.getName());
	                // Phones are joined with commas, with no comma after the last: for three
	                // numbers a, b, c, indexes 0 and 1 are at most size-2 and get a comma, giving
	                // "a,b,c". With no phone list the single tel field is used.
	                StringBuffer phones = new StringBuffer();
	                if (companyItem != null && companyItem.getPhone() != null && companyItem.getPhone().size() > 0) {
	                    for(int i = 0; i < companyItem.getPhone().size(); i ++) {
	                        if (i <= companyItem.getPhone().size() -2){
	                            phones.append(companyItem.getPhone().get(i) + ",");
	                        }else {
	                            phones.append(companyItem.getPhone().get(i));
	                        }
	                    }
	                } else if (companyItem != null && !TextUtils.isEmpty(companyItem.getTel())) {
	                    phones.append(companyItem.getTel());
	                }
	                if (phones != null) {
	                    bundle.putString("Tel", phones.toString());
	                }
	                // The id is passed as a string, so a null id becomes "null".
	                String companyID = companyItem.getId() + "";
	                intent.putExtra("CompanyDetail", companyID);
	                bundle.putString("Address", companyItem.getAddress());
	                intent.putExtras(bundle);
	                context.startActivity(intent);
	            }
	        });
	    }

}
