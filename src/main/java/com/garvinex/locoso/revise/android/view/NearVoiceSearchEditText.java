package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.garvinex.locoso.revise.android.R;

/**
 * The search box of the nearby-search input screen: a text field with a voice button; speaking
 * fills the field with the recognized words. The screen itself reads and watches the field
 * (voice_search_edit).
 */
public class NearVoiceSearchEditText extends VoiceSearchEditText {

	public NearVoiceSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called by VoiceSearchEditText while it is constructed.
	 */
	@Override
	public void loadView() {
		// Attached to this view, so findViewById below finds the inflated field and button.
		LayoutInflater.from(getContext()).inflate(R.layout.near_voicesearchedittext, this, true);
		// The id voice_search_edit must name an AutoCompleteTextView in this layout, or the cast
		// fails.
		textContent = (AutoCompleteTextView) findViewById(R.id.voice_search_edit);
		findViewById(R.id.voice_search_image).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showVoiceDialog();
			}
		});
	}

	/**
	 * Opens the voice input dialog.
	 */
	public void showVoiceDialog() {
		initVoiceDialog();
	}
}
