/*
 * Binds each ScenicActive to a row held in a ViewHolder. The owner watching the list's scrolling
 * calls setFlagBusy, and every bind passes the current busy flag to the ImageLoader.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.domain.ScenicActive;
import com.renrenix.android.lazyloaderdemo.cache.ImageLoader;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * Rows of a scenic area's news (微活动): picture, title and date. While the list flings
 * (setFlagBusy(true)) pictures come only from the caches; when it settles the rows load theirs.
 */
public class MyActiveAdapter extends BaseAdapter {

	private final Context context;
	private final List<ScenicActive> infos;
	private final ImageLoader imageLoader;
	private boolean busy;

	public MyActiveAdapter(Context context, List<ScenicActive> infos) {
		this.context = context;
		this.infos = infos;
		imageLoader = new ImageLoader(context);
	}

	public void setFlagBusy(boolean busy) {
		// A refresh happens only on a change from busy to not busy; repeated false calls do
		// nothing.
		boolean settled = this.busy && !busy;
		this.busy = busy;
		if (settled) {
			// Rebinds the shown rows with busy false so they load the pictures skipped during the
			// fling.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sactivelist, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.sceniclistimage);
			holder.name = (TextView) convertView.findViewById(R.id.scenidehuodonglisttitle);
			holder.time = (TextView) convertView.findViewById(R.id.scenidehuodonglisttime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScenicActive active = infos.get(position);
		holder.name.setText(active.getName());
		holder.time.setText(active.getTime());
		// The default picture goes in first so a recycled row never shows the previous item's
		// picture while the new one loads.
		holder.image.setImageResource(R.drawable.icon);
		String image = active.getImage();
		// A null, empty or blank address hides the picture; trimming means an address with
		// surrounding spaces is loaded without them.
		if (image != null && image.trim().length() > 0) {
			// Made visible again because a recycled row may have been hidden by an earlier item
			// without a picture.
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(image.trim(), holder.image, busy);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView time;
	}
}
