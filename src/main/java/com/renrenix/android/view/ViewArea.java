/*
 * Builds a full-screen container holding one TouchView. It loads the image at position from the
 * list, falling back to a bundled drawable when the stream is missing or does not decode. It then
 * sizes the view to fit the screen while keeping the image's aspect ratio, centred.
 */
package com.renrenix.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.garvinex.locoso.revise.android.R;

import java.io.InputStream;
import java.util.ArrayList;

public class ViewArea extends FrameLayout {

	private TouchView touchView;
	private int imgW;
	private int imgH;
	private int imgDisplayW;
	private int imgDisplayH;
	private boolean hasNetConnection;
	
	public ViewArea(Context context,int position,ArrayList<String> images) {
		super(context);

		// Screen size in pixels, read from the hosting Activity, so context has to be an Activity;
		// it is also handed to TouchView as its snap bounds.
		imgDisplayW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		imgDisplayH = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		touchView = new TouchView(context,imgDisplayW,imgDisplayH,position,images);

		InputStream ins=null;
		hasNetConnection = GetNetworkInfo.getNetwork(context);
		try {
			ins=ParseGetRequest.getInStream(hasNetConnection, images.get(position%images.size()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap img=null;
		if(ins!=null){
			img=BitmapFactory.decodeStream(ins);
		}
		if(img==null){
			img=BitmapFactory.decodeResource(this.getResources(), R.drawable.voice_biggesticon);
		}
		
		touchView.setImageBitmap(img);
	
		float w = img.getWidth();
		float h = img.getHeight();

		imgW = (int) w;
		imgH = (int) h;

		int layout_w;
		int layout_h;

		// fit the image into the screen keeping its aspect ratio
		if ((float) imgDisplayW / imgDisplayH > (float) imgW / imgH) {
			layout_h = imgDisplayH;
			layout_w = (int) (imgW * (imgDisplayH / h));
		} else {
			layout_w = imgDisplayW;
			layout_h = (int) (imgH * (imgDisplayW / w));
		}
		LayoutParams parms = new  LayoutParams(layout_w, layout_h );
		parms.gravity=Gravity.CENTER;
		touchView.setLayoutParams(parms);

		addView(touchView);

	}

}
