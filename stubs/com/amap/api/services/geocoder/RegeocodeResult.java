/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder), which no registry serves:
 * the answer of a point-to-address lookup.
 */
package com.amap.api.services.geocoder;

/** The address found at the point. */
public class RegeocodeResult {

	private final RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
