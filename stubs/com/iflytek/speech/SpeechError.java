/*
 * Stand-in for iFlytek's speech SDK (com.iflytek.speech), which no registry serves: why a
 * recognition session failed; the stand-in's dialog ends with one when nothing was heard.
 */
package com.iflytek.speech;

/** Error of a recognition session. */
public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;
}
