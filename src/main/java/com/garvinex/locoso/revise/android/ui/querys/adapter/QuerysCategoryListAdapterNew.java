/*
 * Shows a list of BeanCateTree rows, filling in only the name text. The list given to setData is
 * held by reference, and addData appends to that same list. A null list counts as zero rows.
 */
package com.garvinex.locoso.revise.android.ui.querys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.ui.querys.clickcallback.ItemClickCallBack;

import java.util.ArrayList;
import java.util.List;

public class QuerysCategoryListAdapterNew extends BaseAdapter {

    private Context context;
    private List<BeanCateTree> datas;
    private ItemClickCallBack iCallBack;

    public QuerysCategoryListAdapterNew(Context context) {
        super();
        this.context = context;
    }

    public void setClickCallBack(ItemClickCallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public void setData(List<BeanCateTree> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty list when there is no data, so callers must check for
     * null.
     */
    public List<BeanCateTree> getData() {
        if (datas != null && datas.size() > 0)
            return datas;
        return null;
    }

    /**
     * Creates the list on first use, then appends to whatever list is held, which may be the
     * caller's own list from setData. A null argument fails at addAll.
     */
    public void addData(List<BeanCateTree> data) {
        if (datas == null) {
            datas = new ArrayList<BeanCateTree>();
        }
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded, so only call it for positions below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Tag tag;
        if (convertView == null) {
            tag = new Tag();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.querys_category_list_item, null);
            tag.ivLeft = (ImageView) convertView
                    .findViewById(R.id.left_image_show);
            tag.tvName = (TextView) convertView
                    .findViewById(R.id.list_item_name);
            tag.ivRight = (ImageView) convertView.findViewById(R.id.right_more);
            tag.llMore = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(tag);

        } else {
            tag = (Tag) convertView.getTag();
        }

        BeanCateTree data = (BeanCateTree) getItem(position);

        // The name is written only when it is non-empty. A recycled row given an item with an
        // empty or null name therefore keeps the previous item's text.
        if (data != null) {
            String name = data.getName();
            if (!TextUtils.isEmpty(name)) {
                tag.tvName.setText(name);
            }

        }

        return convertView;
    }

    /**
     * Holds a row's child views on its tag; only tvName is filled here.
     */
    public class Tag {

        ImageView ivLeft;
        TextView tvName;
        ImageView ivRight;
        LinearLayout llMore;
    }

}
