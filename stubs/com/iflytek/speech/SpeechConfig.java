/*
 * Stand-in for iFlytek's speech SDK (com.iflytek.speech), which no registry serves: recognition
 * settings.
 */
package com.iflytek.speech;

/** Settings of the recognizer. */
public class SpeechConfig {

	private SpeechConfig() {
	}

	/** Sample rate of the recorded audio. */
	public enum RATE {
		rate16k
	}
}
