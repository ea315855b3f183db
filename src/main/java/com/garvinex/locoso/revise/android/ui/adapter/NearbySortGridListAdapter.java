/*
 * Backs a grid of category cells, each a name plus an image loaded with Universal Image Loader
 * inside a container whose height is fixed from the screen width. Data is replaced through
 * setCmsItems or emptied through clearData, and getView reuses cells through a view holder.
 * getView attaches no click listener to the cells.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NearbySortGridListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty, so counts work before data arrives. setCmsItems stores the caller's list
     * reference and does not notify the grid.
     */
    private List<CMSItem> cmsItems = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * One option set for every cell: the default drawable covers loading, empty addresses and
     * failures, with memory and disk caching and EXIF orientation applied.
     */
    private DisplayImageOptions options;

    /**
     * Always overwritten in the constructor.
     */
    private int cellHeight = 160;

    public interface OnSortItemClickListener {
        void onItemClick(View parent, int position);
    }

    public NearbySortGridListAdapter(Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // 设置ImageLoader
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_sub_sort_default)
                .showImageForEmptyUri(R.drawable.ic_sub_sort_default)
                .showImageOnFail(R.drawable.ic_sub_sort_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        // Integer steps from left to right: a third of the screen width, then scaled by 80/240. A
        // 1080-wide screen gives 1080 / 3 = 360 and 360 * 80 / 240 = 120; dividing by 3 first
        // drops any remainder.
        cellHeight = Util.getScreenWidth()/3*80/240;
    }

    @Override
    public int getCount() {
        return cmsItems.size();
    }

    @Override
    public CMSItem getItem(int position) {
        return cmsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NearbySortGridViewHolder sortGridViewHolder;
        // A cell is inflated and its holder built only when no recycled view is passed in;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nearby_sort_grid_item, parent, false);
            sortGridViewHolder = new NearbySortGridViewHolder();
            sortGridViewHolder.sortIV = (ImageView) convertView.findViewById(R.id.sortIV);
            sortGridViewHolder.sortNameTV = (TextView) convertView.findViewById(R.id.sortNameTV);
            sortGridViewHolder.sort_layout = (LinearLayout) convertView.findViewById(R.id.sort_layout);
            convertView.setTag(sortGridViewHolder);
        }else{
            sortGridViewHolder = (NearbySortGridViewHolder) convertView.getTag();
        }
        final CMSItem cmsItem = cmsItems.get(position);
        // Only the container's height is forced; its width stays as the item layout and grid set
        // it.
        ViewGroup.LayoutParams layoutParams = sortGridViewHolder.sort_layout.getLayoutParams();
        layoutParams.height = cellHeight;
        sortGridViewHolder.sort_layout.setLayoutParams(layoutParams);
        sortGridViewHolder.sortNameTV.setText(cmsItem.getName());
        ImageLoader.getInstance().displayImage(cmsItem.getImg(), sortGridViewHolder.sortIV,options);
        return convertView;
    }

    public List<CMSItem> getCmsItems() {
        return cmsItems;
    }

    public void setCmsItems(List<CMSItem> cmsItems) {
        this.cmsItems = cmsItems;
    }

    /**
     * Empties the current list in place, which after setCmsItems is the caller's own list, and
     * redraws the grid.
     */
    public void clearData() {
        cmsItems.clear();
        notifyDataSetChanged();
    }

    protected class NearbySortGridViewHolder {
        private LinearLayout sort_layout;
        private ImageView sortIV;
        private TextView sortNameTV;
    }
}
