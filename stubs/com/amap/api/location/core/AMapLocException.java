/*
 * Stand-in for the AMap location SDK (com.amap.api.location.core), which no registry serves: the
 * error that a fix carries, code 0 when the fix succeeded.
 */
package com.amap.api.location.core;

/** The error of a fix: its code (0: none) and message. */
public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
