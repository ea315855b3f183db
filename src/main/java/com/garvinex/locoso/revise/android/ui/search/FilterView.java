/*
 * Shows a full-screen popup list for choosing one filter option: sort order, range, district,
 * category or query category. One constructor takes a plain string array and leaves info null. The
 * other takes a ScreenInfo whose type picks the adapter data and the title. Both constructors call
 * init, which inflates the layout and wires clicks. On a click, onItemClick writes the choice and
 * position into the ScreenInfo, hands it to the optional listener and dismisses the popup.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.food.util.AnimationUtil;
import com.garvinex.locoso.revise.android.ui.search.controller.CategoryController;
import com.garvinex.locoso.revise.android.ui.search.model.ScreenInfo;
import com.garvinex.locoso.revise.android.ui.search.view.ScreenDialogAdapter;

import java.util.List;

public class FilterView extends PopupWindow implements AdapterView.OnItemClickListener{
	PopViewItemClickResultListener listener;
	private ListView listView;
	ScreenDialogAdapter adapter;
	private TextView tvtitle;
	private Button btnCancel;
	LinearLayout contentlayout;
	ScreenInfo info;
	List<?> list;
	/**
	 * Type codes compared with ScreenInfo.getType() to choose adapter data, title and click
	 * handling.
	 */
	public final static int CATEGORY =101;
	public final static int DISTANCE = 102;
	public final static int ORDER = 103;
	public final static int AREA = 104;
	public final static int QUERYS_CATEGORY =105;
	
	/**
	 * With no ScreenInfo, a click creates a fresh one whose category is the clicked item's text.
	 */
	public FilterView(Context context,String[] listString,String title,int index) {
		super(context);
		init(title,context,index);
		info = null;
		adapter = new ScreenDialogAdapter(context, listString,0,index);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * For CATEGORY the list must hold BeanSearchMainAll items, and for QUERYS_CATEGORY it must
	 * hold BeanCateTree items, because onItemClick casts list.get(position) to those types. Other
	 * types take their rows from info.getStrings().
	 */
	public FilterView(Context context,ScreenInfo info,CategoryController categoryController,List<?> list) {
		super(context);
		this.info = info;
		this.list = list;
		if (info.getType() == CATEGORY) {
			adapter = new ScreenDialogAdapter(context, list,info.getType() ,info.getIndex());
		}else if (info.getType() == QUERYS_CATEGORY) {
			adapter = new ScreenDialogAdapter(context, list, info.getType(), info.getIndex());
		}else {
			adapter = new ScreenDialogAdapter(context, info.getStrings(),info.getType(),info.getIndex());
		} 
		// A type outside the five codes leaves the title empty.
		String title="";
		switch (info.getType()) {
		case ORDER:
			title="排序";
			break;
		case DISTANCE:
			title="范围";
			break;
		case AREA:
			title="区县";
			break;
		case CATEGORY:
			title="分类";
			break;
		case QUERYS_CATEGORY:
			title="分类";
			break;
		default:
			break;
		}
		// init must run before setAdapter because it is what creates listView.
		init(title,context,info.getIndex());
		listView.setAdapter(adapter);
	}

	/**
	 * Makes the popup match the parent in both directions, focusable and dismissable by outside
	 * touch. A non-null background drawable is what lets outside touches close a PopupWindow on
	 * older platform versions.
	 */
	public void init(String title,Context context,int index) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.filter_popview, null);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setSelection(index);
		contentlayout = (LinearLayout) view.findViewById(R.id.contentLayout);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvtitle = (TextView) view.findViewById(R.id.tv_title);
		tvtitle.setText(title);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		contentlayout.startAnimation(AnimationUtil
				.inFromBottomAnimation(400));
	}
	
	/**
	 * Every close path runs through here, both the cancel button and an item click, so the exit
	 * animation is started each time.
	 */
	@Override
	public void dismiss() {
		contentlayout.startAnimation(AnimationUtil
				.outFromBottomAnimation(200));
		super.dismiss();
	}
	
	public void setListener(PopViewItemClickResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		// Only the string-array constructor reaches this branch, because it is the one that leaves
		// info null.
		if (info == null) {
			info = new ScreenInfo();
			info.setCategory(parent.getAdapter().getItem(position).toString());
		}else if(info.getType() == DISTANCE){
			// Maps position to radius, so position 2 sets 2000 and position 4 sets 20000.
			// Positions above 4 keep the previous radius.
			switch (position) {
				case 0:
					info.setRadius(500);
					break;
				case 1:
					info.setRadius(1000);
					break;
				case 2:
					info.setRadius(2000);
					break;
				case 3:
					info.setRadius(5000);
					break;
				case 4:
					info.setRadius(20000);
					break;
	
				default:
					break;
				}
		}else if(info.getType() == CATEGORY){
			BeanSearchMainAll bean = (BeanSearchMainAll)list.get(position);
			// A pId other than "-1" marks a child item. Its parent id and parent name fill the f
			// fields and its own name becomes the category. A "-1" item is itself the parent, so
			// its id and name fill the f fields and the category is cleared.
			if (!"-1".equals(bean.getPId())) {
				info.setfId(bean.getPId());
				info.setfName(bean.getfName());
				info.setCategory(bean.getName());
			}else {
				info.setfId(bean.getId());
				info.setfName(bean.getName());
				info.setCategory("");
			}
		}else if(info.getType() == QUERYS_CATEGORY){
			BeanCateTree bean = (BeanCateTree)list.get(position);
			// Stores the tree node's code as the selection id.
			info.setId(bean.getCode());
			info.setCategory(bean.getName());
		}else if (info.getType() == ORDER) {
			// order only keeps the selected index
		}else if (info.getType() == AREA) {
			// area only keeps the selected index
		}
		else {
			info.setCategory(parent.getAdapter().getItem(position).toString());
		}
		// The position is recorded for every type, and for ORDER and AREA it is the only value
		// set.
		info.setIndex(position);
		// The listener is optional; without it, a click only closes the popup.
		if (listener!=null) {
			listener.popViewItemClickResultListener(info);
		}
		dismiss();
	}
	
	
	public interface PopViewItemClickResultListener{
		void popViewItemClickResultListener(ScreenInfo info);
	}
}
