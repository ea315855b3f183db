/*
 * Holds shared map state as public static fields: screen size, the background bitmap, a GPS flag,
 * zoom and touch values, view bounds, timer tasks, a handler, a popup, many marker bitmaps and a
 * list of points. Any class can read and write them directly, and nothing here synchronizes
 * access. Values therefore survive across screens until some code resets them, so a new screen
 * should not assume the defaults shown here.
 */
package com.renrenix.android.global;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.PopupWindow;

import com.renrenix.android.domain.XPoint;

import java.util.List;
import java.util.TimerTask;

public class ConfigM {
	/*常量等变量设置*/
	public static int deviceHeight;  // 屏幕宽高

	public static int deviceWidth;

	/**
	 * Bitmaps held in static fields stay reachable until set back to null, so their memory cannot
	 * be reclaimed while this class stays loaded.
	 */
	public static Bitmap gameBK = null; // 地图背景图片

	public static boolean isGPS = false;  //是否开启gps定位

	public static String trueurl;

	public static int statusBarHeight;

	public static int gbh;

	public static int gbw;

	public static float scale;

	public static TimerTask tt = null; // 任务集合

	public static TimerTask mTimerTask = null;

	public static boolean threadstop = false; // 线程是否停止

	public static int pw;

	public static int ph;

	public static boolean loadflag = false; // 是否加载数据

	public static Handler handler = null;

	public static boolean hasDraw;

	public static Bitmap pos13_14 = null; // 各类点标签

	public static Bitmap pos15 = null;

	public static Bitmap pos16 = null;

	public static Bitmap pos17 = null;

	public static Bitmap pos18_59 = null;

	public static Bitmap pos19_20 = null;

	public static Bitmap pos21 = null;

	public static Bitmap pos22_60 = null;

	public static Bitmap pos23 = null;

	public static Bitmap pos24_25_28_29 = null;

	public static Bitmap pos26 = null;

	public static Bitmap pos27 = null;

	public static Bitmap pos30_39_58 = null;

	public static Bitmap pos31 = null;

	public static Bitmap pos32 = null;

	public static Bitmap pos33 = null;

	public static Bitmap pos37_41_62 = null;

	public static Bitmap pos38 = null;

	public static Bitmap pos40 = null;

	public static Bitmap pos42 = null;

	public static Bitmap pos43_57 = null;

	public static Bitmap posfree = null;

	public static Bitmap posloc = null;

	public static List<XPoint> lists;

	/**
	 * MAX is not final, so any code can change this zoom limit at runtime for every reader of the
	 * field.
	 */
	public static float MAX = 2.0f;                             /*放大倍数*/

	public static PopupWindow popupWindow = null;

	public static float vw;

	public static float vh;

	public static float vt;

	public static float vb;

	public static float vl;

	public static float vr;

	public static int i = 0;

	public static int j = 0;

	public static int n = 0;

	/**
	 * isDIY starts as true, unlike the other boolean flags here, which start as false.
	 */
	public static boolean isDIY = true;

	public static float m;  // initial map zoom rate

	public static float disa;  //获取触摸两点之间的距离
}
