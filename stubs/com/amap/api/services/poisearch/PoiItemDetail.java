/*
 * Stand-in for the AMap services SDK (com.amap.api.services.poisearch), which no registry serves:
 * the details of one place. The app only names the type in its listeners; the stand-in never
 * searches details, so it never makes one.
 */
package com.amap.api.services.poisearch;

/** A place's details (never answered by the stand-in). */
public class PoiItemDetail {

	private PoiItemDetail() {
	}
}
