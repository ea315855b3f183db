/*
 * Carries no fields, so receivers can react only to an instance of this type arriving.
 */
package com.garvinex.locoso.revise.android.eventbus;

public class LoginSuccessEvent {

	public LoginSuccessEvent() {
	}

}
