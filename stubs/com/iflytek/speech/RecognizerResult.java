/*
 * Stand-in for iFlytek's speech SDK (com.iflytek.speech), which no registry serves: one piece of
 * recognized text.
 */
package com.iflytek.speech;

/** Text that the recognizer heard. */
public class RecognizerResult {

	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
