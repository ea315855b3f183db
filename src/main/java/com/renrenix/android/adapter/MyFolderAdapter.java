package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import com.garvinex.locoso.revise.android.R;

/**
 * Rows of the voice files downloaded for one line: each shows the file's name, which is the
 * spot's name.
 */
public class MyFolderAdapter extends FolderAdapter {

	public MyFolderAdapter(Context context, ArrayList<Map<String, Object>> fileMaps) {
		super(context, fileMaps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses its own layout, but the same sname id as FolderAdapter. Here the name is shown
		// whole, not cut at "_".
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bag_favoritesmusic,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.sname)).setText((String) fileMaps.get(position)
				.get("folderName"));
		return convertView;
	}
}
