/*
 * Feeds a grid of shop photos. Each cell is one ImageView, and its image is loaded by URL through
 * Universal Image Loader. The constructor fixes a single cell size from the screen width and
 * builds the shared display options. getView inflates a cell or reuses a recycled one, sizes the
 * image only on first inflation, then requests the picture for that position.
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
import com.garvinex.locoso.revise.android.bin.ShopImage;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	private Context context;
	private List<ShopImage> shopImages = new ArrayList<ShopImage>();
	private int cellWidth;
	private int cellHeight; 
    private DisplayImageOptions options; 
    
	public PhotoGridAdapter(Context context, List<ShopImage> shopImages){
		this.context = context;
		// The caller's list is adopted in place of the initial empty list, so the adapter reads
		// that same list.
		this.shopImages = shopImages;
		// One placeholder drawable covers loading, an empty URL and a failed load. Images are
		// cached in memory and on disk, and rotated per EXIF data.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_company_icon_default)
			.showImageForEmptyUri(R.drawable.ic_company_icon_default)
			.showImageOnFail(R.drawable.ic_company_icon_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();     
		// Three columns share the width left after a 90 dp margin. If that margin comes to 270 px
		// on a 1080 px screen, each cell is 270 px wide and 270*45/41 = 296 px high, since integer
		// division truncates.
		cellWidth= (Util.getScreenWidth() - Util.dip2px(context, 90f)) / 3;
		cellHeight= cellWidth*45/41;
	}
	
	
	@Override
	public int getCount() {
		return shopImages.size();
	}

	@Override
	public ShopImage getItem(int position) {
		return shopImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_item, null);
			viewHolder = new ViewHolder();
			viewHolder.photoItemIV = (ImageView) convertView.findViewById(R.id.photoItemIV);
			// The cast requires photoItemIV's parent in photo_item to be a LinearLayout. Sizing
			// happens only here because recycled cells already carry it.
			LinearLayout.LayoutParams cellLP = (LinearLayout.LayoutParams) viewHolder.photoItemIV.getLayoutParams();
			cellLP.width = cellWidth;
			cellLP.height = cellHeight;
			viewHolder.photoItemIV.setLayoutParams(cellLP);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopImage shopImage = shopImages.get(position);
		ImageLoader.getInstance().displayImage(shopImage.getImage(), viewHolder.photoItemIV, options);
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView photoItemIV;
	}

}
