/*
 * Turns typed place names into points and then into bus, driving or walking routes drawn on an
 * AMap map. StartSearch and endSearch run keyword searches in cityCode, and onPoiSearched drops
 * duplicate hits and shows them in a picker dialog. The picked point and title go to
 * PoiSearchListener, and the caller passes the points back to searchRouteResult, whose answer
 * arrives in one of the on*RouteSearched callbacks and is reported through RouteResultListener.
 * poiSearhMode and the two stored queries decide which place search an answer belongs to. The last
 * good result of each route type is kept, so routeOverlay and addSelectBusPath can draw a chosen
 * path later.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garvinex.locoso.revise.android.ui.search.RouteSearchPoiDialog;
import com.garvinex.locoso.revise.android.ui.search.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapBusLineSearch implements PoiSearch.OnPoiSearchListener,
		RouteSearch.OnRouteSearchListener {
	private DrivingRouteOverlay drivingRouteOverlay;
	private WalkRouteOverlay walkRouteOverlay;
	private ProgressDialog progDialog = null;
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	private RouteResultListener resultListener;
	private int routeType = 1;
	private PoiSearchListener poisearchListener;
	/**
	 * 0 means no place search yet, 1 a start search, 2 an end search. Example: if StartSearch is
	 * followed by endSearch before the start answer arrives, that answer matches startSearchQuery
	 * but the mode is 2, so onPoiSearched ignores it.
	 */
	private int poiSearhMode = 0;
	private AMap aMap;
	private Context MContext;
	private BusRouteOverlay routeOverlay;
	/**
	 * These three hold the last successful route result of each type and stay null until that type
	 * first succeeds; routeOverlay and addSelectBusPath read them.
	 */
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	private BusRouteResult busRouteResult;

	/**
	 * Leaves routeSearch, aMap and both listeners null, so parseAddress and setCityCode are the
	 * only calls that need nothing else set up.
	 */
	public MapBusLineSearch(Context context) {
		MContext = context;
	}

	public MapBusLineSearch(Context context, String city, AMap aMap,
			PoiSearchListener poisearchListener,
			RouteResultListener resultListener) {
		MContext = context;
		Log.v("" + city, "dd  " + city);
		// Used both as the city of every place query and as the city of bus route queries.
		cityCode = city;
		routeSearch = new RouteSearch(MContext);
		// Registers this object so the three on*RouteSearched methods below receive the route
		// answers.
		routeSearch.setRouteSearchListener(this);
		this.aMap = aMap;
		this.poisearchListener = poisearchListener;
		this.resultListener = resultListener;
	}

	private RouteSearch routeSearch;
	private String strStart;
	private String strEnd;
	private String cityCode;
	private TimerTask task;

	public void setCityCode(String CityCode) {
		this.cityCode = CityCode;
	}

	/***
	 * 超时任务。如果超过设定的最大时间还未获取到数据,消耗Handler，并取消Task
	 */
	private void startTimerTask() {
		// Cancelling the previous task keeps at most one timeout pending, so a new search restarts
		// the 10-second window.
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				// The timer runs on its own background thread, so the timeout is posted to
				// handler, which shows the toast on the thread that built this object.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// One-shot run after timeOut milliseconds; timeOut is read here, so a change only affects
		// later searches.
		timer.schedule(task, timeOut);
	}

	/**
	 * Standalone lookup whose answer goes to the caller's listener, not to onPoiSearched; it shows
	 * no progress dialog, starts no timeout and leaves poiSearhMode unchanged.
	 */
	public void parseAddress(String address, String city,
			PoiSearch.OnPoiSearchListener sercListener) {
		PoiSearch.Query query = new PoiSearch.Query(address, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poicode或者城市code
		query.setPageNum(0);// 设置查询页码
		query.setPageSize(20);// 设置每页返回结果
		PoiSearch poiSearch = new PoiSearch(MContext, query);
		poiSearch.setOnPoiSearchListener(sercListener);
		poiSearch.searchPOIAsyn(); // 异步搜索
	}

	/**
	 * The query object is kept in startSearchQuery so onPoiSearched can tell this answer apart
	 * from an end search.
	 */
	public void StartSearch(String Start) {
		poiSearhMode = 1;
		strStart = Start;
		showProgressDialog();
		startSearchQuery = new PoiSearch.Query(Start, "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poicode或者城市code
		startSearchQuery.setPageNum(0);// 设置查询页码
		startSearchQuery.setPageSize(20);// 设置每页返回结果
		PoiSearch poiSearch = new PoiSearch(MContext, startSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn(); // 异步搜索
		// The timeout starts after the request is sent, and onPoiSearched cancels it when any
		// answer comes back.
		startTimerTask();
	}

	/**
	 * 
	 * @param end
	 *            返回终点POI候选列表
	 */
	public void endSearch(String end) {
		poiSearhMode = 2;
		strEnd = end;
		showProgressDialog();
		endSearchQuery = new PoiSearch.Query(end, "", cityCode);
		endSearchQuery.setPageNum(0);// 设置查询页码
		endSearchQuery.setPageSize(20);// 设置每页返回结果
		PoiSearch poiSearch = new PoiSearch(MContext, endSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn(); // 异步搜索
		startTimerTask();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Cancelled first so the timeout toast cannot show after an answer has arrived.
		task.cancel();
		dissmissProgressDialog();
		if (rCode == 0) {// 返回成功
			if (result != null
					&& result.getQuery() != null
					&& result.getPois() != null
					&& result.getPois().size() > 0) {// 搜索poi的结果

				// Both the query and the mode must match, so an answer to an older or different
				// search shows no dialog.
				if (result.getQuery().equals(startSearchQuery)
						&& poiSearhMode == 1) {
					// 确定起点地址
					List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					// Removes later entries that share the title and snippet of an earlier one,
					// keeping the first, and edits the list from getPois in place. j-- is needed
					// because a removal shifts the next item into index j. Example: [A,B,A,A]
					// loses index 2 twice and becomes [A,B].
					for (int i = 0; i < poiItems.size(); i++) {
						String name = poiItems.get(i).getTitle();
						String address = poiItems.get(i).getSnippet();
						for (int j = i + 1; j < poiItems.size(); j++) {
							String name1 = poiItems.get(j).getTitle();
							String address1 = poiItems.get(j).getSnippet();
							if (name.equals(name1) && address.equals(address1)) {
								poiItems.remove(j);
								j--;
							}
						}
					}
					// The dialog only lists the candidates; the choice arrives later through the
					// click listener below.
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							MContext, poiItems);
					dialog.setTitle("您要找的起点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog,
								com.amap.api.services.core.PoiItem startpoiItem) {
							// The chosen point is stored and also handed to the listener, because
							// searchRouteResult takes its points as arguments and not from these
							// fields.
							startPoint = startpoiItem.getLatLonPoint();
							strStart = startpoiItem.getTitle();
							poisearchListener.OnPoiSearchListener(startPoint,
									strStart);
						}
					});
				} else if (result.getQuery().equals(endSearchQuery)
						&& poiSearhMode == 2) {
					// 终点查询

					List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					// Same duplicate removal as for the start list, keeping the first of each
					// title and snippet pair.
					for (int i = 0; i < poiItems.size(); i++) {
						String name = poiItems.get(i).getTitle();
						String address = poiItems.get(i).getSnippet();
						for (int j = i + 1; j < poiItems.size(); j++) {
							String name1 = poiItems.get(j).getTitle();
							String address1 = poiItems.get(j).getSnippet();
							if (name.equals(name1) && address.equals(address1)) {
								poiItems.remove(j);
								j--;
							}
						}
					}
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							MContext, poiItems);
					dialog.setTitle("您要找的终点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog,
								com.amap.api.services.core.PoiItem endpoiItem) {
							endPoint = endpoiItem.getLatLonPoint();
							strEnd = endpoiItem.getTitle();
							poisearchListener.OnPoiSearchListener(endPoint,
									strEnd);
						}
					});
				}
			} else {
				// No results, or a result without a query, gives the same toast as a failed
				// request.
				ToastUtil.show(MContext, "搜索失败，请稍后重试！");
			}
		} else {
			ToastUtil.show(MContext, "搜索失败，请稍后重试！");
		}
	}

	private final Timer timer = new Timer();
	/**
	 * In milliseconds: 10 × 1000 = 10000, that is 10 seconds.
	 */
	public int timeOut = 10 * 1000; // 超时时间为10秒
	/**
	 * Built without a Looper argument, so it is bound to the looper of the thread that creates
	 * this object.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MapBusLineSearch.this.task.cancel();
			Toast.makeText(MContext, "获取信息超时", Toast.LENGTH_SHORT).show();
			super.handleMessage(msg);
		}
	};

	/**
	 * 
	 * @param Type
	 *            1为公交路线规划 ，2、汽车路线规划 ，3、步行路线规划
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint,
			int Type, int Mode) {
		// Route searches start no timeout. A Type other than 1, 2 or 3 sends no request, so no
		// callback comes to dismiss the dialog and only the user can close it.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (Type == 1) {
			// Mode is passed through unchanged as the bus, driving or walking mode of the chosen
			// query.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, Mode, cityCode,
					0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (Type == 2) {
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, Mode, null,
					null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (Type == 3) {
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, Mode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * id uses the same 1/2/3 coding as Type, and place indexes the paths of the stored result of
	 * that type. That type's search must have succeeded first, and a place outside the path list
	 * makes List.get throw. aMap.clear() removes everything on the map before drawing.
	 */
	public void routeOverlay(int place, int id) {
		aMap.clear();
		if (id == 1) {
			routeOverlay = new BusRouteOverlay(MContext, aMap,
					busRouteResult.getPaths().get(place),
					busRouteResult.getStartPos(), busRouteResult.getTargetPos());

			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
			routeOverlay.zoomToSpan();
		} else if (id == 2) {
			drivingRouteOverlay = new DrivingRouteOverlay(MContext, aMap,
					driveRouteResult.getPaths().get(place),
					driveRouteResult.getStartPos(),
					driveRouteResult.getTargetPos());
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
		} else if (id == 3) {
			walkRouteOverlay = new WalkRouteOverlay(MContext, aMap,
					walkRouteResult.getPaths().get(place),
					walkRouteResult.getStartPos(),
					walkRouteResult.getTargetPos());
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.addToMap();
			walkRouteOverlay.zoomToSpan();
		}
	}

	/**
	 * Removes only the overlays held in fields, which routeOverlay sets. The overlays drawn in the
	 * drive and walk callbacks and in addSelectBusPath are locals, so only aMap.clear() removes
	 * them.
	 */
	public void destoryMarkers() {
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.removeFromMap();
		}
		if (walkRouteOverlay != null) {
			walkRouteOverlay.removeFromMap();
		}
	}

	/**
	 * A bus answer is reported but not drawn; the caller draws a path with routeOverlay or
	 * addSelectBusPath.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// The listener runs before busRouteResult is updated, so a draw call made from
				// inside OnRouteResult still sees the previous result, or null.
				resultListener.OnRouteResult(result, 1);
				busRouteResult = result;

			} else {
				resultListener.OnResultNoData();
				ToastUtil.show(MContext, "抱歉没有搜索到路线数据，请重试！");
			}
		} else {
			resultListener.OnResultNoData();
			ToastUtil.show(MContext, "抱歉没有搜索到路线数据，请重试！");
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// As with buses, the listener runs before driveRouteResult is stored.
				resultListener.OnRouteResult(result, 2);
				driveRouteResult = result;
				// The first path is drawn at once, after clearing the map.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						MContext, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				resultListener.OnResultNoData();
				ToastUtil.show(MContext, "抱歉没有搜索到路线数据，请重试！");
			}
		} else {
			resultListener.OnResultNoData();
			ToastUtil.show(MContext, "抱歉没有搜索到路线数据，请重试！");
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				resultListener.OnRouteResult(result, 3);
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				aMap.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
						MContext, aMap, walkPath,
						walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
				// The final camera covers the start, the target and every polyline point of every
				// walk path, not only the drawn first one, and moveCamera replaces the view set by
				// zoomToSpan.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				builder.include(new LatLng(walkRouteResult.getStartPos()
						.getLatitude(), walkRouteResult.getStartPos()
						.getLongitude()));
				builder.include(new LatLng(walkRouteResult.getTargetPos()
						.getLatitude(), walkRouteResult.getTargetPos()
						.getLongitude()));
				List<WalkPath> busWalkItem = result.getPaths();
				if (busWalkItem != null) {
					for (int i = 0; i < busWalkItem.size(); i++) {
						List<WalkStep> walkStep = busWalkItem.get(i).getSteps();
						for (int c = 0; c < walkStep.size(); c++) {
							List<LatLonPoint> LatLon = walkStep.get(c)
									.getPolyline();
							for (int j = 0; j < LatLon.size(); j++) {
								builder.include(new LatLng(LatLon.get(j)
										.getLatitude(), LatLon.get(j)
										.getLongitude()));
							}
						}
					}
				}
				LatLngBounds bounds = builder.build();
				// The second argument is the padding in pixels around the bounds.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));

			} else {
				resultListener.OnResultNoData();
				ToastUtil.show(MContext, "抱歉没有搜索到路线数据，请重试！");
			}
		} else {
			resultListener.OnResultNoData();
			ToastUtil.show(MContext, "抱歉没有搜索到路线数据，请重试！");
		}

	}

	/**
	 * Draws path number position of the last bus result and fits the camera to it, so a bus search
	 * must have succeeded first.
	 */
	public void addSelectBusPath(int position) {
		BusPath busPath = busRouteResult.getPaths().get(position);
		Log.e("nav test", "size" + busRouteResult.getPaths().size()
				+ "     position:" + position + "    isnull:"
				+ (busPath == null) + "     StartPos:"
				+ busRouteResult.getStartPos() + "    TargetPos"
				+ busRouteResult.getTargetPos() + "   MContext isnull"
				+ (MContext == null) + "   aMap isnull" + (aMap == null));
		aMap.clear();

		BusRouteOverlay routeOverlay = new BusRouteOverlay(MContext, aMap,
				busPath, busRouteResult.getStartPos(),
				busRouteResult.getTargetPos());
		Log.e("nav test", "routeOverlay isnull:" + (routeOverlay == null));

		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(new LatLng(busRouteResult.getStartPos().getLatitude(),
				busRouteResult.getStartPos().getLongitude()));
		builder.include(new LatLng(busRouteResult.getTargetPos().getLatitude(),
				busRouteResult.getTargetPos().getLongitude()));
		List<BusStep> busSpet = busPath.getSteps();
		for (int i = 0; i < busSpet.size(); i++) {
			BusStep Step = busSpet.get(i);
			RouteBusLineItem busLineItem = Step.getBusLine();
			RouteBusWalkItem busWalkItem = Step.getWalk();
			// A step may have a walk part, a bus-line part, both or neither, so each part is
			// checked for null before its points are added to the bounds.
			if (busWalkItem != null) {
				List<WalkStep> walkStep = busWalkItem.getSteps();
				for (int c = 0; c < walkStep.size(); c++) {
					List<LatLonPoint> LatLon = walkStep.get(c).getPolyline();
					for (int j = 0; j < LatLon.size(); j++) {
						builder.include(new LatLng(LatLon.get(j).getLatitude(),
								LatLon.get(j).getLongitude()));
					}
				}
			}
			if (busLineItem != null) {
				List<LatLonPoint> LatLon = busLineItem.getPolyline();
				for (int j = 0; j < LatLon.size(); j++) {
					builder.include(new LatLng(LatLon.get(j).getLatitude(),
							LatLon.get(j).getLongitude()));
				}
			}

		}
		LatLngBounds bounds = builder.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// One dialog is created once and reused, and its settings are applied again on each show.
		if (progDialog == null)
			progDialog = new ProgressDialog(MContext);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// The user can cancel the dialog, but the request keeps running and its callback still
		// handles the answer.
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

}
