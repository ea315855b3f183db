/*
 * Static screen-size values that default to 480 by 800 until other code overwrites them.
 */
package com.renrenix.android.global;

public class ConfigP {
	/*常量等变量设置*/
	public static int deviceWidthHeight[] = new int[2];

	public static int deviceWidth = 480;

	public static int deviceHeight = 800;

}
