package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator for a view pager: a centred row of dots, one per page, with the dot of the
 * current page highlighted. Over a picture (ad carousel) the dots are white; setCount(n, true)
 * draws grey dots for a light background (the tool pages).
 */
public class ViewPagerFocusView extends View {

	private static final int DOT_SIZE_DP = 6;
	private static final int DOT_GAP_DP = 6;

	private static final int PICTURE_FOCUSED = 0xFFFFFFFF;
	private static final int PICTURE_UNFOCUSED = 0x80FFFFFF;
	private static final int LIGHT_FOCUSED = 0xFF666666;
	private static final int LIGHT_UNFOCUSED = 0xFFCCCCCC;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int dotSize;
	private final int dotGap;
	private int count = 0;
	private int currentIndex = 0;
	private boolean lightBackground = false;

	public ViewPagerFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// For example, 6 dp at density 1.5 rounds to 9 px.
		dotSize = Math.round(DOT_SIZE_DP * density);
		dotGap = Math.round(DOT_GAP_DP * density);
	}

	/**
	 * Sets the number of dots, drawn for use over a picture.
	 */
	public void setCount(int count) {
		setCount(count, false);
	}

	/**
	 * Sets the number of dots; lightBackground draws them grey for a light background.
	 */
	public void setCount(int count, boolean lightBackground) {
		// A negative count is treated as 0.
		this.count = Math.max(count, 0);
		this.lightBackground = lightBackground;
		// Layout is requested because the measured width depends on the count. setCurrentIndex
		// only redraws, since the size stays the same.
		requestLayout();
		invalidate();
	}

	/**
	 * Highlights the dot at index; an index outside 0..count-1 highlights none.
	 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, 3 dots of 9 px with 9 px gaps are 3·9 + 2·9 = 45 px wide, plus padding.
		int dotsWidth = count > 0 ? count * dotSize + (count - 1) * dotGap : 0;
		int width = getPaddingLeft() + dotsWidth + getPaddingRight();
		int height = getPaddingTop() + dotSize + getPaddingBottom();
		// resolveSize caps the wanted size at an AT_MOST limit and replaces it with an EXACTLY
		// size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		int dotsWidth = count * dotSize + (count - 1) * dotGap;
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = dotSize / 2f;
		// If the view is narrower than the dots, this goes left of the padding, and the outer dots
		// may be cut off.
		float left = getPaddingLeft() + (innerWidth - dotsWidth) / 2f;
		float cy = getPaddingTop() + innerHeight / 2f;
		for (int i = 0; i < count; i++) {
			if (i == currentIndex) {
				paint.setColor(lightBackground ? LIGHT_FOCUSED : PICTURE_FOCUSED);
			} else {
				paint.setColor(lightBackground ? LIGHT_UNFOCUSED : PICTURE_UNFOCUSED);
			}
			float cx = left + i * (dotSize + dotGap) + radius;
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}
}
