/*
 * Keeps a Context from its constructor; it has no other state or behaviour.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.content.Context;

public class ContactSync {
	private Context cotext;
	public ContactSync(Context context) {
		cotext = context;
	}

}
