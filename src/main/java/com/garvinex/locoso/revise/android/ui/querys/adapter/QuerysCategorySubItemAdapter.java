/*
 * Fills the cells of a sub-category grid with names, one BeanSearchMainAll per cell. It hides the
 * divider under each cell in the last row, assuming the grid has three columns. The constructor
 * casts its context to Activity to read the screen width, and that width sets the text padding.
 */
package com.garvinex.locoso.revise.android.ui.querys.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class QuerysCategorySubItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    List<BeanSearchMainAll> list;
    private float screenwidth;

    public QuerysCategorySubItemAdapter(Context context,
            List<BeanSearchMainAll> arrayList) {
        this.context = context;
        this.list = arrayList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Screen.getInstance((Activity) this.context);
        screenwidth = Screen.getScreenWidth();
    }

    public void setData(List<BeanSearchMainAll> arrayList) {
        this.list = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, because unlike the category adapters there is no null guard
        // here.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        GridHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.category_subitem, null);
            holder = new GridHolder();
            holder.subCategoryName = (TextView) convertView
                    .findViewById(R.id.subCategory);
            // Top and bottom padding are 1/50 of the screen width, truncated: a width of 720 gives
            // 14.4, so 14 px. The padding is set only when the cell is inflated.
            holder.subCategoryName.setPadding(0,
                    (int) (screenwidth / 50), 0,
                    (int) (screenwidth / 50));
            holder.line = (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // With 9 items the last row is positions 6 to 8. With 7 items, 7 % 3 = 1, so the last row
        // starts at 7 - 1 = 6 and holds only position 6. The line is only ever set to GONE here,
        // never back to visible.
        if (list.size() % 3 == 0) {
            if (list.size() - 1 == position || list.size() - 2 == position
                    || list.size() - 3 == position) {
                holder.line.setVisibility(View.GONE);
            }
        } else {
            if (list.size() >= position
                    && position >= (list.size() - list.size() % 3)) {
                holder.line.setVisibility(View.GONE);
            }
        }
        BeanSearchMainAll beanSearchMainAll = list.get(position);
        holder.subCategoryName.setText(beanSearchMainAll.getName());
        return convertView;
    }

    private class GridHolder {
        TextView subCategoryName;
        TextView line;
    }

}
