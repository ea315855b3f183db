package com.garvinex.locoso.revise.android.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that is always square: its height is measured equal to its width.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Read after super so the width already reflects its spec. The height spec is ignored, so
		// the view can be taller than its parent allows.
		setMeasuredDimension(width, width);
	}
}
