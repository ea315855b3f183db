package com.garvinex.locoso.revise.android.ui.search.map_line;

public interface RouteResultListener {
	/**
	 * 
	 * @param result
	 * @param resultType
	 *            1为公交路线, 2、汽车路线 , 3、步行路线
	 */
	public void OnRouteResult(Object result, int resultType);

	/**
	 * Called on a failure code or when a route reply has no paths.
	 */
	public void OnResultNoData();
}
