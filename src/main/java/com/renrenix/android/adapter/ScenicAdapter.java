package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.android.domain.Hoder;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.lazyloaderdemo.cache.ImageLoader;
import com.renrenix.android.util.StrUtil;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * Rows of a scenic list (search results, a province's or a city's scenic areas): picture, name,
 * grade as A letters, the start of the description, and the id in a hidden view. While the list
 * flings (setFlagBusy(true)) pictures come only from the caches; when it settles the visible rows
 * load theirs.
 */
public class ScenicAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Redrawn when a fling ends, so its visible rows load the pictures they skipped while busy.
	 */
	private final ListView listView;
	private final ImageLoader imageLoader;
	private List<ScenicItem> lists;
	private boolean busy;

	public ScenicAdapter(Context context, List<ScenicItem> lists, ListView listView) {
		this.context = context;
		this.lists = lists;
		this.listView = listView;
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Does not notify the list. The caller must call notifyDataSetChanged.
	 */
	public void setLists(List<ScenicItem> lists) {
		this.lists = lists;
	}

	public void setFlagBusy(boolean busy) {
		// Only a change from busy to idle redraws. Repeated calls with the same value do nothing
		// more.
		boolean settled = this.busy && !busy;
		this.busy = busy;
		if (settled) {
			listView.invalidateViews();
		}
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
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
		Hoder hoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.searchbycityitem, parent,
					false);
			hoder = new Hoder();
			hoder.image = (ImageView) convertView.findViewById(R.id.searchbycp_iv);
			hoder.name = (TextView) convertView.findViewById(R.id.searchbycp_tv_sname);
			hoder.grade = (TextView) convertView.findViewById(R.id.searchbycp_tv_sgrade);
			hoder.info = (TextView) convertView.findViewById(R.id.searchbycp_tv_sinfo);
			hoder.id = (TextView) convertView.findViewById(R.id.searchbycp_tv_id);
			convertView.setTag(hoder);
		} else {
			hoder = (Hoder) convertView.getTag();
		}
		ScenicItem si = lists.get(position);
		// Trimmed id, or empty when null. This hidden view is what the screen reads back as the
		// scenic id.
		hoder.id.setText(si.getId() == null ? "" : si.getId().trim());
		hoder.name.setText(si.getName());
		hoder.grade.setText(grade(si.getGrade()));
		String info = StrUtil.replaceBlank(si.getInfo());
		// Only the first 12 characters are shown: a 20-character description shows 12 characters
		// followed by "...".
		hoder.info.setText(info.length() > 12 ? info.substring(0, 12) + "..." : info);
		// The default icon goes in first, so a recycled row drops the old picture, and a row with
		// no picture path keeps the icon.
		hoder.image.setImageResource(R.drawable.icon);
		if (si.getPicPath() != null) {
			imageLoader.DisplayImage(si.getPicPath().trim(), hoder.image, busy);
		}
		return convertView;
	}

	/** "5A" … "1A" as that many A letters; any other grade as it is. */
	private static String grade(String grade) {
		// Only "1A" to "5A" are converted. The digit picks how many letters to keep, so "3A" gives
		// "AAA". "6A", "5a" or "4" are shown as they are, and null is shown as empty text.
		if (grade != null && grade.matches("[1-5]A")) {
			return "AAAAA".substring(0, grade.charAt(0) - '0');
		}
		return grade == null ? "" : grade;
	}
}
