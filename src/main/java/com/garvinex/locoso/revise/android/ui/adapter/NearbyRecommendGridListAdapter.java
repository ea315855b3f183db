/*
 * Backs a grid of recommendation images. Each cell is one ImageView sized from the screen width
 * and loaded through Universal Image Loader, and tapping it hands the bound CMSItem to the
 * NearbyRecommendListener. The list is replaced or emptied from outside through setCmsItems and
 * clearData, and getView binds by position using the view-holder pattern.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NearbyRecommendGridListAdapter extends BaseAdapter {

    private Context context;

    private NearbyRecommendListener nearbyRecommendListener;

    /**
     * Starts as an empty list, so getCount and clearData work before any data is set. setCmsItems
     * stores the caller's list reference itself and does not notify the grid.
     */
    private List<CMSItem> cmsItems = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Shared by every cell: the default drawable shows while loading, for an empty address and on
     * failure; images are cached in memory and on disk; EXIF orientation is applied.
     */
    private DisplayImageOptions options;

    /**
     * These defaults are always overwritten in the constructor.
     */
    private int cellWidth = 220;//默认
    private int cellHeight = 188; //默认

    public interface OnSortItemClickListener {
        void onItemClick(View parent, int position);
    }

    public NearbyRecommendGridListAdapter(Context context, NearbyRecommendListener nearbyRecommendListener) {

        this.context = context;
        this.nearbyRecommendListener = nearbyRecommendListener;
        this.inflater = LayoutInflater.from(context);

        // 设置ImageLoader
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_sub_sort_default)
                .showImageForEmptyUri(R.drawable.ic_sub_sort_default)
                .showImageOnFail(R.drawable.ic_sub_sort_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        // The screen width less 60 is split into three cells, and the height is 47/55 of the
        // width, all in integer steps. A 1080-wide screen gives (1080 - 60) / 3 = 340 wide and 340
        // * 47 / 55 = 290 high.
        cellWidth = (Util.getScreenWidth()-60)/3;
        cellHeight = cellWidth*47/55;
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
        final SortGridViewHolder sortGridViewHolder;
        // A new cell is inflated only when no recycled view is passed in; otherwise its holder
        // comes back from the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nearby_recommend_grid_item, parent, false);
            sortGridViewHolder = new SortGridViewHolder();
            sortGridViewHolder.nearbyRecommendIV = (ImageView) convertView.findViewById(R.id.nearbyRecommendIV);
            convertView.setTag(sortGridViewHolder);
        }else{
            sortGridViewHolder = (SortGridViewHolder) convertView.getTag();
        }
        final CMSItem cmsItem = cmsItems.get(position);
        // The cast needs the image's parent in the grid item layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)sortGridViewHolder.nearbyRecommendIV.getLayoutParams();
        layoutParams.height = cellHeight;
        layoutParams.width =cellWidth;
        sortGridViewHolder.nearbyRecommendIV.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(cmsItem.getImg(), sortGridViewHolder.nearbyRecommendIV,options);
        // The listener is set again on every bind, so a recycled cell reports the item now at its
        // position, not the one it first showed.
        sortGridViewHolder.nearbyRecommendIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearbyRecommendListener.onNearbyRecommendClick(cmsItem);
            }
        });
        return convertView;
    }

    public List<CMSItem> getCmsItems() {
        return cmsItems;
    }

    public void setCmsItems(List<CMSItem> cmsItems) {
        this.cmsItems = cmsItems;
    }

    /**
     * Clears whatever list is current, which after setCmsItems is the caller's own list, then
     * refreshes the grid.
     */
    public void clearData() {
        cmsItems.clear();
        notifyDataSetChanged();
    }

    protected class SortGridViewHolder {
        private ImageView nearbyRecommendIV;
    }

    /**
     * 推荐项点击回调
     */
    public interface NearbyRecommendListener{
        void onNearbyRecommendClick(CMSItem cmsItem);
    }
}
