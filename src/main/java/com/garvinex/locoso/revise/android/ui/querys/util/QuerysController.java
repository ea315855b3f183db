/*
 * Persists search history through MicrolifeApplication's query-history string and reports it to a
 * UI Handler. saveHistory and getSavedData each run on a new background thread and use ParseResult
 * to turn the stored JSON into beans and back. getSavedData delivers results only through the
 * Handler, so it needs the constructor that takes one; the single-argument constructor leaves
 * mHandler null.
 */
package com.garvinex.locoso.revise.android.ui.querys.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.ArrayList;
import java.util.List;

public class QuerysController {

    private Handler mHandler;

    /**
     * These are the what codes posted by getSavedData: success carries the parsed list in obj,
     * while failure, sent when the stored string is empty, carries nothing.
     */
    public final static int GET_HISTORY_SUCCED = 22;
    
    public final static int GET_HISTORY_SUCCED_ADD = 32;

    /**
     * 获取查询信息失败
     */
    public final static int GET_HISTORY_FAIL = 23;

    public static int QUERYS_CITY_REQUESTCODE = 200;
    
    public QuerysController(Context context){

    }

    public QuerysController(Context context, Handler handler) {
        this.mHandler = handler;
    }
    /**
     * Merges new entries into stored history on a worker thread. tempBeans must hold at least one
     * bean, because only the first bean's name is used to drop older saved entries with that same
     * name before the new ones are prepended. The list is also cleared from the worker thread, so
     * callers should not reuse it concurrently.
     */
    public void saveHistory(final List<BeanSearchCompanyListItem> tempBeans){//这里只存50条搜索记录
    	new Thread(new Runnable() {			
			@Override
			public void run() {
		    	final String saved=MicrolifeApplication.getInstance().getQueryHistory();
		    	Log.i("MicroLife", "get saved str  = " + saved);
		    	List<BeanSearchCompanyListItem> savedBeans=new ArrayList<BeanSearchCompanyListItem>();
		    	if (!TextUtils.isEmpty(saved)) {
		    		savedBeans=ParseResult.parse(2, saved);
		    	}
		    	final String firstName = tempBeans.get(0).getName();
		    	if (!TextUtils.isEmpty(firstName)) {
		    		for (int i = 0; i < savedBeans.size(); i++) {
		    			BeanSearchCompanyListItem b=savedBeans.get(i);
		    			final String name=b.getName();
		    			if (!TextUtils.isEmpty(name)&&firstName.equals(name)) {
		    					savedBeans.remove(i);
							}
					}
		    	}
		    	savedBeans.addAll(0, tempBeans);  //总是把新的搜索记录加到前面。
		    	tempBeans.clear();//新的搜索记录已经放进去了，清空
		    	 Log.i("MicroLife", "savedBeans  size  = " + savedBeans.size());
				if (savedBeans.size()>50) {
					savedBeans=savedBeans.subList(0, 50);//保留50条
				}
				MicrolifeApplication.getInstance().setQueryHistory(ParseResult.set(savedBeans));
				Log.i("MicroLife", "hasSaved   = " +MicrolifeApplication.getInstance().getQueryHistory());
			}
		}).start();
    }
    public void getSavedData(){
    	new Thread(new Runnable() {
    	    @Override
            public void run() {
            	String saveStr=MicrolifeApplication.getInstance().getQueryHistory();
            	Log.i("MicroLife", "get saved str  = " + saveStr);
            	if(TextUtils.isEmpty(saveStr)){
            		mHandler.sendEmptyMessage(GET_HISTORY_FAIL);
            	}else{
            		List<BeanSearchCompanyListItem> saveBeans=ParseResult.parse(2, saveStr);
            		Log.i("MicroLife", "save size = " + saveBeans.size());
            		Message message = mHandler.obtainMessage();
            		message.obj = saveBeans;
            		message.what =GET_HISTORY_SUCCED;
            		mHandler.sendMessage(message);
            	}
            }
        }).start();
    }
}
