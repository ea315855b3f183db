package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter strip beside the city list: draws the index letters top to bottom and, while a
 * finger is on it, tells the listener which letter is under the finger. The letters are shared
 * by every strip and set with initList.
 */
public class AlphabetView extends View {

	/**
	 * What a touch on the search icon (shown with setShowSearchIcon) reports.
	 */
	public static final String SEARCH = "搜索";

	/**
	 * Static, so initList changes every strip, including ones already on screen; they pick it up
	 * at their next draw or touch.
	 */
	private static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint();
	private int defaultColor = Color.GRAY;
	private int selectColor = Color.BLUE;
	private boolean showSearchIcon = false;
	/**
	 * Row under the finger, -1 while nothing is touched.
	 */
	private int choose = -1;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public AlphabetView(Context context) {
		super(context);
		init();
	}

	public AlphabetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Sets the letters of every strip, top to bottom.
	 */
	public static void initList(String[] list) {
		// The array itself is kept, so later changes to its elements show in every strip; list
		// must not be null, as rowCount reads its length.
		letters = list;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public void setDefaultColor(int color) {
		defaultColor = color;
		invalidate();
	}

	public void setSelectColor(int color) {
		selectColor = color;
		invalidate();
	}

	/**
	 * Puts a search icon above the letters.
	 */
	public void setShowSearchIcon(boolean isShowSearchIcon) {
		showSearchIcon = isShowSearchIcon;
		invalidate();
	}

	private int rowCount() {
		return letters.length + (showSearchIcon ? 1 : 0);
	}

	/**
	 * What row reports: the search icon or a letter.
	 */
	private String entry(int row) {
		if (showSearchIcon) {
			// With the icon, row 0 is the icon and every letter moves down one row.
			return row == 0 ? SEARCH : letters[row - 1];
		}
		return letters[row];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rows = rowCount();
		if (rows == 0) {
			return;
		}
		// Rows share the height evenly: 26 letters plus the icon in 540 px gives 20 px rows.
		float rowHeight = (float) getHeight() / rows;
		float x = getWidth() / 2f;
		// 80% of the row height or of the width, whichever is smaller, so a letter fits both ways.
		paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
		for (int row = 0; row < rows; row++) {
			paint.setColor(row == choose ? selectColor : defaultColor);
			float y = rowHeight * row + rowHeight / 2;
			if (showSearchIcon && row == 0) {
				// a magnifier: a ring and its handle
				float r = rowHeight / 4;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(r / 3);
				canvas.drawCircle(x - r / 3, y - r / 3, r, paint);
				canvas.drawLine(x + r / 3, y + r / 3, x + r, y + r, paint);
				// The paint is shared, so FILL is restored before the letters are drawn.
				paint.setStyle(Paint.Style.FILL);
				continue;
			}
			// Moving the baseline by half of ascent plus descent centers the glyph on y.
			canvas.drawText(entry(row), x, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rows = rowCount();
		// Returning false on the down event means no further events of this gesture arrive here.
		if (rows == 0 || getHeight() == 0) {
			return false;
		}
		// y=300 in a 540 px view with 27 rows gives row 15; a point just above the top truncates
		// to 0, and one further off falls outside 0..rows-1.
		int row = (int) (event.getY() / getHeight() * rows);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			// The listener hears only when the row changes, not on every move within one row, and
			// never for rows off the ends.
			if (row != choose && row >= 0 && row < rows) {
				choose = row;
				invalidate();
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(entry(row));
				}
			}
			break;
		}
		// Returning true keeps the move and up events of this gesture coming here.
		return true;
	}
}
