/*
 * Checked exception for network failures. Each constructor passes its message and cause straight
 * to Exception, so callers must declare or catch it.
 */
package com.renrenix.android.exception;

public class NetErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetErrorException() {
		super();
	}

	public NetErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetErrorException(String detailMessage) {
		super(detailMessage);
	}

	public NetErrorException(Throwable throwable) {
		super(throwable);
	}

	

}
