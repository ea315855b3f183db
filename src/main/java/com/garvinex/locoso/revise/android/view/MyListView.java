package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures itself to the full height of all its rows,
 * so it never scrolls on its own and the enclosing ScrollView scrolls the whole page.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can carry makes ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The parent's height spec is dropped; >> 2 keeps the size within the bits left below the
		// two mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
