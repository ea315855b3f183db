package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.android.domain.PointL;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * Rows of a scenic area's spots in the voice list: the spot's number and name, and a mark for
 * what a tap does: a free audition (isFree "true"), play (the user has paid) or buy first.
 */
public class MyLineAdapter extends BaseAdapter {

	private final Context context;
	private final List<PointL> spots;
	/**
	 * The list this adapter feeds. setPaystatus redraws its visible rows.
	 */
	private final ListView listView;
	private boolean paystatus;

	public MyLineAdapter(Context context, List<PointL> spots, boolean paystatus,
			ListView listView) {
		this.context = context;
		this.spots = spots;
		this.paystatus = paystatus;
		this.listView = listView;
	}

	/** Whether the user has paid for the voice guide; the shown rows are marked again. */
	public void setPaystatus(boolean paystatus) {
		this.paystatus = paystatus;
		// Redraws only the rows on screen. The data itself has not changed, so no
		// notifyDataSetChanged is needed.
		listView.invalidateViews();
	}

	@Override
	public int getCount() {
		return spots == null ? 0 : spots.size();
	}

	@Override
	public Object getItem(int position) {
		return spots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spots_item, parent, false);
		}
		PointL spot = spots.get(position);
		// A null or empty number falls back to the row's place, counted from 1: the third row
		// shows "3".
		String number = spot.getSumb();
		((TextView) convertView.findViewById(R.id.numStr)).setText(number == null
				|| number.length() == 0 ? String.valueOf(position + 1) : number);
		((TextView) convertView.findViewById(R.id.spot_name)).setText(spot.getSpName());
		ImageView flag = (ImageView) convertView.findViewById(R.id.playflag);
		// Free wins over paid: a free spot always shows the free mark, whatever paystatus is. Only
		// "true" in any case counts as free; null or any other value does not.
		if ("true".equalsIgnoreCase(spot.getIsFree())) {
			flag.setImageResource(R.drawable.voice_free);
		} else if (paystatus) {
			flag.setImageResource(R.drawable.voiceplay);
		} else {
			flag.setImageResource(R.drawable.voice_notfree);
		}
		return convertView;
	}
}
