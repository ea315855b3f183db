/*
 * Shows an image full screen in a focusable PopupWindow placed at the top of the given parent's
 * window, loading it from a URL or from a Bitmap. Each show call inflates a new layout and builds
 * a new FullScreenImagePopWindow. The popup's TouchImageView allows zooming between the set limits
 * and closes the popup on tap.
 */
package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;

public class FullScreenImageView{

	public void show(Context context, String url, View parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.fullscreen_imageview, null);

		FullScreenImagePopWindow popupWindow = new FullScreenImagePopWindow(context, url, view);

		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}
	
	public void show(Context context, Bitmap bitmap, View parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.fullscreen_imageview, null);

		FullScreenImagePopWindow popupWindow = new FullScreenImagePopWindow(context, bitmap, view);

		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}


	class FullScreenImagePopWindow extends PopupWindow{

		private TouchImageView fullscreenImageView;

		/**
		 * For a non-empty url, a progress view is shown and ImageloadMgr fills the image
		 * asynchronously, hiding the progress on either success or error. A null or empty url
		 * shows the default drawable with no load.
		 */
		public FullScreenImagePopWindow(Context context, String url, final View view) {
			
			super(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);


			fullscreenImageView = (TouchImageView) view.findViewById(R.id.imageview);

			if(!TextUtils.isEmpty(url)){

				view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
				
				ImageloadMgr.from(context).displayImage(fullscreenImageView, url, 0, 0, new ImageloadMgr.OnImageLoadListener() {

					public void onSuccess(Bitmap bitmap, ImageRef ref) {
						view.findViewById(R.id.progress).setVisibility(View.GONE);
					}

					public void onError(ImageView imageView, Integer id) {
						view.findViewById(R.id.progress).setVisibility(View.GONE);
					}
					
				});

			}else{
				fullscreenImageView.setImageResource(R.drawable.att_company_item_iv_default);
			}
			
			fullscreenImageView.setMaxZoom(3.0f);
			fullscreenImageView.setMinScale(0.6f);
			fullscreenImageView.setListener(new TouchImageView.ImageViewClickListener() {
				
				@Override
				public void OnClick() {
					dismiss();
				}
			});

			// PopupWindow relies on a background drawable to dismiss on an outside touch or the
			// back key. Together with focusable and outside-touchable, this lets those gestures
			// close the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);

			// These repeat the constructor's sizes so the popup fills the parent.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
		}
		
		/**
		 * Same setup as the URL variant, but the image is set synchronously; a null bitmap falls
		 * back to the default drawable.
		 */
		public FullScreenImagePopWindow(Context context, Bitmap bitmap, final View view) {
			
			super(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

			fullscreenImageView = (TouchImageView) view.findViewById(R.id.imageview);

			if(bitmap != null){

				fullscreenImageView.setImageBitmap(bitmap);

			}else{
				fullscreenImageView.setImageResource(R.drawable.att_company_item_iv_default);
			}
			
			fullscreenImageView.setMaxZoom(3.0f);
			fullscreenImageView.setMinScale(0.6f);
			fullscreenImageView.setListener(new TouchImageView.ImageViewClickListener() {
				
				@Override
				public void OnClick() {
					dismiss();
				}
			});

			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
		}
	}

}
