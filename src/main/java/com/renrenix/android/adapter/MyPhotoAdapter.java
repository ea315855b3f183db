package com.renrenix.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.domain.SmallPhoto;
import com.renrenix.android.global.ConfigP;
import com.garvinex.locoso.revise.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the scenic photo grid, three to a row: each shows one downloaded picture (a file path
 * of files), scaled down to the cell. The photos' names are shown under them when every photo was
 * downloaded, so that names and files line up.
 */
public class MyPhotoAdapter extends BaseAdapter {

	private static final int COLUMNS = 3;

	private final Context context;
	private final ArrayList<String> files;
	private final List<SmallPhoto> photos;

	public MyPhotoAdapter(Context context, ArrayList<String> files, List<SmallPhoto> photos) {
		this.context = context;
		this.files = files;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, a 1080-pixel-wide screen gives 360-pixel cells. A width of 0 gives side 0,
		// and decode then does no sampling.
		int side = ConfigP.deviceWidth / COLUMNS;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photogalleryitem, parent,
					false);
			// Set only when the cell is inflated. A recycled cell keeps the width it was made
			// with.
			convertView.setLayoutParams(new AbsListView.LayoutParams(side,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.photoItemIV);
		image.setImageBitmap(decode(files.get(position), side));
		TextView name = (TextView) convertView.findViewById(R.id.photoTV);
		// Names are shown only when the two lists are the same length. Otherwise a name could sit
		// under another photo's file.
		if (photos != null && photos.size() == files.size()) {
			name.setVisibility(View.VISIBLE);
			name.setText(photos.get(position).getName());
		} else {
			name.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** The picture in file, sampled down to about side pixels wide; null when unreadable. */
	private static Bitmap decode(String file, int side) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Bounds only: this reads the picture's size without decoding its pixels.
		BitmapFactory.decodeFile(file, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while half the current width still reaches side. For a
		// 4000-pixel width and side 360, it goes 2, 4, 8 and stops at 8 (4000/16 = 250 < 360),
		// decoding about 500 pixels wide. An unreadable file stops the loop at once.
		while (side > 0 && bounds.outWidth / (options.inSampleSize * 2) >= side) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(file, options);
	}
}
