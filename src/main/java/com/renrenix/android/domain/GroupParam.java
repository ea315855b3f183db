/*
 * Holds a group title and a loading status that starts at LOADING and takes one of the three
 * constants.
 */
package com.renrenix.android.domain;

public class GroupParam {

	public static final int LOADING = 0;
	public static final int LOADING_DATA_SUC = 1;
	public static final int LOADING_DATA_FAIL = 2;

	public String titleStr;
	public int loadingStatus = LOADING;

}
