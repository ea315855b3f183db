package com.renrenix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a scenic row: an ImageView whose picture is drawn with rounded corners, as the
 * other scenic lists round theirs (BitmapUtils.toRoundCorner).
 */
public class MyImageView extends ImageView {

	/** Corner radius in dp. */
	private static final float RADIUS_DP = 5;

	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Scaled by density on each draw: at density 2.0 the radius is 10 px.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		// The clip is rebuilt on every draw so it follows size changes.
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Restoring the count removes the clip from the canvas after the picture is drawn.
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
