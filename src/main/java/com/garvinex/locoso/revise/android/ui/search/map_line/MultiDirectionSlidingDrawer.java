/*
 * Places a handle child and a content child inside a fixed area and switches them between two
 * states held in opened. onFinishInflate finds both children by id and wires a tap on the handle
 * to animateOpen or animateClose. Those methods flip opened, show or hide the content and request
 * a new layout, and onLayout then puts the handle either beside the content or at the closed edge.
 * onMeasure has to run before onLayout, because the layout reads the measured sizes of both
 * children.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garvinex.locoso.revise.android.R;

/**
 * A drawer that slides in from any edge of its area (attribute direction: topToBottom,
 * bottomToTop, leftToRight, rightToLeft). It holds two children named by the attributes
 * handleDrawer and contentDrawer: the handle always shows at the drawer's edge, and tapping it
 * opens or closes the content. topOffset and bottomOffset keep a margin at the far and near
 * edge.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	/**
	 * Values of the direction attribute: TTB and BTT slide along the height, LTR and RTL along the
	 * width, as vertical checks.
	 */
	public static final int ORIENTATION_TTB = 0;
	public static final int ORIENTATION_BTT = 1;
	public static final int ORIENTATION_LTR = 2;
	public static final int ORIENTATION_RTL = 3;

	private final int handleId;
	private final int contentId;
	private final int direction;
	private final int topOffset;
	private final int bottomOffset;
	private final boolean allowSingleTap;

	private View handle;
	private View content;
	private boolean opened = false;
	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public interface OnDrawerOpenListener {
		public void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		public void onDrawerClosed();
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		// Without a direction attribute the drawer opens from the bottom, and the offsets are
		// truncated to whole pixels.
		direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handleDrawer, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_contentDrawer, 0);
		topOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		bottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		a.recycle();
		// Both children must be named in the attributes, or inflating the layout fails here.
		if (handleId == 0 || contentId == 0) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer needs handleDrawer and contentDrawer");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null || content == null) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer: handle or content child missing");
		}
		handle.setClickable(true);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allowSingleTap) {
					if (opened) {
						animateClose();
					} else {
						animateOpen();
					}
				}
			}
		});
		// The content starts hidden so that the first frame matches opened being false.
		content.setVisibility(View.GONE);
	}

	private boolean vertical() {
		return direction == ORIENTATION_TTB || direction == ORIENTATION_BTT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical()) {
			// Along the slide axis the content gets the full size minus the handle and topOffset,
			// clamped at zero: with height 800, handle 60 and topOffset 40 it gets 700.
			int contentHeight = Math.max(0, height - handle.getMeasuredHeight() - topOffset);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		} else {
			int contentWidth = Math.max(0, width - handle.getMeasuredWidth() - topOffset);
			content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int hw = handle.getMeasuredWidth();
		int hh = handle.getMeasuredHeight();
		int cw = content.getMeasuredWidth();
		int ch = content.getMeasuredHeight();
		int hl;
		int ht;
		switch (direction) {
		case ORIENTATION_TTB:
			hl = (width - hw) / 2;
			// When open, the handle sits just under the content; when closed, bottomOffset lifts
			// it above the top edge. With ch 700 and hh 60 the open handle spans 700 to 760, which
			// leaves topOffset free at the bottom.
			ht = opened ? ch : -bottomOffset;
			// The content is placed even while it is hidden, so only its visibility shows the
			// state.
			content.layout(0, 0, cw, ch);
			break;
		case ORIENTATION_LTR:
			ht = (height - hh) / 2;
			hl = opened ? cw : -bottomOffset;
			content.layout(0, 0, cw, ch);
			break;
		case ORIENTATION_RTL:
			ht = (height - hh) / 2;
			// This mirrors the bottom case across the width: when closed, bottomOffset pushes the
			// handle past the right edge.
			hl = opened ? topOffset : width - hw + bottomOffset;
			content.layout(topOffset + hw, 0, topOffset + hw + cw, ch);
			break;
		case ORIENTATION_BTT:
		default:
			hl = (width - hw) / 2;
			// When closed, bottomOffset pushes the handle past the bottom edge: height 800, hh 60
			// and bottomOffset 10 give 750 to 810. When open, the handle starts at topOffset and
			// the content follows it, spanning 100 to 800 with topOffset 40.
			ht = opened ? topOffset : height - hh + bottomOffset;
			content.layout(0, topOffset + hh, cw, topOffset + hh + ch);
			break;
		}
		handle.layout(hl, ht, hl + hw, ht + hh);
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * Opens the drawer, showing the content, and tells the OnDrawerOpenListener.
	 */
	public void animateOpen() {
		// Returning early means the listener fires only once for each change of state.
		if (opened) {
			return;
		}
		opened = true;
		content.setVisibility(View.VISIBLE);
		// This is needed because onLayout places the handle by opened; without it the handle would
		// stay at its old position.
		requestLayout();
		invalidate();
		if (onDrawerOpenListener != null) {
			onDrawerOpenListener.onDrawerOpened();
		}
	}

	/**
	 * Closes the drawer, leaving only the handle, and tells the OnDrawerCloseListener.
	 */
	public void animateClose() {
		// As in animateOpen, a call while already closed does nothing and does not notify the
		// listener.
		if (!opened) {
			return;
		}
		opened = false;
		content.setVisibility(View.GONE);
		requestLayout();
		invalidate();
		if (onDrawerCloseListener != null) {
			onDrawerCloseListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		this.onDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		this.onDrawerCloseListener = onDrawerCloseListener;
	}
}
