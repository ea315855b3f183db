/*
 * Stand-in for the kankan wheel widget (kankan.wheel.widget.WheelView), which no registry serves:
 * a small working wheel picker. It holds an adapter's items and a current index, and shows the
 * visible items around the current one as rows of text, the current one in the middle, bold.
 * Tapping a row makes its item current; every setting of the current item tells the changing
 * listeners, also when the index stays the same, so that a listener filling a dependent wheel runs
 * on the first setting too.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Wheel picker: items, a current index and the rows around it. */
public class WheelView extends LinearLayout {

	private WheelAdapter adapter;

	private int currentItem;

	private int visibleItems = 5;

	private boolean cyclic;

	/** Longest label shown, in characters; 0: no limit. */
	private int maxWidth;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		buildRows();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter == null || currentItem >= adapter.getItemsCount()) {
			currentItem = 0;
		}
		showItems();
	}

	/** Number of rows shown (odd numbers keep the current item in the middle). */
	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		buildRows();
	}

	/** Whether the items wrap around from the last to the first. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		showItems();
	}

	/** Cuts labels longer than maxWidth characters. */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes the item at index current and tells the changing listeners. Out of range: wraps when
	 * cyclic, else ignored; ignored without items.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void buildRows() {
		removeAllViews();
		for (int i = 0; i < visibleItems; i++) {
			TextView row = new TextView(getContext());
			row.setGravity(Gravity.CENTER);
			row.setSingleLine(true);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
					getResources().getDisplayMetrics());
			row.setPadding(pad, pad, pad, pad);
			final int offset = i - visibleItems / 2;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(currentItem + offset);
				}
			});
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		showItems();
	}

	private void showItems() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < getChildCount(); i++) {
			TextView row = (TextView) getChildAt(i);
			int offset = i - visibleItems / 2;
			int index = currentItem + offset;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			String text = index >= 0 && index < count ? adapter.getItem(index) : null;
			if (text != null && maxWidth > 0 && text.length() > maxWidth) {
				text = text.substring(0, maxWidth);
			}
			row.setText(text == null ? "" : text);
			row.setTypeface(offset == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			row.setTextColor(offset == 0 ? Color.BLACK : Color.GRAY);
		}
	}
}
