package com.garvinex.locoso.revise.android.ui.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;

/**
 * Touch listener of a picture: a tap on it opens the picture given to imageFullScreen full screen,
 * where it can be zoomed.
 */
public class ViewOnThouchListener implements View.OnTouchListener {
	private ImageView imageView;
	private Context context;
	private Bitmap bitmap;
	private float downX, downY;

	public ViewOnThouchListener(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * The picture that a tap shows full screen, over the window of context.
	 */
	public void imageFullScreen(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A finger that moved no farther than the touch slop counts as a tap; anything farther
			// is a drag and opens nothing.
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			// Until imageFullScreen is called, context is null and taps do nothing.
			if (context != null && Math.abs(event.getX() - downX) <= slop
					&& Math.abs(event.getY() - downY) <= slop) {
				new FullScreenImageView().show(context, bitmap, imageView);
			}
			break;
		default:
			break;
		}
		// Returning true claims the whole gesture, so this listener receives ACTION_UP. It also
		// keeps the view's own click listener from ever firing.
		return true;
	}
}
