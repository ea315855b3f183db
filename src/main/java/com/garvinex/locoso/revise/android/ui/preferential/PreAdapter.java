/*
 * Binds a list of Preferen items to rows of the category list layout and shows only each item's
 * name. setData replaces the list and refreshes the view. With no list set, the adapter reports
 * zero rows and getItem returns null.
 */
package com.garvinex.locoso.revise.android.ui.preferential;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class PreAdapter extends BaseAdapter {

    private List<Preferen> list;

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setData(List<Preferen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // Rows are recycled. A new row is inflated and its views are cached in a ViewHolder tag
        // only when no convertView is passed; otherwise the cached holder is reused.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.querys_category_list_item, null);
            view.image = (ImageView) convertView
                    .findViewById(R.id.left_image_show);
            view.text = (TextView) convertView
                    .findViewById(R.id.list_item_name);
            view.rightImage = (ImageView) convertView
                    .findViewById(R.id.right_more);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // Only the text is set, so the two image views keep whatever the layout gives them.
        Preferen p = list.get(position);
        if (p != null) {
            view.text.setText(p.getName());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView text;
        ImageView rightImage;
    }
}
