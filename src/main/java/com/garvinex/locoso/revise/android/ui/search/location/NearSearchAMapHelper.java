/*
 * Watches camera moves on an AMap and, after a pause, tells a subclass the new map center when the
 * view has changed enough. init binds the helper as the camera listener. Each finished move is
 * compared with the previous one. A zoom change of at least one level, or a pan of at least half
 * the screen width in map distance, restarts a 500 ms timer. When the timer fires it posts to a
 * Handler, which calls the abstract onMapChanged with the latest center and threshold.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class NearSearchAMapHelper implements
		AMap.OnCameraChangeListener {
	private static final String TAG = "NearSearchAMapHelper";
	private MapView mapView;
	private AMap aMap;
	/**
	 * One Timer per helper; every scheduled task runs on its background thread, which is why
	 * results are passed on through the Handler.
	 */
	private final Timer timer = new Timer();
	public int timeOut = 500;
	private DisplayMetrics dm;
	private int distance_need_refresh;
	private TimerTask task;
	private double original_center_lat = 0;
	private double original_center_lon = 0;
	/**
	 * Center and zoom of the last finished camera move; they start at zero, which means no
	 * previous position yet.
	 */
	private float original_zoom = 0;

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	public MapView getMapView() {
		return mapView;
	}

	/**
	 * The map and its listener are set up only on the first call; later calls refresh the display
	 * metrics and the MapView but keep the first AMap.
	 */
	public void init(Context context, MapView mapView) {
		dm = context.getResources().getDisplayMetrics();
		this.mapView = mapView;
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnCameraChangeListener(this);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	/**
	 * Cancelling the pending task before scheduling a new one debounces rapid moves: only the last
	 * qualifying move within timeOut ms leads to a callback.
	 */
	private void startTimerTask() {
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, timeOut);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		double temp_lat = cameraPosition.target.latitude;
		double temp_lon = cameraPosition.target.longitude;
		float temp_zoom = cameraPosition.zoom;
		// Gap in distance units between the previous and the new center, truncated to a whole
		// number.
		double distance = (int) DistanceUtil.getDistance(original_center_lon,
				original_center_lat, temp_lon, temp_lat);
		// Half the screen width converted to map distance; for example 1080 px at a scale of 2.0
		// per pixel gives 1080.
		distance_need_refresh = (int) ((dm.widthPixels * aMap
				.getScalePerPixel()) / 2);
		LogUtil.d(TAG, "distance:" + distance + "distance_need_refresh:"
				+ distance_need_refresh);
		LogUtil.d(TAG, "temp_zoom:" + temp_zoom + "original_zoom:"
				+ original_zoom);
		// The first move after creation, while the stored center is still zero, only records the
		// position and never schedules a refresh.
		if (temp_zoom != 0 && original_center_lat != 0 && original_center_lon != 0) {
			if (Math.abs(temp_zoom - original_zoom) >= 1
					|| distance >= distance_need_refresh) {
				startTimerTask();
			} else {
				LogUtil.d(TAG, "useless");
			}
		}
		// Stored even when no refresh was scheduled, so the next move is measured from here and
		// the handler reports the latest center.
		original_center_lat = temp_lat;
		original_center_lon = temp_lon;
		original_zoom = temp_zoom;
	}

	public abstract void onMapChanged(double lat, double lng,
			int distance_need_refresh);

	/**
	 * Created without a Looper argument, so it runs onMapChanged on the thread that built this
	 * helper rather than on the timer thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				onMapChanged(original_center_lat, original_center_lon,
						distance_need_refresh);
				break;

			default:
				break;
			}

		}
	};

}
