/*
 * Grid adapter for one category's subcategories. Each name sits in a recycled cell with vertical
 * padding scaled to the screen width. A separator line is hidden for cells in the last grid row.
 * CategoryListAdapter creates one adapter per bound row and swaps its list through setData.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;

import java.util.List;

public class CategorySubItemAdapter extends BaseAdapter {
	List<BeanSearchMainAll> list;
	private Context context; // 运行上下文
	private LayoutInflater mInflater; // 视图载入器

	float screenwidth;

	public CategorySubItemAdapter(Context c, List<BeanSearchMainAll> list,
			float screenwidthc) {
		context = c;
		this.list = list;
		screenwidth = screenwidthc;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<BeanSearchMainAll> tempList) {
		list = tempList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		// The list must be non-null here; unlike the parent adapter, there is no null check.
		return list.size();
	}

	@Override
	public Object getItem(int index) {

		return list.get(index);
	}

	@Override
	public long getItemId(int index) {

		return index;
	}

	private class GridHolder {
		TextView subCategoryName;
		TextView line;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_subitem, null);
			holder = new GridHolder();
			holder.subCategoryName = (TextView) convertView
					.findViewById(R.id.subCategory);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// The padding is the screen width divided by 50, truncated. For example, 1080 gives 21 px
		// at the top and bottom.
		holder.subCategoryName.setPadding(0, (int) (screenwidth / 50), 0,
				(int) (screenwidth / 50));
		// The grid uses three columns, so 3 is passed as the row width.
		if (!showLine(3, position)) {
			holder.line.setVisibility(View.GONE);

		}
		BeanSearchMainAll e = list.get(position);
		holder.subCategoryName.setText(e.getName());
		return convertView;
	}

	/**
	 * Returns false only for positions in the last row of a grid that is row cells wide. For 9
	 * items and row 3, positions 0 to 5 return true and 6 to 8 return false. For 7 items, 7 % 3 is
	 * 1, so only position 6 returns false.
	 */
	public boolean showLine(int row, int position) {
		boolean showLine;
		if (list.size() % row == 0) {
			showLine = position < list.size() - row || position > list.size();
		} else {
			showLine = list.size() < position
					|| position < list.size() - list.size() % row;
		}

		return showLine;
	}
}
