/*
 * Binds a list of correction records to rows of a list view. setData and clearData replace or
 * empty the list and refresh the view. getView reuses row views through ViewHolder and fills a
 * header from each record's C_info, the insert time and a status badge. fillContent then rebuilds
 * a numbered block of the corrected fields. Text values get a colored tail through strToYellow,
 * and images are loaded through the ImageloadMgr passed in by the caller.
 */
package com.garvinex.locoso.revise.android.ui.person.mycorrection;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class CorrectionListAdapter extends BaseAdapter{
	private static final String TAG = "CorrectionListAdapter";
	/**
	 * Image loader supplied by the caller, used both for the company logo in each row header and
	 * for the logo-correction image.
	 */
	ImageloadMgr imageloadMgr;
	/**
	 * Kept by reference from setData, not copied, so clearData empties the caller's list as well.
	 */
	private List<CorrectionInfoBean> items;
	
	public CorrectionListAdapter(ImageloadMgr imageloadMgr){
		this.imageloadMgr=imageloadMgr;
	}
	
	public void setData(List<CorrectionInfoBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Does nothing while no list has been set; otherwise it clears the list in place and
	 * refreshes.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// An unset list counts as empty, so no rows show before the first setData.
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public CorrectionInfoBean getItem(int position) {
		// Returns null only while no list is set; with a list, an index out of range throws from
		// List.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			// On first use, a row inflates the layout and caches its child views in a ViewHolder
			// stored as the view's tag; a reused row reads that holder back instead of calling
			// findViewById again.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_mycorrection_list_item, null);
				holder.user_name=(TextView)convertView.findViewById(R.id.user_name);
				holder.time=(TextView)convertView.findViewById(R.id.time);
				holder.state=(TextView)convertView.findViewById(R.id.state);
				holder.rating=(RatingBar)convertView.findViewById(R.id.comment_rating);
				holder.clogo=(ImageView)convertView.findViewById(R.id.clogo);
				holder.cname=(TextView)convertView.findViewById(R.id.cname);
				holder.state_img=(ImageView)convertView.findViewById(R.id.iamge_state);
				holder.content=(LinearLayout)convertView.findViewById(R.id.correct_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The user name comes from local login data, not from the record, so every row shows
			// the same account name, and only while logged in.
			if (new DB_User(parent.getContext()).isLogin()) {
				holder.user_name.setText(new DB_User(parent.getContext()).getAccounterName());
			}			
			// Each header value below is written only when it is not null.
			if(items.get(position).getC_info().getName()!=null){
				holder.cname.setText(items.get(position).getC_info().getName());
			}
			if(items.get(position).getC_info().getGrade()!=null){
				holder.rating.setRating(items.get(position).getC_info().getGrade());
			}
			if(items.get(position).getC_info().getImg()!=null){
				Log.e(TAG,items.get(position).getC_info().getImg());
				imageloadMgr.displayImage(holder.clogo,items.get(position).getC_info().getImg(), R.drawable.att_company_item_iv_default);
			}
			// Shows the five characters at indices 5 to 9 of the insert time; a string shorter
			// than 10 characters throws StringIndexOutOfBoundsException, which the catch below
			// logs.
			if(items.get(position).getInsertTime()!=null){
				String subtime=items.get(position).getInsertTime().substring(5,10);
				holder.time.setText(subtime);
			}
			String state="";
			// Statuses -1, 0 and 1 each pick a state image, a button background and a label; any
			// other value sets only an empty label.
			switch (items.get(position).getStatus()) {
			case -1:
				holder.state_img.setImageResource(R.drawable.mycorrection3);
				holder.state.setBackgroundResource(R.drawable.btn_unclick2);
				state="审核失败";
				break;
			case 0:
				state="正在审核";
				holder.state_img.setImageResource(R.drawable.mycorrection2);
				holder.state.setBackgroundResource(R.drawable.btn_unclick);
				break;
			case 1:
				holder.state_img.setImageResource(R.drawable.mycorrection1);
				holder.state.setBackgroundResource(R.drawable.btn_unclick1);
				state="审核通过";
				break;
			default:
				break;
			}
			holder.state.setText(state);
			
			fillContent(items.get(position), holder.content);
		} catch (Exception e) {
			// Any exception while binding is logged, and the row is still returned with whatever
			// was set before the failure.
			LogUtil.e(TAG, "", e);
		}
		return convertView;
	}
	
	/**
	 * Adds one row for each correction field that is neither empty nor the text "null", in the
	 * order name, address, phone, location, logo. count numbers the rows from 1, and a 1-pixel
	 * gray divider goes before every row except the first. For example, with only address and
	 * phone set, the block shows "1.地址纠错：…", a divider, then "2.电话纠错：…".
	 */
	private void fillContent(CorrectionInfoBean correction,LinearLayout contentview){
		// Needed because a reused row still holds the previous record's children.
		contentview.removeAllViews();
		int count=1;
		if(!TextUtils.isEmpty(correction.getName())&&!correction.getName().equals("null")){
			if(count!=1){
				View v=new View(contentview.getContext());
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(param);
				contentview.addView(v);
				v.setBackgroundColor(contentview.getContext().getResources().getColor(R.color.gray_background));
			}
			TextView tv=new TextView(contentview.getContext());
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The int cast applies to getDensity() before the multiplication, so the density is
			// truncated first: 1.5 gives 1*4 = 4 pixels and 3.0 gives 12.
			param.setMargins(0, (int)Screen.getDensity()*4, 0, (int)Screen.getDensity()*4);
			tv.setLayoutParams(param);
			tv.setTextSize(16);
			// The label before the value is seven characters long for a one-digit count, which is
			// exactly where strToYellow starts its span.
			tv.setText(strToYellow(count +  ".名称纠错：" + correction.getName()));
			contentview.addView(tv);
			count++;
		}
		
		if(!TextUtils.isEmpty(correction.getAddress())&&!correction.getAddress().equals("null")){
			if(count!=1){
				View v=new View(contentview.getContext());
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(param);
				contentview.addView(v);
				v.setBackgroundColor(contentview.getContext().getResources().getColor(R.color.gray_background));
			}
			TextView tv=new TextView(contentview.getContext());		
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(0, (int)Screen.getDensity()*4, 0, (int)Screen.getDensity()*4);
			tv.setLayoutParams(param);
			tv.setTextSize(16);
			tv.setText(strToYellow(count + ".地址纠错：" + correction.getAddress()));
			contentview.addView(tv);
			count++;
		}
		
		
		if(!TextUtils.isEmpty(correction.getTel())&&!correction.getTel().equals("null")){
			if(count!=1){
				View v=new View(contentview.getContext());
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(param);
				contentview.addView(v);
				v.setBackgroundColor(contentview.getContext().getResources().getColor(R.color.gray_background));
			}
			TextView tv=new TextView(contentview.getContext());
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(0, (int)Screen.getDensity()*4, 0, (int)Screen.getDensity()*4);
			tv.setLayoutParams(param);
			tv.setTextSize(16);
			tv.setText(strToYellow(count +  ".电话纠错：" + correction.getTel()));
			contentview.addView(tv);
			count++;
		}
		
		if(!TextUtils.isEmpty(correction.getCoordinate())&&!correction.getCoordinate().equals("null")){
			if(count!=1){
				View v=new View(contentview.getContext());
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(param);
				contentview.addView(v);
				v.setBackgroundColor(contentview.getContext().getResources().getColor(R.color.gray_background));
			}
			TextView tv=new TextView(contentview.getContext());
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(0, (int)Screen.getDensity()*4, 0, (int)Screen.getDensity()*4);
			tv.setLayoutParams(param);
			tv.setTextSize(16);
			tv.setText(strToYellow(count +  ".位置纠错：" + correction.getCoordinate()));
			contentview.addView(tv);
			count++;
		}
		
		// The logo row is horizontal: an uncolored label and a 90 by 80 density-unit image
		// stretched with FIT_XY, loaded from the logo address with the default company image as
		// fallback.
		if(!TextUtils.isEmpty(correction.getLogo())&&!correction.getLogo().equals("null")){
			if(count!=1){
				View v=new View(contentview.getContext());
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(param);
				contentview.addView(v);
				v.setBackgroundColor(contentview.getContext().getResources().getColor(R.color.gray_background));
			}
			LinearLayout parent=new LinearLayout(contentview.getContext());
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(0, (int)Screen.getDensity()*4, 0, (int)Screen.getDensity()*4);
			parent.setLayoutParams(param);
			parent.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView tv=new TextView(contentview.getContext());
			LinearLayout.LayoutParams tvparam=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(0, (int)Screen.getDensity()*2, 0, (int)Screen.getDensity()*2);
			tv.setLayoutParams(tvparam);
			tv.setTextSize(16);
			tv.setText(count +  ".logo纠错：");
			parent.addView(tv);
			
			ImageView iv=new ImageView(contentview.getContext());
			// Here the cast wraps the whole product, so density 1.5 gives 135 by 120 pixels.
			LinearLayout.LayoutParams ivparam=new LinearLayout.LayoutParams((int)(Screen.getDensity()*90),(int)(Screen.getDensity()*80));
			ivparam.setMargins((int)Screen.getDensity()*5, (int)Screen.getDensity()*4, 0, (int)Screen.getDensity()*4);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setBackgroundResource(R.drawable.publish_topic);
			iv.setLayoutParams(ivparam);
			parent.addView(iv);
			contentview.addView(parent);
			imageloadMgr.displayImage(iv, correction.getLogo(), R.drawable.att_company_item_iv_default);
			count++;
		}
		
		
	}
	
	// Colors everything after the numbered label prefix
	private SpannableStringBuilder strToYellow(String str){
		// The span starts at the fixed index 7. For example, "1.名称纠错：ABC" has length 10, so
		// indices 7 to 9 ("ABC") get the color #F2761A. A string shorter than 7 characters makes
		// setSpan throw.
		SpannableStringBuilder ss=new SpannableStringBuilder(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F2761A"));
		ss.setSpan(span,7, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	/**
	 * Cached child views of one inflated row; one instance is created per row and stored in its
	 * tag.
	 */
	class ViewHolder{
		TextView user_name;
		TextView time;
		TextView state;
		RatingBar rating;
		ImageView clogo;
		TextView cname;
		ImageView state_img;
		LinearLayout content;
	}
}
