package com.renrenix.android.domain;

/**
 * The result that goes with a refresh event of the voice-guide home screen; the screen keeps its
 * lists itself, so the event carries no values.
 */
public class Data {
}
