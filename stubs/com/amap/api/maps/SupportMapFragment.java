/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: a support-library
 * fragment showing an AMap. Its view is a plain MapView; the map exists from the start, so
 * getMap() answers before the view is made too.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment holding an AMap, shown in a plain MapView. */
public class SupportMapFragment extends Fragment {

	private final AMap map = new AMap(null);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(inflater.getContext(), map);
	}

	public AMap getMap() {
		return map;
	}
}
