/*
 * Stand-in for Tencent's QQ connect SDK (com.tencent.tauth), which no registry serves: the error a
 * failed call reports.
 */
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {

	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
