/*
 * Stand-in for iFlytek's speech SDK (com.iflytek.ui), which no registry serves: the listener of a
 * recognizer dialog.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/** Gets the recognized text, then the end of the session (error null when it went well). */
public interface RecognizerDialogListener {

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
