/*
 * Supplies map marker icons for nearby search results as AMap BitmapDescriptors. getBitmap picks
 * the i-th of ten default or ten highlighted drawables, so i must be 0 to 9, and decodes that
 * drawable from resources on each call. The constructor scales the marker and current-point sizes
 * by the screen density. It casts its context to Activity, so any other kind of context throws.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.Screen;

/**
 * 附近搜索　显示的图标
 */
public class NearSearchBitmap2 {
	Context context;

	public NearSearchBitmap2(Context context) {
		this.context = context;
		Screen.getInstance((Activity) context);
		// Field initializers have already run, so the base sizes are scaled here. With a density
		// of 2.0, the 35×45 marker becomes 70×90 and the current point becomes 120×120.
		marketHeight = (int) (marketHeight * Screen.getDensity());
		Screen.getInstance((Activity) context);
		marketWidth = (int) (marketWidth * Screen.getDensity());
		currentPointHeight = (int) (currentPointHeight * Screen.getDensity());
		currentPointWidth = (int) (currentPointWidth * Screen.getDensity());
	}
	/**默认的图标*/
	Integer[] imageDefault = { R.drawable.b_poi_1,R.drawable.b_poi_2, R.drawable.b_poi_3,
			R.drawable.b_poi_4,R.drawable.b_poi_5,R.drawable.b_poi_6,R.drawable.b_poi_7,
			R.drawable.b_poi_8,R.drawable.b_poi_9,R.drawable.b_poi_10};
	/**点击后的图标*/
	Integer[] imageClicked = {R.drawable.b_poi_1_hl,R.drawable.b_poi_2_hl,R.drawable.b_poi_3_hl,
			R.drawable.b_poi_4_hl,R.drawable.b_poi_5_hl,R.drawable.b_poi_6_hl,R.drawable.b_poi_7_hl,
			R.drawable.b_poi_8_hl,R.drawable.b_poi_9_hl,R.drawable.b_poi_10_hl};

	
	int marketHeight = 45, marketWidth = 35;//marker的图标的尺寸
	/**当前地点的高度*/
	public int currentPointHeight = 60;
	/**当前地点的宽度*/
	public int currentPointWidth = 60;

	/**
	 * 获得BitmapDescriptor
	 * 
	 * @param imageId
	 *            bitmap的id
	 * @return BitmapDescriptor
	 */
	public BitmapDescriptor getBitmapDescriptorDrawable(int imageId) {
		return BitmapDescriptorFactory.fromBitmap(readBitmap(context, imageId));

	}

	/**
	 * 获取大头针图片
	 * 
	 * @param id
	 * @return
	 */
	public Bitmap readBitmap(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
	/**
	 * A new Bitmap is decoded on every call; nothing is cached between calls.
	 */
	public BitmapDescriptor getBitmap(int i ,boolean isClicked){
		
		if(!isClicked){
			return getBitmapDescriptorDrawable(imageDefault[i]);
		}else{
			return getBitmapDescriptorDrawable(imageClicked[i]);
		}
		
	}

	public int getCurrentPointWidth() {
		return currentPointWidth;
	}

	public int getCurrentPointHeight() {
		return currentPointHeight;
	}

	/**
	 * The width and height arguments are not read; the descriptor comes straight from the resource
	 * at its own size.
	 */
	public BitmapDescriptor getBitmapDescriptorDrawable(int i, int marketWidth,
			int marketHeight) {
		return BitmapDescriptorFactory.fromResource(i);
	}
}
