package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * The search box of the query page: a text field, a voice button that fills the field with the
 * recognized words, and a search button. The search button, or the keyboard's search key, tells
 * the QuerysVoiceSearchEditTextCallback to search.
 */
public class QuerysVoiceSearchEditText extends VoiceSearchEditText {

	/**
	 * Stays null until setQuerysVoiceSearchEditTextCallback is called. Until then, search()
	 * ignores both the search button and the keyboard's search key.
	 */
	private QuerysVoiceSearchEditTextCallback callback;

	public interface QuerysVoiceSearchEditTextCallback {
		void onSearch();
	}

	public QuerysVoiceSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setQuerysVoiceSearchEditTextCallback(QuerysVoiceSearchEditTextCallback callback) {
		this.callback = callback;
	}

	/**
	 * Called by VoiceSearchEditText while it is constructed.
	 */
	@Override
	public void loadView() {
		// attachToRoot is true, so the inflated views become children of this view. That is why
		// the findViewById calls below, made on this view, find them. loadView runs inside
		// super(), before this class's own fields are initialized.
		LayoutInflater.from(getContext()).inflate(R.layout.querys_voicesearchedittext, this, true);
		textContent = (EditText) findViewById(R.id.voice_search_edit);
		textContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed. Returning false leaves every other editor
				// action to its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.voice_search_image).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initVoiceDialog();
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	/**
	 * The search button and the keyboard's search key both end here.
	 */
	private void search() {
		if (callback != null) {
			callback.onSearch();
		}
	}
}
