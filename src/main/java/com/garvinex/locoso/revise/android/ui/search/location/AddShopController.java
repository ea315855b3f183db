/*
 * Looks up an address through MapBusLineSearch's POI search and reports the first matching place
 * as a CompanyModel. The search callback converts the POIs and posts the list to mHandler as
 * message 0, or posts message 1 on a nonzero error code. The timer task also posts message 1 and
 * sets isTimeUp, after which search results are dropped. mHandler cancels the timer on any message
 * and turns it into one onSuccess or onError call on the listener, which must be set first through
 * setAddressListener.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.locoso.revise.android.ui.search.map_line.MapBusLineSearch;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddShopController {
	AddressSearchResultListener listener;


	public void setAddressListener(AddressSearchResultListener listener) {
		this.listener = listener;
	}

	public void getLocationByAddress(String address, Context context,String city) {

		MapBusLineSearch mapBusLineSearch = new MapBusLineSearch(context);
		mapBusLineSearch.parseAddress(address,city, new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int errorCode) {

				// If the code is 0 but the timeout has already passed or no POIs came back, no
				// message is posted.
				if (errorCode == 0) {

					if (!isTimeUp) {
						if (poiResult != null && poiResult.getQuery() != null
								&& poiResult.getPois() != null
								&& poiResult.getPois().size() > 0) {

							List<PoiItem> poiItems = poiResult.getPois();
							List<CompanyModel> datas = new ArrayList<CompanyModel>();

							for (int i = 0; i < poiItems.size(); i++) {
								CompanyModel data = new CompanyModel();

								PoiItem poiItem = poiItems.get(i);

								// A null POI still adds an empty CompanyModel, so list positions
								// match the POI list.
								if (poiItem != null) {

									String name = poiItem.getTitle();
									data.setName(name);
									String address = poiItem.getSnippet();
									data.setAddress(address);
									LatLonPoint point = poiItem.getLatLonPoint();
									if (point != null) {
										// Coordinates are stored as strings, e.g. 39.9 becomes
										// "39.9".
										data.setLat("" + point.getLatitude());
										data.setLon("" + point.getLongitude());

										if (!TextUtils.isEmpty(address)) {
											data.setAddress(address);
										}
									}
								}
								datas.add(data);
							}
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							msg.obj = datas;
							mHandler.sendMessage(msg);

						}
					}
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

			}
		});
	}

	private boolean isTimeUp = false;
	Timer timer = new Timer();
	/**
	 * Signals a timeout: it queues message 1 and marks isTimeUp so a search result arriving
	 * afterwards is not delivered.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			});
			isTimeUp = true;
		}
	};

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any message ends the wait, so whichever of result or timeout comes first stops the
			// timer.
			timerTask.cancel();
			timer.cancel();
			if (msg.what == 0) {
				List<CompanyModel> datas = (List<CompanyModel>) msg.obj;
				if (datas != null && datas.size() > 0) {
					// Only the first POI is used; the rest of the list is dropped.
					listener.onSuccess(datas.get(0));
				} else {
					listener.onError();
				}
			} else {
				listener.onError();
			}
		}
	};

	public interface AddressSearchResultListener {
		void onError();

		void onSuccess(CompanyModel data);
	}

}
