package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that cannot scroll: it measures itself to the full height of all its rows, so it sits
 * inside a ScrollView and shows every row at once.
 */
public class CannotRollListView extends ListView {

	public CannotRollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can carry makes ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The parent's height spec is replaced whatever its mode, so even an exact height is
		// ignored. The width passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
