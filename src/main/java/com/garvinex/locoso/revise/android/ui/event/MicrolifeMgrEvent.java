/*
 * No-op callback base; subclasses override only the events they need.
 */
package com.garvinex.locoso.revise.android.ui.event;

public class MicrolifeMgrEvent {
	public void OnCinemaInfoReady() {

	}
	public void OnLoadDataError(String errmsg) {
		
	}
}
