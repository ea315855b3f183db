/*
 * Stand-in for iFlytek's speech SDK (com.iflytek.ui.RecognizerDialog), which no registry serves:
 * the dialog that listens to the user and recognizes speech on iFlytek's server. Neither the
 * microphone nor the server is here: what the user "says" is the text in the system property
 * "iflytek.recognized.text". When the dialog is shown and that property holds text, the listener
 * gets it as the one result (isLast true), then onEnd(null), and the dialog closes. While the
 * property is empty nothing is heard: as iFlytek's dialog does when the user says nothing, the
 * dialog shows "您好像没有说话哦" and the listener gets onEnd with a SpeechError; the user closes it.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/** Speech recognition dialog; the words heard come from the system property iflytek.recognized.text. */
public class RecognizerDialog extends Dialog {

	/** System property holding the words the user says; empty or unset: nothing is heard. */
	private static final String RECOGNIZED_TEXT_PROPERTY = "iflytek.recognized.text";

	/** Said when nothing was heard. */
	private static final String NOTHING_HEARD = "您好像没有说话哦";

	private RecognizerDialogListener listener;

	private final TextView hint;

	/** params: the SDK's init string, e.g. "appid=...". */
	public RecognizerDialog(Context context, String params) {
		super(context);
		setTitle("请说话");
		hint = new TextView(context);
		hint.setText("正在聆听…");
		hint.setGravity(Gravity.CENTER);
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		hint.setPadding(pad, pad, pad, pad);
		setContentView(hint);
	}

	/** Chooses the recognition engine ("sms": free dictation), its params and grammar. */
	public void setEngine(String engine, String params, String grammar) {
	}

	/**
	 * This stub ignores the rate: the heard text comes from the system property, not from recorded
	 * audio.
	 */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/** Shows the dialog and starts listening; the words heard are reported once the dialog is up. */
	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				hear();
			}
		});
	}

	private void hear() {
		String words = System.getProperty(RECOGNIZED_TEXT_PROPERTY, "");
		if (!isShowing()) {
			return;
		}
		if (words.length() == 0) {
			hint.setText(NOTHING_HEARD);
			if (listener != null) {
				listener.onEnd(new SpeechError());
			}
			return;
		}
		dismiss();
		if (listener != null) {
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			results.add(new RecognizerResult(words));
			listener.onResults(results, true);
			listener.onEnd(null);
		}
	}
}
