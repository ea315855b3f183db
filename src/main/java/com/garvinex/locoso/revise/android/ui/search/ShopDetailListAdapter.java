/*
 * Supplies ten fixed rows for a shop detail list, each position mapped to a hard-coded row style.
 * Every getView call inflates both a simple row layout and a sectioned layout, then the switch on
 * position picks one, fills its labels and returns it. The passed convertView is replaced rather
 * than reused. getItem returns null, so callers cannot read row data through the adapter, and
 * getItemId is just the position.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.customview.CannotRollGridView;

public class ShopDetailListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	
	public ShopDetailListAdapter(Context context){
		this.context=context;
		layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Fixed at ten to match cases 0 to 9 in getView. Raising it sends the extra positions to
		// default, which returns the incoming convertView, and that view may be null.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both layouts are inflated on every call even though only one is returned. Because they
		// are inflated with a null parent, the layout params of each XML root are not applied.
		View commonView=layoutInflater.inflate(R.layout.shopdetail_item_common, null);
		RelativeLayout commonlayout=(RelativeLayout)commonView.findViewById(R.id.common_layout);
		TextView commonTextView=(TextView)commonView.findViewById(R.id.common_title);
		TextView rightTextView=(TextView)commonView.findViewById(R.id.common_tv);
		
		View otherView=layoutInflater.inflate(R.layout.shopdetail_item_other, null);
		LinearLayout contentLayout=(LinearLayout)otherView.findViewById(R.id.content_layout);
		LinearLayout moreLayout=(LinearLayout)otherView.findViewById(R.id.more_layout);
		TextView titleText=(TextView)otherView.findViewById(R.id.tv_title);
		Button moreBtn=(Button)otherView.findViewById(R.id.showmore_btn);
		Button commentBtn=(Button)otherView.findViewById(R.id.comment_btn);
		
		// Rows 0, 8 and 9 use the plain background. Rows 1 and 2 turn the common row into a badge
		// row with white text on their own backgrounds. Row 3 uses a separate layout, and rows 4
		// to 7 are titled sections built from the other layout.
		switch (position) {
		case 0:
			convertView=commonView;
			commonTextView.setText("");
			rightTextView.setText("");
			commonlayout.setBackgroundResource(R.drawable.shopdetail_item_background);
			break;

		case 1:
			convertView=commonView;
			commonTextView.setText("");
			rightTextView.setText("惠");
			rightTextView.setTextColor(Color.WHITE);
			commonlayout.setBackgroundResource(R.drawable.shopdetail_item_groupbuy);
			break;
		case 2:
			convertView=commonView;
			commonTextView.setText("");
			rightTextView.setText("团");
			rightTextView.setTextColor(Color.WHITE);
			commonlayout.setBackgroundResource(R.drawable.shopdetail_item_coupon);
			break;
		case 3:
			convertView=layoutInflater.inflate(R.layout.shopdetail_item_relate, null);
			break;
		case 4:
			convertView=otherView;
			titleText.setText("推荐品");
			// Recommended-items section: a grid with 5 columns and no stretching fills the content
			// area, and the more row is hidden.
			CannotRollGridView gridView=new CannotRollGridView(context);
			gridView.setNumColumns(5);//设置每行列数
		    gridView.setStretchMode(GridView.NO_STRETCH);//设置拉伸模式
		    contentLayout.addView(gridView,new LinearLayout.LayoutParams(    
			    		 LinearLayout.LayoutParams.FILL_PARENT, 
			    		 LinearLayout.LayoutParams.WRAP_CONTENT));
		    contentLayout.setBackgroundResource(R.drawable.shopdetail_content2);
		    moreLayout.setVisibility(View.GONE);
			break;
		case 5:
			convertView=otherView;
			titleText.setText("商户");
			// The intro is clipped to three lines with a trailing ellipsis, and the more button's
			// label offers the full intro.
			TextView introTv=new TextView(context);
			introTv.setTextColor(context.getResources().getColor(R.color.light_garray));
			introTv.setEllipsize(TextUtils.TruncateAt.END);
			introTv.setLines(3);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(   
					LinearLayout.LayoutParams.FILL_PARENT, 
				       LinearLayout.LayoutParams.WRAP_CONTENT);    
			introTv.setText("");
			contentLayout.addView(introTv,llp);
			moreBtn.setText("查看更多简介>");
			break;
		case 6:
			convertView=otherView;
			titleText.setText("点评");
			// Adds two comment rows and makes the comment button visible.
			for(int i=0;i<2;i++){
				View commentView=layoutInflater.inflate(R.layout.shopdetail_comment, null);
				contentLayout.addView(commentView);
			}
			commentBtn.setVisibility(View.VISIBLE);
			break;
		case 7:
			convertView=otherView;
			titleText.setText("在该点附近查找");
			// Nearby-search section: a two-column grid of the same type. The more row stays
			// visible here and gets its own label.
			CannotRollGridView gridView1=new CannotRollGridView(context);
			gridView1.setNumColumns(2);//设置每行列数
			gridView1.setStretchMode(GridView.NO_STRETCH);//设置拉伸模式
		    contentLayout.addView(gridView1,new LinearLayout.LayoutParams(    
			    		 LinearLayout.LayoutParams.FILL_PARENT, 
			    		 LinearLayout.LayoutParams.WRAP_CONTENT));
			moreBtn.setText("查看更多信息>");
			break;
		case 8:
			convertView=commonView;
			commonTextView.setText("错误报告");
			commonlayout.setBackgroundResource(R.drawable.shopdetail_item_background);
			break;
		case 9:
			convertView=commonView;
			commonTextView.setText("商铺认领");
			commonlayout.setBackgroundResource(R.drawable.shopdetail_item_background);
			break;
		default:
			break;
		}
		return convertView;
	}

}
