/*
 * Shows a map bitmap with up to 40 tappable spot markers over it and a popup that opens a voice
 * screen for the tapped spot. Child order is fixed: index 0 is the StaticMapBaseView, the middle
 * children are markers in posivList order, and the last child is the popup. onLayout,
 * requestDragLayout and updatePopViewPos all rely on that order. Zoom callbacks set isZoom so
 * markers follow the map's current bounds, and drag callbacks shift every child by the map's
 * offset. Tapping a marker stores currentPoint, copies it into Config and raises the popup, while
 * play1 prepares the shared Config.player on a worker thread.
 */
package com.renrenix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.domain.PointL;
import com.renrenix.android.global.ConfigL;
import com.renrenix.android.interfaces.DragListener;
import com.renrenix.android.interfaces.ZoomListener;
import com.renrenix.android.util.DensityUtil;
import com.renrenix.android.voice.VoiceActivity2;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

public class LineMapView extends FrameLayout{
	
	private Bitmap mapBK_base;
	private PointL[] posivList;
	private StaticMapBaseView staticMapView;
	/**
	 * Bitmap height when it was set, used as the divisor for every scale computed in onLayout.
	 */
	private int oldPicHeight;
	private PointL currentPoint;
	/**
	 * Zoom level changed only by expand and narrow in 0.5 steps; separate from the local scale
	 * inside onLayout.
	 */
	private float scale=1;
	private Paint paint;
	
	//对应的语音连接地址
	  private String AudioUrl;
	
	/**
	 * Status bar height, 0 until the first global layout measures it, so the listener below sets
	 * the map's screen size only once.
	 */
	protected int state_height;
	 
	 private View mPopView;
	 private TextView titleTv;
	
	/**
	 * initView is called here as in the other constructors, so initData can be called on a view
	 * built this way.
	 */
	public LineMapView(Context context) {
		super(context);
		initView();
	}
	public LineMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public LineMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView(){
		
		staticMapView=new StaticMapBaseView(getContext());
		// Zoom puts the view into zoom mode, so the next onLayout takes the map's own current
		// bounds instead of re-centring it.
		staticMapView.setListener(new ZoomListener() {
			
			@Override
			public void onZoom() {
				setZoom(true);
				LineMapView.this.requestLayout();
				
			}
		});
		staticMapView.setDragListener(new DragListener() {
			
			@Override
			public void onDrag(int left, int top, int right, int bottom) {

				new Thread() {
					public void run() {
					};
				}.start();
				
				// The map reports its new bounds; requestDragLayout moves it there and shifts
				// every other child by the same offset.
				requestDragLayout(left, top, right, bottom);
				
			}
		});
		ViewTreeObserver viewTreeObserver = staticMapView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if (state_height == 0) {
					// The top of the visible display frame is the status bar height; the cast
					// means this view must be hosted in an Activity.
					Rect frame = new Rect();
					((Activity) getContext()).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
					state_height = frame.top; // 状态栏高度
					// Map viewport height is device height minus status bar minus 48dp; width is
					// the full device width.
					staticMapView.setScreen_H(MicrolifeApplication.getInstance().deviceHeight - state_height-DensityUtil.dip2px(getContext(), 48));
					staticMapView.setScreen_W(MicrolifeApplication.getInstance().deviceWidth);
				}
				
			}
		});
		staticMapView.setScaleType(ImageView.ScaleType.FIT_START);
		  // Inflated once and reused; addView appends it last so it is always the final child.
		  mPopView = View.inflate(getContext(), R.layout.voice_starmap_pop_voice, null);
		  mPopView.setVisibility(View.INVISIBLE);
		  mPopView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				v.setVisibility(View.INVISIBLE);
				Intent intent=new Intent(getContext(), VoiceActivity2.class);
				// currentPoint is set by a marker click before the popup becomes visible, so it is
				// non-null here.
				intent.putExtra("isfree", currentPoint.getIsFree());
				getContext().startActivity(intent);
			}
		});
		
	}
	
	/**
	 * 为界面添加数据
	 */
	public void initData(PointL[] posList,Bitmap mapBitmap_base){
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(20);
		this.posivList=posList;
		this.mapBK_base=mapBitmap_base;
		
		// Rebuilds all children from the new points and bitmap.
		addView();
		
	}
	
	/**
	 * 添加景点
	 */
	private void addView(){
		// Clears earlier children so calling initData again does not stack duplicate markers.
		removeAllViews();
		oldPicHeight = mapBK_base.getHeight();
		staticMapView.setImageBitmap(mapBK_base);
		
        LayoutParams LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The map goes in first so it is child 0.
		addView(staticMapView, LP);
		// With no points, the method returns before the popup is added, so no popup child exists
		// and titleTv is not looked up.
		if(posivList==null||posivList.length==0){
			return;
		}
			int i;
		
		// 最多显示 40 个景点
		for(i=0;i<posivList.length;i++){
			// Marker for posivList[i] becomes child i+1, which is why onLayout reads
			// posivList[i-1].
			final PointL point=posivList[i];
			if(i>39){
				break;
			}
			TextView iv = new TextView(getContext());
	    	Typeface font = Typeface.create("宋体", Typeface.BOLD);
	        iv.setTextColor(Color.RED);
			iv.setTypeface(font);
			iv.setTextSize(20);
			iv.setText(posivList[i].getSumb());
			iv.setGravity(Gravity.CENTER);
			// A case-insensitive "true" picks the free icon; any other value, including null, gets
			// the normal icon.
			if("true".equalsIgnoreCase(posivList[i].getIsFree())){
				iv.setBackgroundResource(R.drawable.voice_mapicon_free);
			}else{
				iv.setBackgroundResource(R.drawable.voice_mapicon);
			}
			addView(iv, LP);
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Order matters: store the point, publish it to Config, then place the popup
					// and set its title.
					currentPoint=point;
					setVoiceData();
					updatePopViewPos(v);	
					titleTv.setText(point.getSpName());
				}
			});
			
			}
		
		addView(mPopView, LP);
		
		// Looked up only after the popup is added, because spot_name lives in the popup layout.
		titleTv=(TextView) findViewById(R.id.spot_name);
	
	}
	/**
	 * 设置当前播放语音
	 */
	protected void setVoiceData() {
		// Publishes the tapped spot into static Config fields for other screens to read.
		Config.SPOTID=String.valueOf(currentPoint.getSpId());
		Config.SPOTNAME=currentPoint.getSpName();
		Config.SPOTIMAGEURL=currentPoint.getImageUrl();
		
	}
	
	
	/**
     * 开始播放音频
     */
    
    public void play1() {
    	
    	// prepare blocks while buffering, so it runs off the UI thread; results reach the UI
    	// through ConfigL.handler.
    	Thread t=new Thread(new Runnable() {
    		
    		@Override
    		public void run() {		
    				// Only one player is shared through Config, so the previous one is released
    				// before a new one is made.
    				if(Config.player != null){
    					Config.player.release();
    				}						
		    		Config.player  = new MediaPlayer();
		    		Config.player.setOnErrorListener(new MyOnErrorListener());
		    		Config.player.setOnCompletionListener(new MyPlayerListener());		    		  
    				try {
		    		  Config.player.setDataSource(AudioUrl);                                
		    		  Config.player.prepare();  //缓冲
		    		  ConfigL.handler.sendEmptyMessage(11);
		    		  // Starting and then pausing at once leaves the player prepared and paused;
		    		  // the flags record that paused, not-complete state.
		    		  Config.player.start();  //开始播放
		    		  Config.player.pause();  //pause
		    		  Config.isPause = true;
		    		  Config.isPauseDIY = true;
		    		  Config.isComplete = false;
    				}catch (Exception e) {                    
    					// Any failure in setup, prepare or start sends message 0 and then message
    					// 5.
    					ConfigL.handler.sendEmptyMessage(0);
    					ConfigL.handler.sendEmptyMessage(5);
    				}             		   		
    		}});
    	
    	t.start();
     	
    }
    
    private final class MyOnErrorListener implements MediaPlayer.OnErrorListener {
    	
		/**
		 * Swaps the failed player for a new unconfigured one; returning false makes MediaPlayer
		 * also call the completion listener.
		 */
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			if(Config.player != null){
    			Config.player.release();
    			Config.player  = new MediaPlayer();
    			
    			}
    			ConfigL.handler.sendEmptyMessage(0);
    			ConfigL.handler.sendEmptyMessage(5);	
			return false;			
		}		  
	    }
    
    /**播放结束 MyPlayerListener**/
    private final class MyPlayerListener implements MediaPlayer.OnCompletionListener{
    	
    	/**
    	 * Completion marks playback both finished and paused.
    	 */
    	public void onCompletion(MediaPlayer p) {
    		Config.isComplete = true;
    		Config.isPause = true;
    		Config.isPauseDIY = true;
    	}  
    	
        };
    
    

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int childs=getChildCount();
		// After updatePopViewPos, one pass re-lays every child at its current bounds so the popup
		// position just set is kept.
		if(isPop){
			isPop=false;
			for(int i=0;i<childs;i++){
				View view=getChildAt(i);
                int left=view.getLeft();
                int top=view.getTop();
                int right=view.getRight();
                int bottom=view.getBottom();

                view.layout(left, top, right, bottom);
				
			}
			return;
			
		}
		
		PointL p;
		
		int left = 0,top = 0;
		// Local scale shadows the field; it is the bitmap-to-screen ratio used for marker
		// placement.
		float scale=1;
		int temp = 0,temp2 = 0,temp3 = 0;
		for(int i=0;i<childs;i++){
			View view=getChildAt(i);
			
			if(i==0){
				int vWidth =  view.getMeasuredWidth();
				int mapHeight = 0;		
				try {
					// Map height is screen height minus 73dp, falling back to the application's
					// stored height if DeviceTools throws.
					mapHeight = DeviceTools.getDeviceInfo(getContext())[1]-DensityUtil.dip2px(getContext(), 73);
				} catch (Exception e) {
					mapHeight = MicrolifeApplication.getInstance().deviceHeight-DensityUtil.dip2px(getContext(), 73);
				}
				
				StaticMapBaseView mapBaseIv = (StaticMapBaseView) view;
				
				 left = mapBaseIv.getCurrent_Left();			

				 top = mapBaseIv.getCurrent_Top();
				
				if(!isZoom){

					
					// Centres the scaled map horizontally: bitmap 1000x500 with mapHeight 1000 is
					// 2000 wide; on a 720-wide device left drops by 1000-360=640.
					left = left - ((int) (mapBK_base.getWidth() * ((float) mapHeight/ oldPicHeight)) / 2 - MicrolifeApplication.getInstance().deviceWidth / 2);
					
					view.layout(left, top, (int) (mapBK_base.getWidth() * ((float) mapHeight/ oldPicHeight))+left, top+mapHeight);
					
					if(mapBK_base != null){
						scale =  mapHeight / ((float)oldPicHeight);
					}					
					

				}else{
					if(null!=mPopView&&mPopView.getVisibility()==View.VISIBLE){
						mPopView.setVisibility(INVISIBLE);
					}
					int right = mapBaseIv.getCurrent_Right();
					
					int bottom = mapBaseIv.getCurrent_Bottom();

					view.layout(left, top, right, bottom);
					// In zoom mode the ratio is the map's shown height over the bitmap height,
					// e.g. 1500/500 gives 3.
					scale=(float) (bottom - top) / oldPicHeight;
				}
				
				 temp = (int) ((mapHeight - mapBK_base.getHeight() * scale) / 2);
				
			}else if(i<childs-1){
				// 所有景点图标使用第一个图标的尺寸
				if(temp2 == 0){
					// Every marker is sized from the first marker's measured size.
					temp2 = view.getMeasuredWidth();
					temp3 = view.getMeasuredHeight();
				}
				if (posivList != null){
						p=posivList[i-1];
						// Centres the marker on the point horizontally and puts its bottom at the
						// point: xCoord 100, scale 2, left -640, width 40 gives x1=-460.
						int x1 = (int) (p.getxCoord() * scale + left - temp2 / 2);
						int y1 = (int) (p.getyCoord() * scale + top -  temp3);
						view.layout(x1, y1, x1
								+ temp2, y1 + temp3);
				}	
			}else{
				// The popup stays unplaced until a marker has been tapped.
				if(currentPoint==null){
					continue;
				}
				int w1=view.getMeasuredWidth();
				int h1= view.getMeasuredHeight();
				int x1 = (int) (currentPoint.getxCoord() * scale + left - w1 / 2);
				int y1 = (int) (currentPoint.getyCoord() * scale + top -  h1 );
				// Shifts the popup left by half the width difference from a marker and up by a
				// further full popup height.
				x1-=(w1-temp2)/2;	
				y1-=h1;
				view.layout(x1, y1, x1
						+ w1, y1 + h1);
			}
		}
	}
	
	public boolean isZoom() {
		return isZoom;
	}
	public void setZoom(boolean isZoom) {
		this.isZoom = isZoom;
	}
	private boolean isZoom;
	private boolean isPop;
	/**
	 * 通过改变背景图片的位置，均匀改变所有textview位置
	 */
	public void requestDragLayout(int dargLeft,int dargTop,int dragRight,int dragBottom){
		int childs=getChildCount();
		int desX=0,desY=0;
		for(int i=0;i<childs;i++){
			View view=getChildAt(i);
			int left=view.getLeft();
			int top=view.getTop();
			int right=view.getRight();
			int bottom=view.getBottom();
			if(i==0){
				// Offset is how far the map moved; other children add the same offset, so markers
				// stay pinned to the map.
				desX=dargLeft-left;
				desY=dargTop-top;
				view.layout(dargLeft, dargTop, dragRight, dragBottom);
			}else{
				view.layout(left+desX, top+desY, right+desX, bottom+desY);
				
			}
			
		}
		
	}
	
	public void updatePopViewPos(View v){
		// Makes the next onLayout keep current positions instead of recomputing them.
		isPop = true;
		int count = this.getChildCount();

		// The last child is the popup, as addView appends it after the markers.
		View view = this.getChildAt(count-1); 	
		view.setVisibility(View.VISIBLE);
		int l=v.getLeft();
		int t=v.getTop();
		int r=v.getRight();
		int b=v.getBottom();
		int w1=view.getMeasuredWidth();
		int h1= view.getMeasuredHeight();
		
		int w2=v.getWidth();

		// Centres the popup over the marker (popup 200 wide, marker 40: shift left 80) with its
		// bottom on the marker's top.
		l-=(w1-w2)/2;	
		t-=h1;
		view.layout(l, t, l
				+ w1, t + h1);
 
	}
	
	/** 
	 * 放大地图
	 */
	public void expand(){
		// Steps from 1 through 1.5, 2, 2.5 to 3, then stops.
		if(scale < 3f) {
	      scale += 0.5;
		  staticMapView.setScale(scale,true);
		}
	}
	/** 
	 * 缩小地图
	 */
	public void narrow(){
		// From 1 one step reaches 0.5, after which narrowing stops.
		if (scale > 0.5f) {
		scale -= 0.5;
		staticMapView.setScale(scale,false);
		}
	}
	

}
