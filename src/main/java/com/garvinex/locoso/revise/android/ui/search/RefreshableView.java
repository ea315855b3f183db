package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The shop detail page's scroll view, with the listener through which it would ask for a reload;
 * the page never hands it one.
 */
public class RefreshableView extends ScrollView {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context) {
		// Passes null attributes, so a view built in code gets the same defaults as one inflated
		// without attributes.
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
