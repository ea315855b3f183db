/*
 * Finds and shows a bus, driving or walking route between two points on a map screen. SearchResult
 * stores the points, route type and labels in the model, picks the adapters, builds a
 * MapBusLineSearch and starts the search. Results come back through resultListener, which turns
 * them into numbered text lines for the adapters. For bus routes each path becomes a summary entry
 * whose descriptions are shown when the user picks that line. lineSearch is created only in
 * SearchResult, so SearchResult must run before any search or line selection.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.PDFOutlineElement;
import com.garvinex.locoso.revise.android.ui.search.map_line.MapBusLineSearch;
import com.garvinex.locoso.revise.android.ui.search.map_line.RouteResultListener;

import java.util.ArrayList;
import java.util.List;

public class MapBusLineActivity2 extends FragmentActivity {
	public MapBusLineView mView;
	public MapBusLineConfigModel mModel;
	/**
	 * Text lines last handed to an adapter; each result branch and each line selection replaces
	 * the whole array.
	 */
	private String[] listData;
	/**
	 * Shows one joined line name per bus path; it is attached to the view only for bus routes.
	 */
	private BusLineAdapter busad;
	/**
	 * Shows the numbered step-by-step text for a drive, a walk or the chosen bus path.
	 */
	private Add ad;
	private MapBusLineSearch lineSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapbusline2);
		// 将当前Activity放入Activity管理器(ActivityManager)
		ActivityManager activityManager = ActivityManager.getScreenManager();
		activityManager.pushActivity(MapBusLineActivity2.this);

		mView = (MapBusLineView) findViewById(R.id.mapbuslineview);
		FragmentManager manager = getSupportFragmentManager();

		mView.setFragmentManager(manager);
		mView.initView();
		mView.setMapBusLineViewListener(viewlistener);

		ad = new Add(this);
		busad = new BusLineAdapter(this);
		mModel = new MapBusLineConfigModel();

	}

	/**
	 * (lat, lng) is the destination and (lat0, lng0) the start; point picks the route type: 1 bus,
	 * 2 drive, anything else walking.
	 */
	public void SearchResult(double lat, double lng, double lat0, double lng0,
			int point, String MyLocationInfo, String MerchantsLocation) {

		lineSearch = new MapBusLineSearch(this,
				MicrolifeApplication.getInstance().AreaCode, mView.getMapView(),
				null, resultListener);

		mModel.setEndPoint(new LatLonPoint(lat, lng));
		mModel.setStartPoint(new LatLonPoint(lat0, lng0));
		mModel.setStype(point);

		if (mModel.getStype() == 1) {
			mModel.setShop_name("公交路线");
		} else if (mModel.getStype() == 2) {
			mModel.setShop_name("驾车路线");
		} else {
			mModel.setShop_name("步行路线");
		}

		mModel.setMyLocationInfo(MyLocationInfo);
		mModel.setMerchantsLocation(MerchantsLocation);

		mView.setStartText(mModel.getMyLocationInfo());
		mView.setEndText("——" + mModel.getMerchantsLocation());
		mView.setAdressText(mModel.getShop_name());
		mView.setTitleText(mModel.getShop_name());

		// Every type resets mode to 0; only bus routes also attach the path-list adapter and show
		// the line list.
		if (mModel.getStype() == 1) {
			mModel.setMode(0);
			mView.setContentAdapter(ad);
			mView.setBusLineListAdapter(busad);
			mView.hideAllLineOrNot(false);
		} else if (mModel.getStype() == 2) {
			mModel.setMode(0);
			mView.setContentAdapter(ad);
			mView.hideAllLineOrNot(true);
		} else {
			mView.hideAllLineOrNot(true);
			mView.setContentAdapter(ad);
			mModel.setMode(0);
		}

		startSearchResult();
	}

	/**
	 * Type 1 carries a BusRouteResult, 2 a DriveRouteResult and 3 a WalkRouteResult, and obj is
	 * cast to match.
	 */
	private RouteResultListener resultListener = new RouteResultListener() {
		@SuppressWarnings("rawtypes")
		@Override
		public void OnRouteResult(Object obj, int Type) {
			// Both outline lists are cleared on every result, so bus entries from an earlier
			// search can't be picked by position.
			mModel.getmPdfOutlinesCount().clear();

			mModel.getmPdfOutlines().clear();
			if (Type == 1) {
				mView.showSelectView();
				mModel.setBusRouteResult((BusRouteResult) obj);
				BusPath route = mModel.getBusRouteResult().getPaths().get(0);
				if (route != null) {
					// The first path's distance is divided by 1000, e.g. 2500 becomes 全程约2.5公里.
					mView.setHandleTitleText("全程约"
							+ mModel.getBusRouteResult().getPaths().get(0)
									.getBusDistance() / 1000.0F + "公里");
					List<BusPath> busList = mModel.getBusRouteResult()
							.getPaths();
					PDFOutlineElement[] pdf = new PDFOutlineElement[busList
							.size()];
					listData = new String[busList.size()];
					// One summary entry per path, in path order, so index i is the position
					// onLineSelected later receives.
					for (int i = 0; i < busList.size(); i++) {
						String busName = "";
						List<BusStep> busStep = busList.get(i).getSteps();
						PDFOutlineElement[] pdf1 = new PDFOutlineElement[busStep
								.size()];
						List<String> dsc = new ArrayList<String>();
						for (int j = 0; j < busStep.size(); j++) {
							String StepName = "";
							BusStep Step = busStep.get(j);
							RouteBusLineItem busLineItem = Step.getBusLine();
							RouteBusWalkItem busWalkItem = Step.getWalk();
							// Walking legs add each instruction to the descriptions; StepName is
							// left holding the last one.
							if (busWalkItem != null) {
								List<WalkStep> walkStep = busWalkItem.getSteps();
								for (int c = 0; c < walkStep.size(); c++) {
									StepName = walkStep.get(c).getInstruction();
									dsc.add(StepName);
								}
							}
							if (busLineItem != null) {
								String bus = busLineItem.getBusLineName();
								// The station count is getPassStationNum() + 1, so 5 passed
								// stations shows 途经6站.
								StepName = "乘坐" + bus + ",途经"
										+ (busLineItem.getPassStationNum() + 1)
										+ "站";
								// A line name such as X(Y) is cut to X, and the names of several
								// rides are joined with "->", e.g. X->Z.
								if (!TextUtils.isEmpty(bus)
										&& bus.contains("(")) {
									bus = bus.substring(0, bus.indexOf("("));
								}

								if (TextUtils.isEmpty(busName)) {
									busName = bus;
								} else if (!TextUtils.isEmpty(bus))
									busName = busName + "->" + bus;

								dsc.add(StepName);
								if (!TextUtils
										.isEmpty(busLineItem
												.getArrivalBusStation()
												.getBusStationName())) {
									String end = "在"
											+ busLineItem
													.getArrivalBusStation()
													.getBusStationName()
											+ "站下车";
									dsc.add(end);
								}
							}
							// StepName is the bus text when the step has a line, else the last
							// walk instruction, else empty.
							pdf1[j] = new PDFOutlineElement("" + i, StepName,
									true, false, "" + i, 1, false, null);
							mModel.getmPdfOutlines().add(pdf1[j]);
						}

						listData[i] = busName;
						// The summary keeps dsc, which onLineSelected reads back to list this
						// path's steps.
						pdf[i] = new PDFOutlineElement("" + i, busName, false,
								true, "00", 0, false, dsc);
						mModel.getmPdfOutlinesCount().add(pdf[i]);
					}

					busad.setData(listData);
				}
			} else if (Type == 2) {

				mModel.setDriveRouteResult((DriveRouteResult) obj);

				DrivePath route = mModel.getDriveRouteResult().getPaths().get(0);

				if (route != null) {
					mView.setHandleTitleText("全程约" + route.getDistance() / 1000.0F
							+ "公里");

					// Only the first drive path is listed; each step becomes its number from 1, a
					// dot, the assistant action and the instruction.
					List<DriveStep> driveList = route.getSteps();
					listData = new String[driveList.size()];
					for (int i = 0; i < driveList.size(); i++) {
						String busName = "";
						busName += driveList.get(i).getAssistantAction()
								+ driveList.get(i).getInstruction();
						listData[i] = (i + 1) + "." + busName;
					}
				}
				ad.setData(listData);
			} else if (Type == 3) {
				mModel.setWalkRouteResult((WalkRouteResult) obj);

				WalkPath walkPath = mModel.getWalkRouteResult().getPaths()
						.get(0);
				List<WalkStep> walkStep = walkPath.getSteps();
				// Walking distance is summed from the steps of the first path, not read from the
				// path itself.
				int walkDistance = 0;
				listData = new String[walkStep.size()];
				for (int c = 0; c < walkStep.size(); c++) {
					String StepName = "";
					walkDistance += walkStep.get(c).getDistance();
					StepName += walkStep.get(c).getAssistantAction()
							+ walkStep.get(c).getInstruction();
					listData[c] = (c + 1) + "." + StepName;
				}
				mView.setHandleTitleText("全程约" + walkDistance / 1000.0F + "公里");
				ad.setData(listData);

			}
		}

		@Override
		public void OnResultNoData() {
			// Only the title changes here; the adapters keep whatever they showed before.
			mView.setHandleTitleText("未能查找到路线");
		}
	};

	protected void onDestroy() {
		super.onDestroy();
	}

	private MapBusLineView.MapBusLineViewListener viewlistener = new MapBusLineView.MapBusLineViewListener() {
		@Override
		public void onBusModeSelected(int mode) {
			// The new mode is stored and the search re-runs with the same points and type.
			mModel.setMode(mode);
			startSearchResult();
		}

		@Override
		public void onBack() {
			MapBusLineActivity2.this.finish();
		}

		@Override
		public void onLineSelected(int position) {

			// position indexes the bus summaries built in resultListener, and lineSearch is told
			// the same index.
			PDFOutlineElement tempbean = mModel.getmPdfOutlinesCount().get(
					position);

			List<String> dscs = tempbean.getDscs();
			lineSearch.addSelectBusPath(position);

			// a trailing duplicate of the previous description is dropped
			if (dscs.size() > 1 && dscs.get(dscs.size() - 1)
					.equals(dscs.get(dscs.size() - 2))) {

				// E.g. descriptions [a, b, b] give an array of 2; the loop fills 1.a and 2.b and
				// breaks at i = 2.
				listData = new String[dscs.size() - 1];
			} else {
				listData = new String[dscs.size()];
			}

			for (int i = 0; i < dscs.size(); i++) {
				if (i > 0 && i == dscs.size() - 1
						&& dscs.get(i).equals(dscs.get(i - 1))) {
					break;
				}

				listData[i] = (i + 1) + "." + dscs.get(i);
			}
			
			ad.setData(listData);
			// The list of paths is hidden so the step list for the picked path shows.
			mView.hideSelectView();

		}

	};

	/**
	 * Uses the model's current start, end, type and mode; lineSearch must already exist from
	 * SearchResult.
	 */
	public void startSearchResult() {
		lineSearch.searchRouteResult(mModel.getStartPoint(),
				mModel.getEndPoint(), mModel.getStype(), mModel.getMode());

	}
}
