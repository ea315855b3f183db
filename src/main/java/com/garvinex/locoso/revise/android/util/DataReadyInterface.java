/*
 * Callback that hands over a loaded result as an untyped Object.
 */
package com.garvinex.locoso.revise.android.util;

public interface DataReadyInterface {

	public void onDataReady(Object object);
}
