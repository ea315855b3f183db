package com.garvinex.locoso.revise.android.ui.search;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.ReviewBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateCompare implements Comparator<Object> {
	@Override
	public int compare(Object lhs, Object rhs) {
		// Items that are not a ReviewBean, have an empty time, or fail to parse sort after
		// all dated reviews and are equal among themselves.
		int id = 0;
		// A new formatter per call, since SimpleDateFormat is not thread-safe; times must
		// be "yyyy-MM-dd HH:mm".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date l = parseTime(lhs, sdf);
		Date r = parseTime(rhs, sdf);
		if (l != null && r != null) {
			// rhs is compared to lhs, so sorting puts the newest review first.
			id = r.compareTo(l);
		} else {
			id = (l == null ? 1 : 0) - (r == null ? 1 : 0);
		}
		return id;
	}

	private static Date parseTime(Object o, SimpleDateFormat sdf) {
		if (!(o instanceof ReviewBean) || TextUtils.isEmpty(((ReviewBean)o).getCreated_time())) {
			return null;
		}
		try {
			return sdf.parse(((ReviewBean)o).getCreated_time());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

}
