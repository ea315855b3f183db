package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import com.garvinex.locoso.revise.android.R;

/**
 * Rows of the downloaded-voice folders (a scenic area's folder, named name_id, or one of its
 * lines): each shows the folder's name up to its first "_", which is the name the favorites
 * screens read back from the row.
 */
public class FolderAdapter extends BaseAdapter {

	protected final Context context;
	/**
	 * Null counts as no rows. setFileMaps does not notify the list.
	 */
	protected ArrayList<Map<String, Object>> fileMaps;

	public FolderAdapter(Context context, ArrayList<Map<String, Object>> fileMaps) {
		this.context = context;
		this.fileMaps = fileMaps;
	}

	public void setFileMaps(ArrayList<Map<String, Object>> fileMaps) {
		this.fileMaps = fileMaps;
	}

	@Override
	public int getCount() {
		return fileMaps == null ? 0 : fileMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return fileMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bag_favoriteslistitem,
					parent, false);
		}
		// Each map must hold a non-null String under "folderName". The name is cut at the first
		// "_": "Huangshan_12" shows "Huangshan", and a name with no "_" is shown whole.
		String folderName = (String) fileMaps.get(position).get("folderName");
		((TextView) convertView.findViewById(R.id.sname)).setText(folderName.split("_")[0]);
		return convertView;
	}
}
