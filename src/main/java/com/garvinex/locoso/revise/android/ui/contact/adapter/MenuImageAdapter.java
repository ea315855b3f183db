package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The address book's menu bar: one icon a tab, the focused tab showing its selected icon and the
 * others their normal one.
 */
public class MenuImageAdapter extends BaseAdapter {
	private Context context;
	private int[] normalImages;
	private int[] selectedImages;
	private int focus = 0;

	/**
	 * normalImages and selectedImages hold the icons of each tab in menu order.
	 */
	public MenuImageAdapter(Context context, int[] normalImages, int[] selectedImages) {
		this.context = context;
		this.normalImages = normalImages;
		this.selectedImages = selectedImages;
	}

	/**
	 * Shows the tab at index as selected.
	 */
	public void setFocus(int index) {
		focus = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Tab count comes from normalImages. selectedImages must be at least as long, or drawing
		// the focused tab throws.
		return normalImages.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView is reused. Anything else is replaced by a new view.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		image.setAdjustViewBounds(true);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A focus outside 0..count-1 leaves every tab on its normal icon.
		image.setImageResource(position == focus ? selectedImages[position] : normalImages[position]);
		return image;
	}
}
