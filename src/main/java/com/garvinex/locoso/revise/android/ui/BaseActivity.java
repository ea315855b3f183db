package com.garvinex.locoso.revise.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.garvinex.locoso.revise.android.db.DB_City;
import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;
import com.garvinex.locoso.revise.android.util.AddressListener;

/**
 * Base of the app's screens: a main-thread handler, one progress dialog, toasts, a two-button
 * question dialog, a small saved-data store and a one-off lookup of the device's address.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Told which button of a show_Dialog dialog was pressed.
	 */
	public interface DialogButtonClickCallback {
		void positiveButtonClick();

		void negativeButtonClick();
	}

	/**
	 * How long locationAddress waits for a first position before it reports none.
	 */
	private static final long LOCATION_TIME_OUT = 15000;

	/**
	 * Runs on the main thread; subclasses may replace it with their own handler in onCreate.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One dialog per screen, created on first use on the UI thread and reused after that.
	 */
	private ProgressDialog progressDialog;
	private LocationManagerProxy locationManager;

	/**
	 * Shows the progress dialog with the default loading text.
	 */
	public void showProgressDialog() {
		showProgressDialog("数据加载中,请稍候...");
	}

	/**
	 * Shows the progress dialog with message; it can't be cancelled unless
	 * setProgressDialogCancelable(true) follows. May be called from any thread.
	 */
	public void showProgressDialog(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog shown on a finishing screen can fail with a window token error, so
				// nothing is shown then.
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivity.this);
				}
				progressDialog.setMessage(message);
				// Reset on every show, so a cancelable flag set earlier lasts only until the next
				// showProgressDialog.
				progressDialog.setCancelable(false);
				// If the dialog is already showing, only its message changes.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * Whether the back key closes the progress dialog.
	 */
	public void setProgressDialogCancelable(final boolean cancelable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Before the first show there is no dialog, so this has no effect then.
				if (progressDialog != null) {
					progressDialog.setCancelable(cancelable);
				}
			}
		});
	}

	/**
	 * Closes the progress dialog if it is showing. May be called from any thread.
	 */
	public void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * showToast, showMyToast and showMyToastShort all show a short toast; only showMyToastLong
	 * shows a long one.
	 */
	public void showToast(String text) {
		showToastOnUiThread(text, Toast.LENGTH_SHORT);
	}

	public void showMyToast(String text) {
		showToastOnUiThread(text, Toast.LENGTH_SHORT);
	}

	public void showMyToastShort(String text) {
		showToastOnUiThread(text, Toast.LENGTH_SHORT);
	}

	public void showMyToastLong(String text) {
		showToastOnUiThread(text, Toast.LENGTH_LONG);
	}

	private void showToastOnUiThread(final String text, final int duration) {
		// Posted to the UI thread so that background threads can call the toast helpers.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, duration).show();
			}
		});
	}

	/**
	 * Asks a question in a dialog with a positive and a negative button; the pressed button is
	 * reported to callback and closes the dialog.
	 */
	public void show_Dialog(String title, String message, String positiveText, String negativeText,
			final DialogButtonClickCallback callback) {
		// Call this on the main thread. Unlike the dialog and toast helpers, it does not switch
		// threads.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before the callback runs.
						dialog.dismiss();
						if (callback != null) {
							callback.positiveButtonClick();
						}
					}
				})
				.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callback != null) {
							callback.negativeButtonClick();
						}
					}
				})
				.show();
	}

	/**
	 * Data saved under key, or null. It shares DB_City's store, where the city list is cached
	 * under DB_City.ABCITY ("CITY_LIST").
	 */
	public String getSaveData(String key) {
		// A new DB_City is made on every call; nothing is cached in this screen.
		return new DB_City(this).getSaveString(key, null);
	}

	/**
	 * Saves value under key in the store that getSaveData reads.
	 */
	public void setSaveData(String key, String value) {
		new DB_City(this).setSaveString(key, value);
	}

	/**
	 * Gets the device's location service (AMap's location) ready for locationAddress.
	 */
	public void initLocation() {
		// Made once per screen and reused by later locationAddress calls.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
	}

	/**
	 * Finds the device's position once through AMap's location and hands it to listener's
	 * getAddress on the main thread: city, city code and position of the fix. getAddress gets
	 * null when the fix fails or no position comes within the time limit.
	 */
	public void locationAddress(final AddressListener listener) {
		initLocation();
		// A handler of its own, so removeCallbacksAndMessages(null) clears only this timeout and
		// nothing posted on the shared handler.
		final Handler timeOut = new Handler(Looper.getMainLooper());
		final AMapLocationListener once = new AMapLocationListener() {
			// Both the real fix and the timeout arrive through onLocationChanged. done lets only
			// the first of them reach listener.
			private boolean done;

			@Override
			public void onLocationChanged(AMapLocation location) {
				if (done) {
					return;
				}
				done = true;
				// Cancels the pending timeout so it cannot fire after a real fix.
				timeOut.removeCallbacksAndMessages(null);
				// A one-off lookup: no further fixes are delivered after the first.
				locationManager.removeUpdates(this);
				boolean failed = location == null || location.getAMapException().getErrorCode() != 0;
				listener.getAddress(failed ? null : addressOf(location));
			}

			@Override
			public void onLocationChanged(Location location) {
				// A plain Location without AMap data counts as a failed fix.
				onLocationChanged(location instanceof AMapLocation ? (AMapLocation) location : null);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// 0 ms and 0 m, so the first fix that comes is reported.
		locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 0, 0, once);
		timeOut.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The timeout goes down the failed-fix path, so listener gets null.
				once.onLocationChanged((AMapLocation) null);
			}
		}, LOCATION_TIME_OUT);
	}

	/**
	 * City and code are set only when non-empty and otherwise stay null. Unlike in
	 * LocationService, the city keeps its "市".
	 */
	private static AddrItem addressOf(AMapLocation location) {
		AddrItem item = new AddrItem();
		item.setPointx(location.getLongitude());
		item.setPointy(location.getLatitude());
		if (!TextUtils.isEmpty(location.getCity())) {
			item.setCity(location.getCity());
		}
		if (!TextUtils.isEmpty(location.getCityCode())) {
			item.setCatyCode(location.getCityCode());
		}
		return item;
	}
}
