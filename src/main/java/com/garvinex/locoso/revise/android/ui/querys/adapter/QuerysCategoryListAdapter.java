/*
 * Backs a list of top-level categories. Each row shows a name, an icon picked by the category id,
 * and a non-scrolling grid of sub-category names filled by a QuerysCategorySubItemAdapter. Every
 * name, id and sub-list is read by position from a CategoryListDataController, which is built from
 * the current list and the screen width, so setData swaps both together. Rows start collapsed and
 * show the controller's first-page list, while a row whose position is in indexList shows the full
 * list. Tapping a row's fold button adds or removes its position and calls notifyDataSetChanged,
 * so every row is bound again with the new state.
 */
package com.garvinex.locoso.revise.android.ui.querys.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.customview.CannotRollGridView;
import com.garvinex.locoso.revise.android.ui.querys.CategoryListDataController;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.List;

public class QuerysCategoryListAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    LayoutInflater layoutInflater;
    List<BeanSearchMainAll> list;
    String city = "";
    String cityId = "";
    String areaCode = "";
    /**
     * Read once from Screen in the constructor and handed to each controller, so a width change
     * after construction is not picked up.
     */
    float screenwidth;
    // positions whose sub-category grid is expanded
    List<Object> indexList = new ArrayList<>();
    CategoryListDataController controller;

    /**
     * The context is cast to Activity for Screen, so any other context fails here with a
     * ClassCastException.
     */
    public QuerysCategoryListAdapter(Context context,
            List<BeanSearchMainAll> arrayList) {
        this.list = arrayList;
        Log.v("querysCategoryAdapter", cityId);
        Screen.getInstance((Activity) context);
        screenwidth = Screen.getScreenWidth();
        // The controller is built from the constructor's list; setData rebuilds it when a new
        // list is swapped in, so names and grids follow the current data.
        controller = new CategoryListDataController(arrayList, screenwidth);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and leaves the current list and controller in place. indexList is not
     * cleared, so positions expanded before the swap stay expanded for the new rows.
     */
    public void setData(List<BeanSearchMainAll> arrayList) {
        if (arrayList != null) {
            this.list = arrayList;
            controller = new CategoryListDataController(arrayList, screenwidth);
            notifyDataSetChanged();
        }
    }

    public void setCity(String cityId, String city, String areaCode) {
        this.cityId = cityId;
        this.city = city;
        this.areaCode = areaCode;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem has no such guard.
        return list != null ? list.size() : 0;
    }

    @Override
    public BeanSearchMainAll getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.categorylist_item,
                    null);
            holder = new ViewHolder();
            holder.gridView = (CannotRollGridView) convertView
                    .findViewById(R.id.gridview);
            // Every branch sets three columns, so the grid has 3 columns at any width.
            // QuerysCategorySubItemAdapter's divider logic also counts rows in threes.
            if (screenwidth <= 480) {
                holder.gridView.setNumColumns(3);
            } else if (screenwidth > 480 && screenwidth < 600) {
                holder.gridView.setNumColumns(3);
            } else {
                holder.gridView.setNumColumns(3);
            }
            holder.categoryTv = (TextView) convertView
                    .findViewById(R.id.category_tv);
            holder.categoryBtn = (RelativeLayout) convertView
                    .findViewById(R.id.categoryBtn);
            holder.categoryImage = (ImageView) convertView
                    .findViewById(R.id.category_icon);
            holder.foldBtn = (RelativeLayout) convertView
                    .findViewById(R.id.fold_btn);
            holder.flodImage = (ImageView) convertView
                    .findViewById(R.id.fold_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        controller.getFatherCategory(position);
        String categoryId = controller.getID(position);
        holder.categoryTv.setText(controller.getName(position));
        // A new sub-adapter is made on each bind. It starts with the first-page list, and setData
        // below replaces that with the list that matches the row's fold state.
        final QuerysCategorySubItemAdapter categorySubItemAdapter = new QuerysCategorySubItemAdapter(
                parent.getContext(), controller.getFirstpageList(position));
        // 设置折叠按钮图片
        if (indexList.contains(position)) {
            // Expanded rows get the full list and the up arrow; collapsed rows get the first page
            // and the down arrow.
            categorySubItemAdapter.setData(controller.getAllList(position));
            holder.flodImage.setImageResource(R.drawable.upaccessory);
        } else {
            categorySubItemAdapter.setData(controller.getFirstpageList(position));
            holder.flodImage.setImageResource(R.drawable.downaccessory);
        }
        // The fold state is reset first because the row may be recycled from one that showed the
        // arrow. The arrow becomes visible only when the full list has more than 9 entries: 12
        // entries show it, and 9 keep it hidden.
        holder.foldBtn.setClickable(false);
        holder.foldBtn.setVisibility(View.VISIBLE);
        holder.flodImage.setVisibility(View.INVISIBLE);
        if (controller.getAllList(position).size() > 9) {
            holder.flodImage.setVisibility(View.VISIBLE);
            LogUtil.v("size", "size >9");
            holder.foldBtn.setClickable(true);
        }
        // The listener captures this bind's position. indexList holds boxed Integers, so contains
        // autoboxes the int, and remove is given Integer.valueOf so it removes by value rather
        // than by index.
        holder.foldBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexList.contains(position)) {
                    indexList.remove(Integer.valueOf(position));
                    notifyDataSetChanged();
                } else {
                    indexList.add(Integer.valueOf(position));
                    notifyDataSetChanged();
                }
            }
        });
        holder.gridView.setAdapter(categorySubItemAdapter);
        // The grid carries its row position as its tag. It reports item taps to this adapter's
        // onItemClick, where the grid arrives as the parent argument.
        holder.gridView.setTag(position);
        holder.gridView.setOnItemClickListener(this);
        Drawable drawable = null;
        // Ids "1" to "10" and "190" each map to one icon. Any other id leaves drawable null, so
        // setImageDrawable clears any icon a recycled row still shows. A null id from the
        // controller would fail at equals.
        if (categoryId.equals("1")) {
            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_cate);
        } else if (categoryId.equals("2")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_recreation);
        } else if (categoryId.equals("3")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_shopping);
        } else if (categoryId.equals("4")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_beauty);
        } else if (categoryId.equals("5")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_marry);
        } else if (categoryId.equals("6")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_parent_child);
        } else if (categoryId.equals("7")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_sport);
        } else if (categoryId.equals("8")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_hotel);
        } else if (categoryId.equals("9")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_car);
        } else if (categoryId.equals("10")) {

            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_life);
        } else if (categoryId.equals("190")) {
            drawable = parent.getContext().getResources()
                    .getDrawable(R.drawable.category_icon_more);
        }
        holder.categoryImage.setImageDrawable(drawable);
        holder.categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds a row's child views so that findViewById runs only when the row is inflated.
     */
    public class ViewHolder {
        public CannotRollGridView gridView;
        public TextView categoryTv;
        public RelativeLayout categoryBtn;
        public ImageView categoryImage;
        public RelativeLayout foldBtn;
        public ImageView flodImage;
    }

}
