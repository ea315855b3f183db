/*
 * Holds shared mutable state as public static fields: scale, touch and zoom values, view bounds, a
 * timer task, a handler, a popup, a marker bitmap and a list of points. Any class can read and
 * write them directly, and nothing here synchronizes access, so values last for the life of the
 * process until reassigned.
 */
package com.renrenix.android.global;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.PopupWindow;

import com.renrenix.android.domain.PointL;

import java.util.List;
import java.util.TimerTask;

public class ConfigL {
	/*常量等变量设置*/
	public static float scale;

	public static int j;  // 判断双击次数

	public static float disa;  //定义在ontouchEvent中当前触点距离

	public static float m;   // 缩放倍数

	public static int gbh;

	public static int gbw;

	public static TimerTask mTimerTask = null;

	public static List<PointL> lists;  //保存景点定位信息

	public static PopupWindow popupWindow = null;

	public static int ph;

	public static int pw;

	public static boolean loadflag = false;

	public static Handler handler = null;

	public static boolean threadstop = false;

	public static boolean hasDraw;

	public static Bitmap pos = null;

	public static float vh;

	public static float vw;
	
	public static float vt;
	
	public static float vb;
	
	public static float vl;
	
	public static float vr;
}
