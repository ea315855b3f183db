/*
 * A single shared hub, created on the first getInstance call, that keeps a list of
 * MicrolifeMgrEvent listeners. When a data-load error is reported, it calls each listener in the
 * order it was added.
 */
package com.garvinex.locoso.revise.android.ui.event;

import android.content.Context;

import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class MicrolifeMgr {
	private static MicrolifeMgr mWirelessMgr = null; 
	private Context				mAppContext = null;
	private ArrayList<MicrolifeMgrEvent> mEvents = null;
	private MicrolifeMgr() {
		mAppContext = MicrolifeApplication.getInstance();
		mEvents = new ArrayList<MicrolifeMgrEvent>();
	}
	
	public static MicrolifeMgr getInstance() {
		if(null == mWirelessMgr) {
			mWirelessMgr = new MicrolifeMgr();
		}
		return mWirelessMgr;
	}
	
	/**
	 * contains uses equals, so a duplicate is ignored and each listener is called once per event.
	 */
	public void addListener (MicrolifeMgrEvent listener) {
		if(!mEvents.contains(listener)) {
			mEvents.add(listener);
		}
	}
	public void removeListener (MicrolifeMgrEvent listener) {
		mEvents.remove(listener);
	}
	
	public void clearListener() {
		mEvents.clear();
	}
	
	/**
	 * Listeners must not add or remove listeners during this loop, because the ArrayList iterator
	 * fails fast.
	 */
	public void OnLoadDataError(String errmsg)
	{
		Iterator<MicrolifeMgrEvent> iter = mEvents.iterator();  
		while(iter.hasNext())  
		{  
			MicrolifeMgrEvent evt = iter.next();
			evt.OnLoadDataError(errmsg);
		}
	}
}
