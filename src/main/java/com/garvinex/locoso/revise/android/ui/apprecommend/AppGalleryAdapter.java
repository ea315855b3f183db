/*
 * Supplies a Gallery with one freshly built ImageView per picture URL in the list passed to
 * setData. In the default mode each picture gets a portrait frame and is handed straight to the
 * image loader. After setIsKuandan the frame is landscape, and the picture is downloaded, turned
 * 90 degrees, then shown. An empty URL gets the loading placeholder instead. Every frame is sized
 * from the screen width, which the constructor reads once.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class AppGalleryAdapter extends BaseAdapter {
	private List<String> pics;
	private int screenw = 0;
	private Context mContext;
	private boolean iskuandan =false;
	private ImageloadMgr mImageWorker;  //图片异步加载功能类
	
	/**
	 * The context is cast to Activity, so any other kind of Context throws ClassCastException
	 * here.
	 */
	public AppGalleryAdapter(Context ct,ImageloadMgr mImageWorker) {
		this.mImageWorker =mImageWorker;
		mContext = ct;
		Screen.getInstance((Activity)mContext);
		screenw = (int) Screen.getScreenWidth();
	}

	public void setData(List<String> pics) {
		this.pics = pics;
		notifyDataSetChanged();
	}
	
	/**
	 * One-way switch with no reset; it does not call notifyDataSetChanged, so only views built
	 * afterwards use the rotated landscape mode.
	 */
	public void setIsKuandan(){
		iskuandan =true;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the gallery stays empty until setData is called.
		return pics ==null ? 0 :pics.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so setData must have supplied a list first.
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every call builds a new ImageView, so each load targets a view
		// no other position shares.
		final ImageView image = new ImageView(parent.getContext());
		LogUtil.d("ZZZ","url="+pics.get(position));
		if(!iskuandan){
			if (!(TextUtils.isEmpty(pics.get(position)))) {
				// Portrait frame: with screenw 720 it is 480 wide and 720 tall; FIT_XY stretches
				// the image to fill it.
				Gallery.LayoutParams lparams =new Gallery.LayoutParams(screenw*2/ 3,screenw);
				image.setLayoutParams(lparams);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageWorker.displayImage(image, pics.get(position),R.drawable.att_company_item_iv_default);
			}else{
				// No layout params are set on this path, so the placeholder keeps the gallery's
				// default sizing.
				image.setImageResource(R.drawable.image_loading_default);
	        }
		}else{
			if (!(TextUtils.isEmpty(pics.get(position)))) {
				// Landscape frame: with screenw 720 it is 720 wide and 480 tall.
				Gallery.LayoutParams lparams =new Gallery.LayoutParams(screenw,screenw*2/3);
				image.setLayoutParams(lparams);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// The loader only delivers a bitmap here; the listener puts it into the captured
				// final view itself.
				mImageWorker.downLoadImage(pics.get(position), R.drawable.att_company_item_iv_default,
						position, new ImageloadMgr.OnImageLoadListener() {
							
							@Override
							public void onSuccess(android.graphics.Bitmap bitmap,
									ImageRef imageRef) {
								if(bitmap!= null){
									try{
										Matrix matrix = new Matrix(); 
										// Rotation swaps the sides, so a 480x720 bitmap becomes
										// 720x480 and matches the landscape frame.
										matrix.postRotate(90); /*翻转90度*/ 
										int width = bitmap.getWidth(); 
										int height = bitmap.getHeight(); 
										Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
										image.setImageBitmap(resizedBitmap);
										}catch(OutOfMemoryError e){}
								}
		
							}
							
							@Override
							public void onError(ImageView imageView, Integer index) {
								
							}
						});
			}else{
				image.setImageResource(R.drawable.image_loading_default);
	        }
		}
		return image;
	}
	
	
}
