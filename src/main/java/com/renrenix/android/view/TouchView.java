/*
 * Lets the user drag and pinch-zoom an image view by changing its layout bounds directly. When the
 * finger lifts, it snaps the view back inside the screen and may swap in a neighbouring image.
 * onTouchEvent runs a small mode state machine (NONE, DRAG, ZOOM) across events, keeping the last
 * finger position, the finger's offset inside the view and the last pinch distance in fields. Zoom
 * steps go through setScale and drags through setPosition. The release branch measures how far the
 * view had to move and uses that to choose between a slide-back animation and loading the previous
 * or next entry of the image list.
 */
package com.renrenix.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.garvinex.locoso.revise.android.R;

import java.io.InputStream;
import java.util.ArrayList;

public class TouchView extends ImageView {
	private int mode = NONE;
	/**
	 * start_x/start_y hold the finger's offset from the view's left/top at touch-down;
	 * stop_x/stop_y hold the last raw screen position of the finger.
	 */
	private int start_x, start_y, stop_x, stop_y;
	/**
	 * Fraction of the current size added or removed on each side per zoom step.
	 */
	private float scale = (float) 0.04;
	private TranslateAnimation trans;
	/**
	 * Distances between the first two pointers; beforeLenght is the reference and is reset only
	 * after a zoom step is taken.
	 */
	private float beforeLenght, afterLenght;
	private Context context;
	/**
	 * Screen size given by the caller, used as the bounds the view is snapped into on release.
	 */
	private int screenW;
	private int screenH;
	private ArrayList<String> images;
	/**
	 * Index into images of the image shown; swipes move it and loading reduces it modulo the list
	 * size.
	 */
	private int position;
	private boolean hasNetConnection;
	
	public TouchView(Context context, int w, int h, int position,ArrayList<String> images) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.context=context;
		screenW = w;
		screenH = h;
		this.images=images;
		this.position=position;
	}
	static final int NONE        = 0; 
	static final int DRAG        = 1; 
	static final int ZOOM        = 2; 
	/**
	 * BIGGER and SMALLER are direction flags for setScale, not values of mode.
	 */
	static final int BIGGER      = 3; 
	static final int SMALLER     = 4;
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) { 
	    float x = event.getX(0) - event.getX(1); 
	    float y = event.getY(0) - event.getY(1); 
	   return FloatMath.sqrt(x * x + y * y); 
	} 
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
				stop_x = (int) event.getRawX();
				stop_y = (int) event.getRawY();
				// Offset of the finger within the view, so a later move can place the view's left
				// edge at finger x minus this offset.
				start_x = stop_x -this.getLeft();
				start_y = stop_y - this.getTop();
				if(event.getPointerCount()==2)
				beforeLenght = spacing(event); 
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN: 
				// A second finger starts zooming only if the two fingers are more than 10 px
				// apart.
				if(spacing(event) > 10){ 
		           mode = ZOOM; 
		           beforeLenght = spacing(event);  
		         } 
			break;
		case MotionEvent.ACTION_POINTER_UP: 
				// Lifting a non-last finger ends both drag and zoom; moves then do nothing until a
				// new touch-down.
				mode=NONE;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if(mode==DRAG) {
				// Lays the view out at the finger position stored by the previous event, keeping
				// its size, then stores the current position for the next move.
				setPosition(stop_x - start_x, stop_y - start_y,
						stop_x + this.getWidth() - start_x, stop_y - start_y
								+ this.getHeight());
				stop_x = (int) event.getRawX();
				stop_y = (int) event.getRawY();
				
				break;
			}else if(mode==ZOOM){
				if(spacing(event)>10){
					afterLenght = spacing(event); 
			       float gapLenght = afterLenght - beforeLenght;
			       if (gapLenght == 0) { 
			    	   break; 
			       }else if(Math.abs(gapLenght) > 5f){
			    	   // Once the view is 70 px wide or narrower, no zoom step is taken in either
			    	   // direction.
			    	   if(this.getWidth()<=70){
			    		   break;
			    	   }
			    	   if(gapLenght>0){
			    		   setScale(scale,BIGGER);
			    	   }else{
			    		   setScale(scale,SMALLER);
			    	   }
			    		beforeLenght = afterLenght; 
			    	}
			    } 
			}
			break;
		case MotionEvent.ACTION_UP:
			{
			// snap the view back inside the screen and remember how far it moved
			int disY=0, disX=0;
			// disY/disX record the signed distance the snap moved the view back; e.g. top at -40
			// gives disY -40 and the view is laid out at top 0.
			if (this.getHeight() <= screenH) {
				if (this.getTop() < 0) {
					disY = this.getTop();
					layout(getLeft(), 0, getRight(), 0 + this.getHeight());
				}else if (this.getBottom() >= screenH) {
					disY = this.getHeight() - screenH + this.getTop();
					layout(getLeft(), screenH - this.getHeight(), getRight(), screenH);
				}
			} else {
				// A view taller than the screen is pulled back only if a gap opens above it (Y1 >
				// 0) or below it (Y2 = bottom - screenH < 0).
				int Y1 = this.getTop();
				int Y2 = this.getHeight() - screenH + this.getTop();
				if (Y1 > 0) {
					disY = Y1;
					layout(getLeft(), 0, getRight(), 0 + this.getHeight());
				} else if (Y2 < 0) {
					disY = Y2;
					layout(getLeft(), screenH - this.getHeight(), getRight(), screenH);
				}
			}
			
			if (this.getWidth() <= screenW) {
				if (this.getLeft() < 0) {
					disX = this.getLeft();
					layout(0, getTop(), 0 + this.getWidth(), getBottom());
				}else if (this.getRight() > screenW) {
					// Example: screenW 480, width 480, left 150 gives disX 150, so the view moves
					// to left 0 and, since disX > 100, the previous image is loaded.
					disX = this.getWidth() - screenW + this.getLeft();
					layout(screenW - this.getWidth(), getTop(), screenW, getBottom());
				}
			} else {
				int X1 = this.getLeft();
				int X2 = this.getWidth() - screenW + this.getLeft();
				if (X1 > 0) {
					disX = X1;
					layout(0, getTop(), 0 + this.getWidth(),getBottom());
				} else if (X2 < 0) {
					disX = X2;
					layout(screenW - this.getWidth(), getTop(), screenW, getBottom());
				}
			}
			
			// Grows the view until both sides reach 100 px. Below 25 px a 4% step truncates to 0,
			// so the frame is widened by 1 px per side instead to keep the loop moving; e.g. width
			// 20 becomes 22.
			while(this.getHeight()<100|this.getWidth()<100){
				int oldW=this.getWidth(), oldH=this.getHeight();
				setScale(scale,BIGGER);
				int dx=this.getWidth()==oldW?1:0, dy=this.getHeight()==oldH?1:0;
				if(dx+dy>0)setFrame(getLeft()-dx, getTop()-dy, getRight()+dx, getBottom()+dy);
			}
			// No snap was needed, so neither a swipe nor an animation happens.
			if(disX==0&&disY==0) {mode=NONE; break;}
			// a horizontal swipe of more than 100px switches to the previous/next image
			if(disX>100){
				position--;
				if(position<0)position=images.size()-1;
				InputStream ins=null;
				try {
					hasNetConnection = GetNetworkInfo.getNetwork(context);
					// position wraps to the last image before the first; a failed load is only
					// printed and the fallback drawable shown.
					ins=ParseGetRequest.getInStream(hasNetConnection, images.get(position%images.size()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bitmap img;
				if(ins!=null){
					img=BitmapFactory.decodeStream(ins);
				}else{
					img=BitmapFactory.decodeResource(this.getResources(), R.drawable.voice_biggesticon);
				}
				setImageBitmap(img);
			}else if(disX<-100){
				// position is not wrapped here; the modulo in the lookup picks the image, e.g.
				// with 3 images position 3 loads index 0.
				position++;
				InputStream ins=null;
				try {
					hasNetConnection = GetNetworkInfo.getNetwork(context);
					ins=ParseGetRequest.getInStream(hasNetConnection, images.get(position%images.size()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bitmap img;
				if(ins!=null){
					img=BitmapFactory.decodeStream(ins);
				}else{
					img=BitmapFactory.decodeResource(this.getResources(), R.drawable.voice_biggesticon);
				}
				setImageBitmap(img);
			}else{
				// The view already sits at its snapped place; starting the animation offset by
				// disX/disY makes it appear to slide back over 500 ms from where the finger left
				// it.
				trans = new TranslateAnimation(disX,0, disY,0);
				trans.setDuration(500);
				startAnimation(trans);
			}
			
			mode=NONE;
		}
			break;
		}
		// Consuming every event keeps the following MOVE and UP events coming to this view.
		return true;
	}

	/**
	 * Moves each edge out (BIGGER) or in (SMALLER) by the truncated fraction of the current size;
	 * e.g. width 500 at 0.04 changes by 20 px per side, giving 540 or 460. Any other flag does
	 * nothing.
	 */
	private void setScale(float temp,int flag) {
		if (flag == BIGGER) {
			setFrame(getLeft() - (int) (getWidth() * temp), getTop() - (int) (getHeight() * temp),
					this.getRight() + (int) (getWidth() * temp), this.getBottom() + (int) (getHeight() * temp) );
		} else if (flag==SMALLER) {	
			setFrame(getLeft() + (int) (getWidth() * temp), getTop() + (int) (getHeight() * temp),
					this.getRight() - (int) (getWidth() * temp), this.getBottom() - (int) (getHeight() * temp));
		}
	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}
	
}
