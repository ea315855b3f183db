package com.garvinex.locoso.revise.android.ui;

import android.content.Context;
import android.view.View;

/**
 * Base of the parts of the home screen that manage a piece of an inflated layout: keeps the
 * screen's context and the root view of that piece.
 */
public class BasePage {

	/**
	 * The screen that built the most recent page; shared by all pages, as they all live on the
	 * same home screen.
	 */
	protected static Context context;

	/**
	 * The root of this page's part of the layout.
	 */
	protected View rootView;

	public BasePage(Context context, View rootView) {
		// Every new page overwrites this shared context for all the pages.
		BasePage.context = context;
		this.rootView = rootView;
	}
}
