/*
 * Holds two maps keyed by adapter position: one from position to image URL, filled by putKey, and
 * one from position to decoded Bitmap, filled by putBitmap. Both put methods keep the first value
 * stored for a key. freeImage removes bitmaps for a range of positions without recycling them.
 * freeAllImage empties both maps and recycles bitmaps, and destory nulls the maps, after which
 * only the null-checking methods remain usable.
 */
package com.garvinex.locoso.revise.android.util;

import android.graphics.Bitmap;

import java.util.HashMap;

public class MemoryCache {	
	
	/**图片资源Map**/
	private HashMap<Integer, Bitmap> soft_Map = null;
	
	/**图片路径Map**/
	private HashMap<Integer, String> soft_key_Map = null;
	
	public MemoryCache(){
		soft_Map = new HashMap<Integer, Bitmap>();
		soft_key_Map = new HashMap<Integer, String>();
	}
	
	/**
	 * 图片放入图片资源Map
	 */
	public void  putBitmap(Integer key , Bitmap bitmap){
		if(soft_Map != null && !soft_Map.containsKey(key)){
			soft_Map.put(key, bitmap);
		}
	}
	
	/**
	 * 图片放入图片路径Map
	 */
	public void putKey(Integer key , String image_url){
		if(soft_key_Map != null && !soft_key_Map.containsKey(key)){
			soft_key_Map.put(key, image_url);
		}
	}
	
	/**
	 * 已指定key值获得Bitmap
	 */
	public Bitmap getBitmap(Integer key){
		if(soft_Map != null && soft_Map.containsKey(key) ){
			return soft_Map.get(key);
		}
		return null;
	}
	
	/**
	 * 返回key值的图片Url
	 */
	public String getImageKey(Integer key){
		if(soft_key_Map != null && soft_key_Map.containsKey(key) ){
			return soft_key_Map.get(key);
		}
		return null;
	}
	
	/**
	 * 是否存在key值
	 */
	public boolean containsKey(Integer key){
		return soft_Map.containsKey(key);
	}
	
	/**
	 * 是否存在图片路径Map
	 */
	public boolean contains_imageKey(Integer key){
		return soft_key_Map.containsKey(key);
	}
	
	
	/**
	 * 从图片资源Map中移除指定范围的位图(不回收)
	 */
	public synchronized void freeImage(int start , int end){
		if(soft_Map != null){
			// The loop stops before end - 1, so freeImage(0, 5) removes keys 0 through 3, and a
			// range whose end is at most start + 1 removes nothing.
			for(int i = start ; i < end -1 ; i++){
				Integer key = i;
				Bitmap tempBitmap = soft_Map.get(key);
				soft_Map.remove(key);
				if ((tempBitmap != null) && (!tempBitmap.isRecycled())) {
				}
			}
		}
	}
	
	/**
	 * 释放所有位图的资源
	 */
	public synchronized void freeAllImage(){
		
		if(soft_key_Map != null){
			soft_key_Map.clear();
		}
		
		if(soft_Map != null){
			int size = soft_Map.size();
			for(int key = 0 ; key < size ; key++){
				Bitmap tempBitmap = soft_Map.remove(key);
				if ((tempBitmap != null) && (!tempBitmap.isRecycled())) {
					tempBitmap.recycle();
				}
			}
			soft_Map.clear();
		}
	}
	
	/**
	 * 清空数据
	 */
	public synchronized void destory(){
		freeAllImage();
		soft_key_Map = null;
		soft_Map = null;
	}
}
