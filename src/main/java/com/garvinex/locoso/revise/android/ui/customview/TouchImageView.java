package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture in the middle, zooms it with two fingers between
 * setMinScale and setMaxZoom times that size, pans it with one finger and reports a single tap to
 * its listener.
 */
public class TouchImageView extends ImageView {

	/**
	 * Told when the image is tapped once.
	 */
	public interface ImageViewClickListener {
		void OnClick();
	}

	private Matrix matrix = new Matrix();
	/** Zoom relative to the fitted size. */
	private float scale = 1f;
	private float minScale = 1f;
	private float maxZoom = 3f;
	private ImageViewClickListener listener;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// setImageMatrix takes effect only with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// The zoom is clamped, and factor is recomputed as the step actually
						// allowed. For example, at scale 2.8 with factor 1.2 and maxZoom 3, the
						// step is 3 / 2.8 ≈ 1.07.
						float wanted = Math.max(minScale, Math.min(maxZoom, scale * factor));
						factor = wanted / scale;
						scale = wanted;
						// Scaling about the focus point keeps the spot between the fingers in
						// place.
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// GestureDetector reports no scroll or tap for a gesture whose down event returned
				// false.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (listener != null) {
					listener.OnClick();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Distances are old minus new position, hence the negation. Panning has no bound,
				// so the picture can be moved out of view.
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setListener(ImageViewClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Largest zoom, as a multiple of the fitted size.
	 */
	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	/**
	 * Smallest zoom, as a multiple of the fitted size.
	 */
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Pans and taps are skipped while pinching, so a zoom does not also drag or click.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Scales the picture to fit the view whole and centres it; the zoom starts again at 1.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// ImageView's constructor can set a drawable before this class's fields are initialised,
		// when matrix is still null.
		if (matrix == null || drawable == null) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		int vw = getWidth();
		int vh = getHeight();
		matrix.reset();
		// For example, a 400×300 drawable in a 200×200 view: fit = 0.5, giving 200×150 shifted
		// down 25. With any zero size, the identity matrix is used.
		if (dw > 0 && dh > 0 && vw > 0 && vh > 0) {
			float fit = Math.min((float) vw / dw, (float) vh / dh);
			matrix.postScale(fit, fit);
			matrix.postTranslate((vw - dw * fit) / 2, (vh - dh * fit) / 2);
		}
		scale = 1f;
		setImageMatrix(matrix);
	}
}
