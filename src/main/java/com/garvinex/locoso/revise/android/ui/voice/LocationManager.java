/*
 * Wraps the AMap location proxy and, when ShowDialog is set, a progress dialog that stays up while
 * location is requested. enableMyLocation shows the dialog and registers the listener.
 * disableMyLocation removes that listener, destroys the proxy, sets it to null and dismisses the
 * dialog, so a later enable gets a fresh proxy through the null check.
 */
package com.garvinex.locoso.revise.android.ui.voice;

import android.app.ProgressDialog;
import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationManager {
	private LocationManagerProxy locationManager = null;
	private ProgressDialog dialog =null;
	private Context Mcontext;
	private String prompt = "";
	private Boolean ShowDialog = true;
	/*
	 * String prompt 提示字符串
	 * Boolean Show是否需要dialog提示
	 * */
	public LocationManager(Context context,String prompt,Boolean Show) {
		ShowDialog = Show;
		this.prompt = prompt;
		dialog = new ProgressDialog(context);
		Mcontext = context;
		locationManager = LocationManagerProxy.getInstance(this.Mcontext);
	}
	/**
	 * 等待对话框是否正在显示
	 * @return
	 */
	public boolean getShowDialog(){
		return  dialog.isShowing();
	}
	/*
	 * 开启定位
	 *  */
	public boolean enableMyLocation(AMapLocationListener list) {
		if(ShowDialog){
			this.showWaitBar(dialog, prompt);
		}
		boolean Boo = true;
		if (this.locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(Mcontext);
		}
		try {
			// Asks the "lbs" provider for updates with a 5000 ms minimum interval and a minimum
			// distance of 10. If this throws, the method returns false, but a dialog already shown
			// stays up.
			locationManager.requestLocationUpdates(
					"lbs", 5 * 1000, 10, list);
		} catch (Exception e) {
			Boo = false;
		}
		return Boo;
	}
	/*
	 * 关闭定位
	 *  */
	public void disableMyLocation(AMapLocationListener list) {
		if (locationManager != null) {
			// 删除定位更新
			locationManager.removeUpdates(list);
			// 销毁locationManager
			locationManager.destory();
		}
		locationManager = null;
		if (ShowDialog) {
			dialog.dismiss();
		}
	}

	/*
	 * 底部进度条
	 * ProgressDialog mypDialog 进度条
	 * String data  显示的数据信息
	 *  */
	public void showWaitBar(ProgressDialog mypDialog, String data) {
		mypDialog.setTitle("提示");
		mypDialog.setMessage(data);
		mypDialog.show();
	}
	
	public void setDialogShow(Boolean show){
		this.ShowDialog =show;
	}
}
