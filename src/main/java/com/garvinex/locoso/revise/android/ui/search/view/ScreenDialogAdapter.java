/*
 * Feeds one single-choice filter list, taking its rows either from a list of beans or from plain
 * strings. The type given at construction picks the source: 101 and 105 read the bean list and any
 * other type reads the string array, so the constructor used must match the type. The row at index
 * is shown checked, and type 101 also changes the text of its first row.
 */
package com.garvinex.locoso.revise.android.ui.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;

import java.util.List;

public class ScreenDialogAdapter extends BaseAdapter {

	/**
	 * Position drawn as checked; a value outside the rows leaves every row unchecked.
	 */
	int index;

	LayoutInflater layoutInflater;

	List<?> list;

	String[] listString;

	int type = 0;

	public ScreenDialogAdapter(Context context, List<?> list, int type,
			int index) {
		this.list = list;
		this.index = index;
		this.type = type;
		layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	public ScreenDialogAdapter(Context context, String[] listString, int type,
			int index) {
		this.listString = listString;
		this.index = index;
		this.type = type;
		layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Type 101 or 105 needs the list constructor and other types need the string constructor;
		// the field that was not set is null, and reading it here throws a NullPointerException.
		if (type == 101 || type == 105) {
			return list.size();
		} else {
			return listString.length;
		}

	}

	@Override
	public Object getItem(int position) {
		if (type == 101 || type == 105) {
			return list.get(position);
		} else {
			return listString[position];
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.filterlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (CheckedTextView) convertView
					.findViewById(android.R.id.text1);
			viewHolder.textView.setTextColor(R.color.black);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every call, since a recycled row may still carry the checked state of another
		// position.
		if (index == position) {
			viewHolder.textView.setChecked(true);
		} else {
			viewHolder.textView.setChecked(false);
		}
		viewHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.greyblack));

		if (type == 101) {
			BeanSearchMainAll beanSearchMainAll = (BeanSearchMainAll) list
					.get(position);
			// The first row stands for the whole group: it shows its fixed label when getPId is
			// empty and the parent name from getfName otherwise. getPId must not be null here.
			if (position == 0) {
				if (beanSearchMainAll.getPId().equals("")) {
					viewHolder.textView.setText("所有分类");
				} else {
					viewHolder.textView
							.setText(beanSearchMainAll.getfName());
				}
			} else {
				viewHolder.textView.setText(beanSearchMainAll.getName());
			}
			
		} else if (type == 105) {
			BeanCateTree cateTree = (BeanCateTree) list.get(position);
			viewHolder.textView.setText(cateTree.getName());
		} else {
			viewHolder.textView.setText(listString[position]);
		}

		return convertView;
	}

	class ViewHolder {
		CheckedTextView textView;
	}

}
