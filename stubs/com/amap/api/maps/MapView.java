/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: the view that shows
 * an AMap. It is a plain, empty FrameLayout (it draws no tiles) holding its AMap; the lifecycle
 * calls the activity forwards to it have nothing to do.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain view holding an AMap. */
public class MapView extends FrameLayout {

	private final AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
	}

	MapView(Context context, AMap map) {
		super(context);
		this.map = map;
		map.setView(this);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Empty, unlike the real MapView, which creates its map in onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
