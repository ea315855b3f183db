package com.garvinex.locoso.revise.android.ui.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter strip beside the contact list: "#" and A to Z from top to bottom. Touching or
 * sliding over it reports each letter the finger reaches.
 */
public class ListIndexView extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Told the letter under the finger whenever it changes.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();
	/** Index of the letter last reported while the finger is down, -1 when up. */
	private int touched = -1;

	public ListIndexView(Context context) {
		super(context);
	}

	public ListIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a height of 540 px over 27 letters gives 20 px a row.
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// Text is 80% of the smaller of row height and view width, so letters also fit a narrow
		// strip.
		paint.setTextSize(Math.min(rowHeight, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.BLUE : Color.GRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% down the row. With 20 px rows, letter 0 is drawn at y = 16.
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Lifting or cancelling only clears the highlight and reports nothing. The next touch
		// reports again even on the same letter.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = -1;
			invalidate();
			return true;
		}
		// The y position is scaled to a letter. A view of zero height maps every touch to "#".
		int index = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : 0;
		// Clamped because the finger can slide above or below the strip while still down.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		// Reported only on change, so sliding within one row calls the listener once.
		if (index != touched) {
			touched = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			invalidate();
		}
		// Returning true for ACTION_DOWN is what makes the moves that follow arrive here.
		return true;
	}
}
