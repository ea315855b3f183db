/*
 * Wraps the AMap LocationManagerProxy to start and stop location updates, with an optional wait
 * dialog. enableMyLocation shows the dialog if that is allowed and registers the listener.
 * disableMyLocation unregisters the listener, destroys the proxy, clears the field and hides the
 * dialog. A later enable therefore gets a new proxy instance.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.ProgressDialog;
import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationManager {
	private LocationManagerProxy locationManager = null;
	private ProgressDialog dialog = null;
	private String prompt = "";
	private Context Mcontext;
	private Boolean ShowDialog = true;

	public LocationManager(Context context, String showPrompt,
			Boolean ShowDialog) {
		this.ShowDialog = ShowDialog;
		prompt = showPrompt;
		dialog = new ProgressDialog(context);
		Mcontext = context;
		locationManager = LocationManagerProxy.getInstance(Mcontext);
	}

	/**
	 * Reports whether the dialog is currently visible, not the ShowDialog setting.
	 */
	public boolean getShowDialog() {
		return dialog.isShowing();
	}

	/**
	 * Returns false if the update request throws. Any dialog already shown stays up until
	 * disableMyLocation closes it.
	 */
	public boolean enableMyLocation(AMapLocationListener listener) {
		boolean isOk = true;
		if (ShowDialog) {
			showWaitBar(dialog, prompt);
		}
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(Mcontext);
		}
		try {
			locationManager.requestLocationUpdates(
					"lbs", 5000, 10, listener);
		} catch (Exception e) {
			isOk = false;
		}
		return isOk;
	}

	public void disableMyLocation(AMapLocationListener listener) {
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
			locationManager.destory();
		}
		// Clearing the field makes the next enableMyLocation fetch a fresh proxy instead of
		// reusing the destroyed one.
		locationManager = null;
		if (ShowDialog) {
			dialog.dismiss();
		}
	}

	public void showWaitBar(ProgressDialog dialog, String prompt) {
		dialog.setTitle("提示");
		dialog.setMessage(prompt);
		dialog.show();
	}

	/**
	 * Affects only later enable and disable calls. Turning it off while the dialog is showing
	 * means disableMyLocation will not dismiss it.
	 */
	public void setDialogShow(Boolean show) {
		ShowDialog = show;
	}
}
