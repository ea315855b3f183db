package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs over a list, each opening its own chooser view (a ViewBaseAction) in a popup
 * just below the row. Tapping the open tab again, or back, closes the popup; the screen sets
 * each tab's title to what was chosen.
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<TextView> tabs = new ArrayList<TextView>();
	private final ArrayList<View> views = new ArrayList<View>();
	private PopupWindow popupWindow;
	private FrameLayout popupContent;
	/**
	 * Tab whose view the popup shows, -1 while it is closed.
	 */
	private int openPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		init();
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
	}

	/**
	 * One tab per title, opening the view at the same index.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		closePopup();
		removeAllViews();
		tabs.clear();
		views.clear();
		for (int i = 0; i < viewArray.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(i < textArray.size() ? textArray.get(i) : "");
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(Color.DKGRAY);
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openPosition == position) {
						closePopup();
					} else {
						openPopup(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
			views.add(viewArray.get(i));
		}
	}

	public String getTitle(int position) {
		if (position < 0 || position >= tabs.size()) {
			return "";
		}
		return tabs.get(position).getText().toString();
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}

	/**
	 * Closes the popup if one is open.
	 * 
	 * @return true when a popup was closed, so back has been used up
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			closePopup();
			return true;
		}
		return false;
	}

	private void openPopup(int position) {
		closePopup();
		if (popupWindow == null) {
			popupContent = new FrameLayout(getContext());
			popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// a background lets a touch outside close the popup
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popupWindow.setOutsideTouchable(true);
			// a touch on the tabs, just above the popup, is left to the tabs, so that the open tab
			// closes it rather than the touch closing it and the tap opening it again
			popupWindow.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return event.getAction() == MotionEvent.ACTION_OUTSIDE && event.getY() < 0
							&& event.getY() >= -getHeight();
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					onPopupClosed();
				}
			});
		}
		View view = views.get(position);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		popupContent.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		openPosition = position;
		tabs.get(position).setTextColor(Color.rgb(0xff, 0x66, 0x00));
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).refresh();
			((ViewBaseAction) view).show();
		}
		popupWindow.showAsDropDown(this);
	}

	private void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The popup has gone, whether closed here or by a touch outside it.
	 */
	private void onPopupClosed() {
		if (openPosition < 0) {
			return;
		}
		View view = views.get(openPosition);
		tabs.get(openPosition).setTextColor(Color.DKGRAY);
		openPosition = -1;
		popupContent.removeAllViews();
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).hide();
		}
	}
}
