/*
 * Fills the sort tab's grid with the sub-categories of one category. setCategories swaps the
 * backing list and redraws. getView reuses cells through a SortGridViewHolder stored as the view's
 * tag, and loads each image through the shared ImageLoader with one set of display options.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.Categorie;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the sub-categories of the category picked on the sort tab, one image and name per
 * Categorie. Clicks are handled by the grid's own item listener.
 */
public class SortGridListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the grid shows nothing until setCategories is called.
	 */
	private List<Categorie> categories = new ArrayList<Categorie>();

	private LayoutInflater inflater;

	private DisplayImageOptions options;

	public SortGridListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// The same default drawable covers loading, a missing URL and a failed load, so a cell is
		// never left blank; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_sub_sort_default)
				.showImageForEmptyUri(R.drawable.ic_sub_sort_default)
				.showImageOnFail(R.drawable.ic_sub_sort_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Categorie getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortGridViewHolder holder;
		// A new cell is inflated and its two views are looked up only once, then kept in the tag
		// for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sort_grid_item, parent, false);
			holder = new SortGridViewHolder();
			holder.sortIV = (ImageView) convertView.findViewById(R.id.sortIV);
			holder.sortNameTV = (TextView) convertView.findViewById(R.id.sortNameTV);
			convertView.setTag(holder);
		} else {
			holder = (SortGridViewHolder) convertView.getTag();
		}
		Categorie categorie = categories.get(position);
		holder.sortNameTV.setText(categorie.getName());
		// The image is set again on every call, so a reused cell is pointed at its current
		// category's picture.
		ImageLoader.getInstance().displayImage(categorie.getImg(), holder.sortIV, options);
		return convertView;
	}

	/**
	 * Shows the given sub-categories and redraws the grid; null (a category without children)
	 * empties it.
	 */
	public void setCategories(List<Categorie> categories) {
		if (categories == null) {
			this.categories = new ArrayList<Categorie>();
		} else {
			// The caller's list is kept as is; changing it later without calling this again leaves
			// the grid out of step.
			this.categories = categories;
		}
		// Redraws the grid with the new entries right away.
		notifyDataSetChanged();
	}

	protected class SortGridViewHolder {
		private ImageView sortIV;
		private TextView sortNameTV;
	}
}
