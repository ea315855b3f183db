/*
 * Computes the great-circle distance in metres between two coordinates with the haversine formula
 * on a sphere of EARTH_RADIUS metres; the string overload parses the first point and delegates.
 */
package com.garvinex.locoso.revise.android.util;

/**
 * 计算两点间距离
 * 
 */
public class DistanceUtil {

	static final double EARTH_RADIUS = 6378137.0;
	static final double RAD = Math.PI / 180.0;

	/**
	 * 计算两点间的距离
	 * 
	 * @param latitude
	 * @param longitude
	 * @param locoLongitude
	 * @param locoLatitude
	 * @return 默认单位米
	 * @throws Exception
	 */
	public static double getDistance(String latitude, String longitude,
			double locoLongitude, double locoLatitude) throws Exception {
		double dist = 0;
		if (latitude != null && longitude != null) {
			// Any zero coordinate counts as unset and yields 0; the parsed point is passed to the
			// numeric overload longitude first.
			if (locoLongitude != 0 && locoLatitude != 0) {
				double pointLatitude = Double.parseDouble(latitude);
				double pointLongitude = Double.parseDouble(longitude);

				dist = DistanceUtil.getDistance(pointLongitude, pointLatitude,
						locoLongitude, locoLatitude);
			}
		}
		return dist;
	}

	/**
	 * 计算两个经纬度之间的距离(单位为M)
	 * 
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return 默认单位米
	 */
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		double s = 0;
		if (lng1 == 0 || lat1 == 0 || lng2 == 0 || lat2 == 0) {
			return 0;
		}
		double radLat1 = lat1 * RAD;
		double radLat2 = lat2 * RAD;
		double a = radLat1 - radLat2;
		double b = (lng1 - lng2) * RAD;
		s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// 保留四位小数
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
}
