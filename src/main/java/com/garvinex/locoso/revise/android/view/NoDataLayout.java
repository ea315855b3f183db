package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in the place of a list that has nothing to show and says why: the network failed, the
 * data could not be loaded, or there is no data. Tapping it tells the OnNoDataListener, so the
 * screen may try again.
 */
public class NoDataLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Texts for the reasons given to showNoDataReason, by number.
	 */
	private static final String[] REASONS = { "网络不给力,请检查网络后点击重试", "数据加载失败,点击重试", "暂无数据" };

	private TextView reasonTV;
	private OnNoDataListener onNoDataListener;

	public interface OnNoDataListener {
		void onNoDataClick();
	}

	public NoDataLayout(Context context) {
		super(context);
		init(context);
	}

	public NoDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		reasonTV = new TextView(context);
		reasonTV.setTextColor(Color.GRAY);
		reasonTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		reasonTV.setGravity(Gravity.CENTER);
		addView(reasonTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The whole layout takes the tap, not only the text.
		setOnClickListener(this);
	}

	public void setOnNoDataListener(OnNoDataListener onNoDataListener) {
		this.onNoDataListener = onNoDataListener;
	}

	/**
	 * Shows the layout with the text of reason: 0 network error, 1 loading failed, 2 no data.
	 */
	public void showNoDataReason(int reason) {
		// Any unknown reason, negative or too large, shows the last text, "no data".
		if (reason < 0 || reason >= REASONS.length) {
			reason = REASONS.length - 1;
		}
		reasonTV.setText(REASONS[reason]);
		// Nothing in this class hides the layout again; the screen does that once data arrives.
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Without a listener a tap does nothing.
		if (onNoDataListener != null) {
			onNoDataListener.onNoDataClick();
		}
	}
}
