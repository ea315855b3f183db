/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: the map behind a
 * MapView or SupportMapFragment. It draws nothing; it keeps the markers, lines and camera position
 * and the listeners the app sets, and calls those listeners:
 * - camera moves (moveCamera/animateCamera) call onCameraChange and onCameraChangeFinish at once,
 *   and animateCamera's callback's onFinish after them;
 * - the map counts as loaded right after it is made: onMapLoaded is posted on the main thread;
 * - setMyLocationEnabled(true) activates the LocationSource, false deactivates it;
 * - the user's taps are played by click(LatLng), longClick(LatLng) and Marker.click() /
 *   Marker.clickInfoWindow(); getMarkers() lists what is on the map.
 * The camera starts at 39.90923, 116.397428, zoom 10; projection and scale are Web Mercator sums
 * over the view's size (the display's size while the view has not been laid out).
 */
package com.amap.api.maps;

import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** A map: markers, lines, camera and listeners. */
public final class AMap {

	public static final int MAP_TYPE_SATELLITE = 2;

	/** Called when an animated camera move is done. */
	public interface CancelableCallback {
		void onFinish();
	}

	/** Builds the view of a marker's info window; null from both means the default window. */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/** True when the tap was handled; false lets the map open the marker's info window. */
		boolean onMarkerClick(Marker marker);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private View view;
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923d, 116.397428d), 10f, 0f, 0f);
	private int mapType;
	private boolean loaded;
	private boolean myLocationEnabled;
	private Location myLocation;
	private LocationSource locationSource;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener onCameraChangeListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;
	private OnMapLoadedListener onMapLoadedListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap(View view) {
		this.view = view;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (onMapLoadedListener != null) {
					onMapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	void setView(View view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Takes every marker and line off the map. */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		polylines.clear();
	}

	/** Used by Marker.remove(). */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** Used by Polyline.remove(). */
	public void removePolyline(Polyline polyline) {
		polylines.remove(polyline);
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, width(), height());
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(camera);
			onCameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * durationMs is ignored: the move and onFinish both happen before this returns, while the real
	 * map animates over that time and calls onFinish when the animation ends.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public Projection getProjection() {
		return new Projection(camera, width(), height());
	}

	/** Ground metres per screen pixel at the camera's centre and zoom. */
	public float getScalePerPixel() {
		return MapMath.metresPerPixel(camera.target.latitude, camera.zoom);
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(myLocationListener);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	/** The last position the LocationSource reported, or null. */
	public Location getMyLocation() {
		return myLocation;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	/** Called once the map has loaded; at once (posted) when it has already. */
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
		if (loaded && listener != null) {
			final OnMapLoadedListener l = listener;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					l.onMapLoaded();
				}
			});
		}
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** The user taps the map at the point. */
	public void click(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}

	/** The user presses the map at the point for long. */
	public void longClick(LatLng point) {
		if (onMapLongClickListener != null) {
			onMapLongClickListener.onMapLongClick(point);
		}
	}

	/** Used by Marker.click(): true when the app's listener handled the tap. */
	public boolean markerClicked(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	/** Used by Marker.clickInfoWindow(). */
	public void infoWindowClicked(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** Used by Marker.showInfoWindow(): closes the other windows and asks the adapter for the view. */
	public void showInfoWindow(Marker marker) {
		for (Marker other : markers) {
			if (other != marker && other.isInfoWindowShown()) {
				other.hideInfoWindow();
			}
		}
		// The adapter's views are asked for and then dropped, so nothing is shown, unlike the real
		// map, which displays the returned window or contents.
		if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
			infoWindowAdapter.getInfoContents(marker);
		}
	}

	private int width() {
		return view != null && view.getWidth() > 0 ? view.getWidth() : display().widthPixels;
	}

	private int height() {
		return view != null && view.getHeight() > 0 ? view.getHeight() : display().heightPixels;
	}

	private DisplayMetrics display() {
		return view != null ? view.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
	}
}
