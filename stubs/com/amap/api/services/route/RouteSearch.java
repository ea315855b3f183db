/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves:
 * route planning by bus, car or on foot, worked out here without any server. A bus route rides one
 * of the bus lines in the data file that the setting amap.buslines names (default
 * stubs/com/amap/api/services/route/bus_lines.json: a few Kunming lines, each a name and its stops
 * with their positions): walk to the line's stop nearest the start, ride to its stop nearest the
 * target, walk on to the target; one plan per line that takes the trip (its two stops differ and
 * each walk is at most MAX_WALK), fewest metres on foot first, at most MAX_PLANS. Where no line
 * takes it, the bus route is one walk. Walking and driving routes are one straight step from the
 * start to the target. Every distance is the great-circle (haversine) one, along the stops for a
 * ride. The listener gets the answer on the main thread with rCode 0.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Plans routes between two points. */
public class RouteSearch {

	private static final String ARRIVE = "到达目的地";

	/** The longest walk to or from a stop that a bus plan takes, in metres. */
	private static final double MAX_WALK = 3000;

	/** The most bus plans an answer holds. */
	private static final int MAX_PLANS = 3;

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

		/**
		 * Only the ends are kept: mode, city and nightFlag have no effect in this stub, while the
		 * real SDK sends them to its bus route planner.
		 */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** A driving route: ends, mode, points to pass, areas and a road to avoid. */
	public static class DriveRouteQuery {

		private final FromAndTo fromAndTo;

		/**
		 * Only the ends are kept: mode, the points to pass, the areas and the road to avoid have
		 * no effect in this stub, unlike the real SDK, which plans the drive around them.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** A walking route: ends and mode. */
	public static class WalkRouteQuery {

		private final FromAndTo fromAndTo;

		/**
		 * Only the ends are kept; mode has no effect in this stub.
		 */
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
				List<BusPath> paths = busPaths(ends);
				if (paths.isEmpty()) {
					WalkStep walk = new WalkStep(walkInstruction(distance), ARRIVE, distance, line(ends));
					paths.add(new BusPath(distance, one(new BusStep(new RouteBusWalkItem(one(walk)), null))));
				}
				if (target != null) {
					target.onBusRouteSearched(new BusRouteResult(ends.from, ends.to, paths),
							ServiceRequest.CODE_OK);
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

	/** The walk-bus-walk plans between the ends, fewest metres on foot first. */
	private static List<BusPath> busPaths(FromAndTo ends) {
		final List<BusPath> paths = new ArrayList<BusPath>();
		final List<Double> walked = new ArrayList<Double>();
		JSONArray lines = busLines();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.optJSONObject(i);
			List<String> names = new ArrayList<String>();
			List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
			JSONArray rows = line.optJSONArray("stops");
			for (int j = 0; j < rows.length(); j++) {
				JSONObject stop = rows.optJSONObject(j);
				names.add(stop.optString("name"));
				stops.add(new LatLonPoint(stop.optDouble("lat"), stop.optDouble("lon")));
			}
			int board = nearest(stops, ends.from);
			int alight = nearest(stops, ends.to);
			float walkTo = (float) ServiceRequest.distance(ends.from, stops.get(board));
			float walkFrom = (float) ServiceRequest.distance(stops.get(alight), ends.to);
			if (board == alight || walkTo > MAX_WALK || walkFrom > MAX_WALK) {
				continue;
			}
			List<LatLonPoint> ride = new ArrayList<LatLonPoint>();
			float rideDistance = 0;
			int direction = alight > board ? 1 : -1;
			for (int j = board; j != alight + direction; j += direction) {
				if (!ride.isEmpty()) {
					rideDistance += (float) ServiceRequest.distance(ride.get(ride.size() - 1), stops.get(j));
				}
				ride.add(stops.get(j));
			}
			WalkStep toStop = new WalkStep(walkInstruction(walkTo), "到达" + names.get(board) + "站", walkTo,
					line(ends.from, stops.get(board)));
			RouteBusLineItem bus = new RouteBusLineItem(line.optString("name"), Math.abs(alight - board) - 1,
					new BusStationItem(names.get(alight)), ride);
			WalkStep toTarget = new WalkStep(walkInstruction(walkFrom), ARRIVE, walkFrom,
					line(stops.get(alight), ends.to));
			List<BusStep> steps = new ArrayList<BusStep>();
			steps.add(new BusStep(new RouteBusWalkItem(one(toStop)), bus));
			steps.add(new BusStep(new RouteBusWalkItem(one(toTarget)), null));
			int at = 0;
			while (at < walked.size() && walked.get(at) <= walkTo + walkFrom) {
				at++;
			}
			walked.add(at, (double) (walkTo + walkFrom));
			paths.add(at, new BusPath(walkTo + rideDistance + walkFrom, steps));
		}
		return paths.size() > MAX_PLANS ? new ArrayList<BusPath>(paths.subList(0, MAX_PLANS)) : paths;
	}

	/** The bus lines of the data file, none when it cannot be read. */
	private static JSONArray busLines() {
		File file = new File(System.getProperty("amap.buslines", "stubs/com/amap/api/services/route/bus_lines.json"));
		try {
			return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			return new JSONArray();
		}
	}

	/** The index of the stop nearest the point. */
	private static int nearest(List<LatLonPoint> stops, LatLonPoint point) {
		int nearest = 0;
		for (int i = 1; i < stops.size(); i++) {
			if (ServiceRequest.distance(stops.get(i), point) < ServiceRequest.distance(stops.get(nearest), point)) {
				nearest = i;
			}
		}
		return nearest;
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
		return line(ends.from, ends.to);
	}

	private static List<LatLonPoint> line(LatLonPoint from, LatLonPoint to) {
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		line.add(from);
		line.add(to);
		return line;
	}
}
