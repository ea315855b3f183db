package com.garvinex.locoso.revise.android.view;

/**
 * A view that ExpandTabView shows in the popup of one of its tabs.
 */
public interface ViewBaseAction {

	/**
	 * The popup holding the view has been closed.
	 */
	public void hide();

	/**
	 * The popup holding the view has been opened.
	 */
	public void show();

	/**
	 * Show the choice last made again, dropping what was only browsed since.
	 */
	public void refresh();
}
