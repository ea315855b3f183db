/*
 * Plain holder of the image, text views and button for one scenic-spot row, kept as public fields.
 */
package com.renrenix.android.domain;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Hoder {

	// 图片
	public ImageView image;
	// 景点ID
	public TextView id;
	// 名字
	public TextView name;
	// 等级
	public TextView grade;
	// 信息
	public TextView info;
	// 预约旅游按钮
	public Button ydxz;
}
