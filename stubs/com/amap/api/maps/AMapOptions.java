/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: option constants
 * of a map.
 */
package com.amap.api.maps;

/** Option constants. */
public class AMapOptions {

	/** Logo in the bottom-left corner (UiSettings.setLogoPosition). */
	public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
