/*
 * Placeholder for list screens that switches between three states: loading (progress bar, optional
 * text and optional percentage), a no-data message, and fully hidden. Each show method makes the
 * view visible and sets every child's visibility, so one state does not leak into the next
 * whatever order they are called in.
 */
package com.garvinex.locoso.revise.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * 
 * @ClassName: BlankView
 * @Description: 列表的空白页面（加载中/无数据提示）
 */
public class BlankView extends RelativeLayout {

	private TextView tx_default;
	private TextView tx_default_percent;
	private ProgressBar pb_default;
	private TextView tx_nodata_prompt;
	private String str_nodata_prompt = "";
	private String str_loading_prompt = "";

	/**
	 * Inflates nothing, so the child fields stay null; the show and hide methods need the
	 * two-argument constructor.
	 */
	public BlankView(Context context) {
		super(context);
	}

	public BlankView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(
				R.layout.widget_blankview, this);

		pb_default = (ProgressBar) findViewById(R.id.pb_default);
		tx_default = (TextView) findViewById(R.id.tx_default);
		tx_default_percent = (TextView) findViewById(R.id.tx_default_percent);
		tx_nodata_prompt = (TextView) findViewById(R.id.tx_nodata_prompt);
	}

	/**
	 * (设置没有数据时的提示语)
	 * 
	 * @param nodata_prompt
	 */
	public void setNodataPrompt(String nodata_prompt) {
		str_nodata_prompt = nodata_prompt;
	}

	/**
	 * (无数据时的显示)
	 * 
	 * 
	 */
	public void showNodataView() {
		// Clears the stored prompt, so this overload always shows an empty message.
		str_nodata_prompt = "";
		showNodataView(str_nodata_prompt);
	}

	/**
	 * (无数据时的显示)
	 * 
	 * @param nodata_prompt
	 */
	public void showNodataView(String nodata_prompt) {
		setVisibility(VISIBLE);

		// 隐藏加载进度条
		pb_default.setVisibility(GONE);
		tx_default.setVisibility(GONE);
		// 百分比
		tx_default_percent.setVisibility(GONE);

		// 显示提示语
		tx_nodata_prompt.setVisibility(VISIBLE);
		// Prefixing "" turns a null prompt into the text "null".
		tx_nodata_prompt.setText("" + nodata_prompt);
	}

	/**
	 * (数据正加载时的显示)
	 * 
	 * @param loading_prompt
	 */
	public void showLoadingView(String loading_prompt) {
		// -1 is outside 0 to 100, so the percentage text is hidden.
		showLoadingView(loading_prompt, -1);
	}

	/**
	 * (数据正加载时的显示)
	 * 
	 * @param loading_prompt
	 * @param percent
	 */
	public void showLoadingView(String loading_prompt, int percent) {
		setVisibility(VISIBLE);

		str_loading_prompt = loading_prompt;

		// 显示加载进度条
		pb_default.setVisibility(VISIBLE);

		// 显示加载提示文字（可能空）
		if (TextUtils.isEmpty(str_loading_prompt)) {
			tx_default.setVisibility(GONE);
		} else {
			// Only a non-empty prompt is shown; null or "" hide the text.
			tx_default.setVisibility(VISIBLE);
			tx_default.setText("" + str_loading_prompt);
		}

		// 显示加载进度百分比
		tx_default_percent.setVisibility(VISIBLE);
		// For example 45 shows "45%", while -1 or 150 hide the percentage again after it was made
		// visible above.
		if (percent >= 0 && percent <= 100) {
			tx_default_percent.setText(percent + "%");
		} else {
			tx_default_percent.setVisibility(GONE);
		}

		// 隐藏没有数据的提示语
		tx_nodata_prompt.setVisibility(GONE);
	}

	/**
	 * 
	 * (隐藏空白页面)
	 */
	public void hide() {
		setVisibility(GONE);
		// 隐藏加载进度条
		pb_default.setVisibility(GONE);
		tx_default.setVisibility(GONE);
		// 百分比
		tx_default_percent.setVisibility(GONE);

		// 隐藏没有数据的提示语
		tx_nodata_prompt.setVisibility(GONE);
	}
}
