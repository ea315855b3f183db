/*
 * A single shared hub, created on the first getInstance call, that broadcasts cinema-info-ready
 * and load-error events to a list of WirelessMgrEvent listeners, in the order they were added.
 * Callers register with addListener; whoever owns the data calls OnCinemaInfoReady or
 * OnLoadDataError to notify all of them.
 */
package com.garvinex.locoso.revise.android.ui.event;

import android.content.Context;

import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class WirelessMgr {
	private static WirelessMgr mWirelessMgr = null; 
	private Context				mAppContext = null;
	private ArrayList<WirelessMgrEvent> mEvents = null;
	private WirelessMgr() {
		mAppContext = MicrolifeApplication.getInstance();
		mEvents = new ArrayList<WirelessMgrEvent>();
	}
	
	public static WirelessMgr getInstance() {
		if(null == mWirelessMgr) {
			mWirelessMgr = new WirelessMgr();
		}
		return mWirelessMgr;
	}
	
	/**
	 * contains uses equals, so adding the same listener again does nothing.
	 */
	public void addListener (WirelessMgrEvent listener) {
		if(!mEvents.contains(listener)) {
			mEvents.add(listener);
		}
	}
	public void removeListener (WirelessMgrEvent listener) {
		mEvents.remove(listener);
	}
	
	public void clearListener() {
		mEvents.clear();
	}
	
	/**
	 * Logs once per event, before any listener runs; listeners must not change the list during the
	 * loop, since its iterator fails fast.
	 */
	public void OnCinemaInfoReady()
	{
		LogUtil.d("Movie", "=OnCinemaInfoReady");
		Iterator<WirelessMgrEvent> iter = mEvents.iterator();  
		while(iter.hasNext())  
		{  
			WirelessMgrEvent evt = iter.next();
			evt.OnCinemaInfoReady();
		}
	}
	
	public void OnLoadDataError(String errmsg)
	{
	    Iterator<WirelessMgrEvent> iter = mEvents.iterator();  
		while(iter.hasNext())  
		{  
			WirelessMgrEvent evt = iter.next();
			evt.OnLoadDataError(errmsg);
		}
	}
}
