/*
 * Holds the state of one route screen: the two points, route type and transit mode, the text
 * labels, the latest result of each route kind and the outline entries built from bus results. The
 * activity fills it in SearchResult, reads it to start each search, and writes results and
 * outlines from its result listener. The list getters return the live lists, which the activity
 * clears and refills in place.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.garvinex.locoso.revise.android.ui.search.PDFOutlineElement;

import java.util.ArrayList;

public class MapBusLineConfigModel {
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	/**
	 * Each result field is overwritten only when a result of that kind arrives; the others keep
	 * earlier values.
	 */
	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	/**
	 * 1 bus, 2 drive, any other value walking; 1 until SearchResult sets it.
	 */
	private int stype = 1;
	/**
	 * One summary per bus path, holding its step descriptions, in the same order as the paths.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * One entry per bus step across all paths, in path order.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private String shop_name;
	/**
	 * Default labels, used until SearchResult overwrites them with the caller's text.
	 */
	private String MyLocationInfo = "我的位置";
	private String MerchantsLocation = "商户位置";
	/**
	 * The activity resets this to 0 in SearchResult; a mode picked in the view replaces it.
	 */
	private int mode = 0;

	public BusRouteResult getBusRouteResult() {
		return busRouteResult;
	}

	public void setBusRouteResult(BusRouteResult busRouteResult) {
		this.busRouteResult = busRouteResult;
	}

	public DriveRouteResult getDriveRouteResult() {
		return driveRouteResult;
	}

	public void setDriveRouteResult(DriveRouteResult driveRouteResult) {
		this.driveRouteResult = driveRouteResult;
	}

	public WalkRouteResult getWalkRouteResult() {
		return walkRouteResult;
	}

	public void setWalkRouteResult(WalkRouteResult walkRouteResult) {
		this.walkRouteResult = walkRouteResult;
	}

	public LatLonPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(LatLonPoint startPoint) {
		this.startPoint = startPoint;
	}

	public LatLonPoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(LatLonPoint endPoint) {
		this.endPoint = endPoint;
	}

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public ArrayList<PDFOutlineElement> getmPdfOutlinesCount() {
		return mPdfOutlinesCount;
	}

	/**
	 * This swaps in a new list object; a caller still holding the old list from the getter won't
	 * see later changes.
	 */
	public void setmPdfOutlinesCount(
			ArrayList<PDFOutlineElement> mPdfOutlinesCount) {
		this.mPdfOutlinesCount = mPdfOutlinesCount;
	}

	public ArrayList<PDFOutlineElement> getmPdfOutlines() {
		return mPdfOutlines;
	}

	public void setmPdfOutlines(ArrayList<PDFOutlineElement> mPdfOutlines) {
		this.mPdfOutlines = mPdfOutlines;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getMerchantsLocation() {
		return MerchantsLocation;
	}

	public void setMerchantsLocation(String merchantsLocation) {
		MerchantsLocation = merchantsLocation;
	}

	public String getMyLocationInfo() {
		return MyLocationInfo;
	}

	public void setMyLocationInfo(String myLocationInfo) {
		MyLocationInfo = myLocationInfo;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
}
