/*
 * Stand-in for the AMap services SDK (com.amap.api.services.core), which no registry serves: one
 * place a POI search found (one of the stand-in server's companies).
 */
package com.amap.api.services.core;

/** A place: name, address, phone, type, position and its distance from the search centre. */
public class PoiItem {

	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;
	private final String tel;
	private final String typeDes;
	private final int distance;

	/** distance: metres from the search centre, -1 when the search had none. */
	public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String tel,
			String typeDes, int distance) {
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
		this.tel = tel;
		this.typeDes = typeDes;
		this.distance = distance;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	/** The name. */
	public String getTitle() {
		return title;
	}

	/** The address. */
	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}

	/** The type, from the broad class to the narrow one, joined with "-". */
	public String getTypeDes() {
		return typeDes;
	}

	public int getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return title;
	}
}
