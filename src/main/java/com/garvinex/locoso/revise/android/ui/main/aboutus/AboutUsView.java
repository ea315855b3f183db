/*
 * Builds a layout for the about-us screen with a title bar and a list, and passes back-button and
 * row taps to a single AboutUsViewListener. The activity must call setAboutUsViewListener before
 * the user taps anything, because both click handlers call the listener directly.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

public class AboutUsView extends LinearLayout {
	private ListView list;
	private AboutUsViewListener listener;
	private TextView backTV,titleTV;
	public AboutUsView(Context context) {
		super(context);
		init();
	}

	public AboutUsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates layout_about_us into this view, so init's findViewById calls find the back
		// button, title and list.
		LayoutInflater.from(context).inflate(R.layout.layout_about_us, this, true);
		init();
	}

	public void init() {
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(VISIBLE);
		backTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onBack();
			}
		});
		titleTV=(TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(VISIBLE);
		titleTV.setText("关于我们");
		list = (ListView) findViewById(R.id.person_personcenter_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes on only the row position, and the listener maps it to an action.
				listener.onItemClick(position);
			}
		});
	}
	
	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}
	
	public void setAboutUsViewListener(AboutUsViewListener listener) {
		this.listener = listener;
	}
	
	public interface AboutUsViewListener {
		public void onItemClick(int position);
		public void onBack();
	}
}
