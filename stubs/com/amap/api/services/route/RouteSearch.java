/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves:
 * route planning by bus, car or on foot, worked out here without any server. Every route is one
 * straight step from the start to the target, as long as the great-circle (haversine) distance
 * between them: a walk for bus and walking routes (the stand-in knows no bus lines), a drive for
 * driving routes. The listener gets the one-path answer on the main thread with rCode 0.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

/** Plans routes between two points. */
public class RouteSearch {

	private static final String ARRIVE = "到达目的地";

	/** Takes the answers of a RouteSearch. */
	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	/** Where a route starts and ends. */
	public static class FromAndTo {

		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/** A bus route: ends, mode, city (code) and whether night buses count (1) or not (0). */
	public static class BusRouteQuery {

		private final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** A driving route: ends, mode, points to pass, areas and a road to avoid. */
	public static class DriveRouteQuery {

		private final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** A walking route: ends and mode. */
	public static class WalkRouteQuery {

		private final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final FromAndTo ends = query.fromAndTo;
		final float distance = distance(ends);
		final OnRouteSearchListener target = listener;
		ServiceRequest.deliver(new Runnable() {
			@Override
			public void run() {
				WalkStep walk = new WalkStep(walkInstruction(distance), ARRIVE, distance, line(ends));
				BusStep step = new BusStep(new RouteBusWalkItem(one(walk)), null);
				BusPath path = new BusPath(distance, one(step));
				if (target != null) {
					target.onBusRouteSearched(new BusRouteResult(ends.from, ends.to,
							one(path)), ServiceRequest.CODE_OK);
				}
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final FromAndTo ends = query.fromAndTo;
		final float distance = distance(ends);
		final OnRouteSearchListener target = listener;
		ServiceRequest.deliver(new Runnable() {
			@Override
			public void run() {
				DriveStep step = new DriveStep("行驶" + Math.round(distance) + "米", ARRIVE, line(ends));
				DrivePath path = new DrivePath(distance, one(step));
				if (target != null) {
					target.onDriveRouteSearched(new DriveRouteResult(ends.from, ends.to,
							one(path)), ServiceRequest.CODE_OK);
				}
			}
		});
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		final FromAndTo ends = query.fromAndTo;
		final float distance = distance(ends);
		final OnRouteSearchListener target = listener;
		ServiceRequest.deliver(new Runnable() {
			@Override
			public void run() {
				WalkStep step = new WalkStep(walkInstruction(distance), ARRIVE, distance, line(ends));
				WalkPath path = new WalkPath(one(step));
				if (target != null) {
					target.onWalkRouteSearched(new WalkRouteResult(ends.from, ends.to,
							one(path)), ServiceRequest.CODE_OK);
				}
			}
		});
	}

	private static float distance(FromAndTo ends) {
		return (float) ServiceRequest.distance(ends.from, ends.to);
	}

	private static String walkInstruction(float distance) {
		return "步行" + Math.round(distance) + "米";
	}

	private static <T> List<T> one(T item) {
		List<T> list = new ArrayList<T>();
		list.add(item);
		return list;
	}

	private static List<LatLonPoint> line(FromAndTo ends) {
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		line.add(ends.from);
		line.add(ends.to);
		return line;
	}
}
