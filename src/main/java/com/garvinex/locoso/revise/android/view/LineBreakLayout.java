/*
 * Lays out the visible children in wrapped rows. onMeasure and onLayout each run the same wrapping
 * rule, so the measured height matches the rows that are later placed; a change to one pass must
 * be mirrored in the other. Both passes skip GONE children and use the same spacing.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit,
 * like words in a paragraph; the filter page lists its category buttons in it.
 */
public class LineBreakLayout extends ViewGroup {

	/**
	 * Gap between children, across and down, in pixels.
	 */
	private final int spacing;

	public LineBreakLayout(Context context) {
		this(context, null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Eight density-independent pixels turned into pixels; at density 2.0 the gap is 16 px.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit the wrap test never fires, so all children sit on one line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 guard keeps a child wider than the line from opening an empty line first.
			// Example: maxWidth 300, spacing 16, children 120 wide: x goes 0, 136, 272, then 272 +
			// 120 > 300 wraps the third child.
			if (x > 0 && x + w > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += w + spacing;
			// Subtracting spacing drops the gap after the line's last child.
			widest = Math.max(widest, x - spacing);
			lineHeight = Math.max(lineHeight, h);
		}
		// The last line adds its height without a trailing gap.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		int width = widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same wrap test as onMeasure, shifted right by the left padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
