/*
 * Defines the callbacks for a grid click, a list click (each passing a model and its position) and
 * an error.
 */
package com.garvinex.locoso.revise.android.ui.querys.clickcallback;

/**
 * 类名：ItemClickCallBack
 * 
 * 描述：列表、网格回调接口
 */
public interface ItemClickCallBack{

	void onGridClick(Object model, Integer position);

	void onListClick(Object model, Integer position);

	void onError(Object error);
	
}
