/*
 * Binds a list of voice orders to list rows, filling each row's name, start and end times and id,
 * and asking a shared image loader for each row's picture. getView tags every row view with its
 * position and passes that same position to the loader. When the loader reports an image for a
 * position, the listener finds the view carrying that tag in the ListView and sets the drawable,
 * so an image only lands on a row that still shows that position.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.android.domain.VoiceOrder;
import com.renrenix.android.util.SyncImageLoader;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class VoiceOrderAdapter extends BaseAdapter {

	private TextView startTime, endTime, name, id;
	private Context context;
	private List<VoiceOrder> lists;
	private String path;
	private ListView lv;

	/**
	 * Finds the row by its position tag instead of keeping a view reference, because rows are
	 * recycled. If the row has scrolled away or been reused for another position, findViewWithTag
	 * returns null and the image is dropped.
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer position, Drawable drawable) {
			View view = lv.findViewWithTag(position);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.voiceorder_iv);
				iv.setImageDrawable(drawable);
			}
		}

		// This adapter only makes position-based requests, so the ImageView overload does nothing.
		@Override
		public void onImageLoad(ImageView imageView, Drawable drawable) {
		}
	};

	private SyncImageLoader syncImageLoader = new SyncImageLoader();

	public VoiceOrderAdapter(Context context, List<VoiceOrder> lists, ListView lv) {
		this.context = context;
		this.lists = lists;
		this.lv = lv;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.voiceorderitem, null);
		}

		// Must be set before the image request so the listener's tag lookup can match this row. A
		// recycled view's old position tag is overwritten here.
		convertView.setTag(position);

		VoiceOrder vo = lists.get(position);

		name = (TextView) convertView.findViewById(R.id.voiceorder_tv_sname);
		startTime = (TextView) convertView.findViewById(R.id.voiceorderitem_tv_starttime);
		endTime = (TextView) convertView.findViewById(R.id.voiceorderitem_tv_endtime);
		id = (TextView) convertView.findViewById(R.id.voiceorderitem_tv_id);

		name.setText(vo.getSname());
		startTime.setText("起：" + vo.getStartTime());
		endTime.setText("止：" + vo.getEndTime());
		id.setText(vo.getSid());

		// A null image URL throws here, before any request is made.
		path = vo.getImageUrl().trim();

		syncImageLoader.loadImage(position, path, imageLoadListener);

		return convertView;
	}

}
