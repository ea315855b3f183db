package com.renrenix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.garvinex.locoso.revise.android.R;

/**
 * A sliding panel: a handle, and a content view that slides out from the handle's side when the
 * panel opens and back when it closes. The layout names both children (attributes handle and
 * content) and the side (position: top, bottom, left or right); animationDuration is the slide's
 * length in milliseconds, openedHandle and closedHandle the handle's background in either state.
 * The panel starts closed; a tap on the handle opens or closes it.
 */
public class Panel extends LinearLayout {

	/** Told when the panel has opened or closed. */
	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	private final int position;
	private final int duration;
	private final int handleId;
	private final int contentId;
	private final Drawable openedHandle;
	private final Drawable closedHandle;
	private View handle;
	private View content;
	private Interpolator interpolator = new LinearInterpolator();
	private OnPanelListener panelListener;
	private boolean animating;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		position = a.getInt(R.styleable.Panel_position, BOTTOM);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		// Handle and content stack along the axis they slide on.
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		// A missing handle or content attribute leaves its id at 0.
		if (handle == null || content == null) {
			throw new IllegalStateException("Panel needs a handle and a content child");
		}
		// the content lies on the panel's side of the handle: above it for a top panel
		removeView(handle);
		removeView(content);
		// Re-adding both children fixes their order whatever their order in the layout.
		if (position == TOP || position == LEFT) {
			addView(content);
			addView(handle);
		} else {
			addView(handle);
			addView(content);
		}
		// Starts closed; GONE so the content takes no space.
		content.setVisibility(GONE);
		showHandle();
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen(), true);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	/** The interpolator of the slide. */
	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public boolean isOpen() {
		return content != null && content.getVisibility() == VISIBLE;
	}

	/**
	 * Opens or closes the panel, sliding when animate is set. False when it already is so, or
	 * is sliding.
	 */
	public boolean setOpen(final boolean open, boolean animate) {
		// Taps during a slide are ignored, so a second slide never overlaps the first or flips the
		// state mid-way.
		if (content == null || animating || open == isOpen()) {
			return false;
		}
		// A duration of zero or less switches at once, without a slide.
		if (!animate || duration <= 0) {
			content.setVisibility(open ? VISIBLE : GONE);
			finished(open);
			return true;
		}
		// The content stays visible while it slides either way; a closing panel goes GONE only in
		// onAnimationEnd, so isOpen() is true throughout a slide.
		content.setVisibility(VISIBLE);
		Animation slide = slide(open);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				content.setVisibility(open ? VISIBLE : GONE);
				finished(open);
			}
		});
		// Set before the slide starts, so a tap made meanwhile is refused.
		animating = true;
		content.startAnimation(slide);
		return true;
	}

	/** The content's slide from behind the handle (open) or back behind it (close). */
	private Animation slide(boolean open) {
		int w = content.getWidth();
		int h = content.getHeight();
		// Content that has never been shown has no size yet, so it is measured: no wider than the
		// panel, any height.
		if (h == 0 && w == 0) {
			content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			w = content.getMeasuredWidth();
			h = content.getMeasuredHeight();
		}
		float dx = 0;
		float dy = 0;
		switch (position) {
		case TOP:
			dy = -h;
			break;
		case BOTTOM:
			dy = h;
			break;
		case LEFT:
			dx = -w;
			break;
		// RIGHT, and any unknown position, slides from the right.
		default:
			dx = w;
			break;
		}
		// Offsets are from the content's laid-out place. Example: bottom panel, content 200 px
		// tall: opening moves from dy 200 to 0, closing from 0 to 200.
		TranslateAnimation slide = open ? new TranslateAnimation(dx, 0, dy, 0)
				: new TranslateAnimation(0, dx, 0, dy);
		slide.setDuration(duration);
		slide.setInterpolator(interpolator);
		return slide;
	}

	/**
	 * Runs after the visibility is final, so the handle and listener see the new state.
	 */
	private void finished(boolean open) {
		showHandle();
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void showHandle() {
		// A missing drawable leaves the handle's background as it is.
		Drawable d = isOpen() ? openedHandle : closedHandle;
		if (d != null) {
			handle.setBackgroundDrawable(d);
		}
	}
}
