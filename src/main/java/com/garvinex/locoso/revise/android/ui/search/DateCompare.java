package com.garvinex.locoso.revise.android.ui.search;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.ReviewBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class DateCompare implements Comparator<Object> {
	@Override
	public int compare(Object lhs, Object rhs) {
		// Returns 0 (equal) when either side is not a ReviewBean, has an empty time, or fails to
		// parse, so such items keep no defined order.
		int id = 0;
		if ((lhs instanceof ReviewBean) && (rhs instanceof ReviewBean)) {
			if (!TextUtils.isEmpty(((ReviewBean)lhs).getCreated_time()) && !TextUtils.isEmpty(((ReviewBean)rhs).getCreated_time())) {
				// A new formatter per call, since SimpleDateFormat is not thread-safe; times must
				// be "yyyy-MM-dd HH:mm".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// rhs is compared to lhs, so sorting puts the newest review first.
					id = sdf.parse(((ReviewBean)rhs).getCreated_time()).compareTo(sdf.parse(((ReviewBean)lhs).getCreated_time()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return id;
	}

}
