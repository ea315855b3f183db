/*
 * Lets the user view and change push-notification preferences (several category switches, a
 * call-aware switch and a daily hour window) and saves them to the server and to local storage.
 * onCreate hides the movie and travel rows, starts an async server fetch and builds the views; the
 * fetch callback either fills the boolean and hour fields and calls initView, or falls back to
 * initDefaultView. Every checkbox listener and the time dialog compare a snapshot string from
 * getViewdata against the baseline in lasttime to enable the save button. Saving runs the network
 * call on a background thread, then posts back through handler to store the result locally, hide
 * the keyboard and finish.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendViewActivity extends BaseActivity {
	/**
	 * Checkbox views bound in init; each category listener reads all of them to decide whether the
	 * time row is enabled and whether anything changed.
	 */
	CheckBox cbw, cbcoupon, cbhot, cbcompany,cbcallaware, cbmovie,cbtravel,cbwap;
	TextView tvtime;
	Button btnSave;
	Dialog dialog;
	/**
	 * Baseline snapshot from getViewdata, taken after initView or initDefaultView; isChange
	 * compares the current snapshot against it.
	 */
	String lasttime;
	/**
	 * Start and end hour of the push window; ss starts at 0 and ee at 24, which means the whole
	 * day.
	 */
	int ss;
	int ee = 24;
	/**
	 * Category switches start true and are overwritten by the server reply or by parseSendSetData
	 * before initView copies them into the checkboxes.
	 */
	boolean isWeather = true, isCoupon = true, ishot = true, isCompany = true,isMovie=true,istravel=true,iswap=true;
	String spTime = "";
	LinearLayout layout;
	protected MicrolifeAPIV1 api = null;
	private ProgressDialog pDialog = null;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the save thread run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(3); 
		api = new MicrolifeAPIV1();
		setContentView(R.layout.person_set);
		// The request is asynchronous; init below binds the views first, and the reply later
		// re-applies values through initView or initDefaultView.
		getPushSetFormServe();
		checkIfAdaptive();//判断是否屏蔽电影和旅游，屏蔽则设置可见性
		init();
	}
	
	private void checkIfAdaptive(){
		// Forcing these false keeps the hidden movie and travel checkboxes unchecked whenever
		// initView copies the fields into them.
		isMovie=false;
		istravel=false;
		((LinearLayout)findViewById(R.id.layout5)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.layout6)).setVisibility(View.GONE);
		findViewById(R.id.view5).setVisibility(View.GONE);
		findViewById(R.id.view6).setVisibility(View.GONE);
		
	}

	/**
	 * 获取sp 存储的设置数据
	 */
	private void getDataFromSP() {
		String sendset = MicrolifeApplication.getInstance().getSaveString(Config.SENDSET);
		// Goes through the same '#'-separated format that saveToLocalAndHttp writes under
		// Config.SENDSET.
		parseSendSetData(sendset);
	}
	/**
	 * 请求服务器拿去用户的推荐设置
	 */
	private void getPushSetFormServe() {
		showProgressDialog("正在获取数据");
		api.getPushSet(new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel response) {
				showMyToastShort("获取推送设置失败，设置默认不选");
				initDefaultView();
				hideProgressDialog();
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel response, boolean isFromCache) {
				String result = response.getResult();
				LogUtil.i("MicroLife", "getPushSet result = " + result);
				if (TextUtils.isEmpty(result)) {
					showMyToastShort("获取推送设置失败，设置默认不选");
					initDefaultView();
					hideProgressDialog();
				} else {
					try {
						JSONObject setObject = new JSONObject(result);
						// A missing status, or any status other than "1", counts as failure and
						// puts every checkbox in the unchecked state.
						if (setObject.isNull("status")
								|| !"1".equals(setObject.optString("status"))) {
							showMyToastShort("获取推送设置失败，设置默认不选");
							initDefaultView();
							hideProgressDialog();
						} else {
							// Unknown keys are ignored; a category absent from the reply keeps its
							// current field value, which starts as true.
							Iterator<?> keys = setObject.keys();
							while (keys.hasNext()) {
								String tempKey = (String) keys.next();
								if (tempKey.equals("weather")) {
									String wSwitch = setObject.optString(tempKey);
									isWeather = "Y".equals(wSwitch);
								} else if (tempKey.equals("coupon")) {
									String cSwitch = setObject.optString(tempKey);
									isCoupon = "Y".equals(cSwitch);
								} else if (tempKey.equals("surprise")) {
									String sSwitch = setObject.optString(tempKey);
									// The server key "surprise" drives the hot checkbox.
									ishot = "Y".equals(sSwitch);
								} else if (tempKey.equals("company")) {
									String coSwitch = setObject.optString(tempKey);
									isCompany = "Y".equals(coSwitch);
								} else if(tempKey.equals("wap")){
									String wSwitch=setObject.optString(tempKey);
									iswap="Y".equals(wSwitch);
								}else if(tempKey.equals("travel")){
									// Whatever the server sends, travel and movie stay false,
									// matching the rows hidden in checkIfAdaptive.
									setObject.optString(tempKey);
									istravel=false;
								}else if(tempKey.equals("movie")){
									setObject.optString(tempKey);
									isMovie=false;
								} 
								
								else if (tempKey.equals("timePeriod")) {
									String timeLimit = setObject.optString(tempKey);
									// For example "8-22" gives ss=8 and ee=22; a value without a
									// dash, or with more than one dash such as "8-22-1", resets to
									// 0-24.
									if (timeLimit.contains("-")) {
										String[] ts = timeLimit.split("-");
										if (ts.length == 2) {
											ss = Integer.valueOf(ts[0]);
											ee = Integer.valueOf(ts[1]);
										} else {
											ss = 0;
											ee = 24;
										}
									} else {
										ss = 0;
										ee = 24;
									}
								}
							}
							hideProgressDialog();
							initView();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showMyToastShort("获取推送设置失败，设置默认不选");
						initDefaultView();
						hideProgressDialog();
					}
				}
			}
		});
	}
	/**
	 * 根据sp 存储的设置，重新设置设置界面的显示
	 * @param sendset
	 */
	private void parseSendSetData(String sendset) {
		if (!TextUtils.isEmpty(sendset)) {
			// Expects exactly eight fields, e.g. "Y#N#Y#Y#N#N#Y#8:22" gives weather on, coupon
			// off, hot on, company on, movie off, travel off, wap on, ss=8, ee=22; any other count
			// leaves the fields unchanged.
			String[] arr = sendset.split("#");
			if (arr != null && arr.length == 8) {
				isWeather = arr[0].equals("Y");
				isCoupon = arr[1].equals("Y");
				ishot = arr[2].equals("Y");
				isCompany = arr[3].equals("Y");
				isMovie=arr[4].equals("Y");
				istravel=arr[5].equals("Y");
				iswap=arr[6].equals("Y");
				spTime = arr[7];
				// A last field without ':' keeps the current ss and ee.
				if (!TextUtils.isEmpty(spTime) && spTime.contains(":")) {
					String[] arrTime = spTime.split(":");
					ss = Integer.valueOf(arrTime[0]);
					ee = Integer.valueOf(arrTime[1]);
				}
			}
		}
	}

	public void init() {
		cbw = (CheckBox) findViewById(R.id.cbwsy);
		cbcoupon = (CheckBox) findViewById(R.id.cbcoupon);
		cbhot = (CheckBox) findViewById(R.id.cbhot);
		cbcompany = (CheckBox) findViewById(R.id.cbcompany);
		cbmovie = (CheckBox) findViewById(R.id.cbmovieset);
		cbtravel=(CheckBox) findViewById(R.id.cbtravel);
		cbcallaware=(CheckBox) findViewById(R.id.cbcallaware);
		cbwap=(CheckBox) findViewById(R.id.cbwap);
		tvtime = (TextView) findViewById(R.id.tvwtset);
		layout = (LinearLayout) findViewById(R.id.llsettime);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendtimeSetDlg(ss, ee);
			}
		});
		// Each category listener refreshes the time row's enabled state, its label, and the save
		// button; btnSave is referenced here but assigned further down, which is fine because
		// initView, the first caller of setChecked, runs after that assignment.
		cbw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
		});

		cbcoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
		});
		cbhot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
		});

		cbcompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
		});
		// Only the stored value "0" unchecks call-aware; an empty or any other value checks it.
		// This is set before the listener is attached, so no listener fires here.
		String callawareset = MicrolifeApplication.getInstance().getSaveString(Config.CALLAWARESET);
		if(!TextUtils.isEmpty(callawareset)&&callawareset.equals("0")){
			cbcallaware.setChecked(false);
		}else{
			cbcallaware.setChecked(true);
		}
		
		// Unlike the category listeners, this one leaves the time label alone.
		cbcallaware.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				layout.setEnabled(isCbEnable());
				btnSave.setEnabled(isChange());
			}
		});
		cbmovie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
			
		});
		cbtravel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
			
		});
		cbwap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				layout.setEnabled(isCbEnable());
				tvtime.setText(isCbEnable() ? ss + ":00-" + ee + ":00"
						: "未勾选推送");
				btnSave.setEnabled(isChange());
			}
			
		});

		btnSave = (Button) findViewById(R.id.btnSsave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//存本地SharedPreferences
				saveToLocalAndHttp();
			}
		});
		findViewById(R.id.btnSback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing so it does not stay on screen.
				SendViewActivity.hide(SendViewActivity.this);
				finish();
			}
		});
		((LinearLayout)findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendViewActivity.hide(SendViewActivity.this);
				finish();
			}
		});
		initView();
	}
	/**
	 * 保存本地数据，同步服务器
	 */
	protected void saveToLocalAndHttp() {
		String weather = cbw.isChecked() ? "Y" : "N";
		String coupon = cbcoupon.isChecked() ? "Y" : "N";
		String hot = cbhot.isChecked() ? "Y" : "N";
		String company = cbcompany.isChecked() ? "Y" : "N";
		String movie=cbmovie.isChecked()?"Y":"N";
		String travel=cbtravel.isChecked()?"Y":"N";
		String wap=cbwap.isChecked()?"Y":"N";
		// Local form written under Config.SENDSET and read back by parseSendSetData, e.g.
		// "Y#N#Y#Y#N#N#Y#8:22".
		final String setStr = weather + "#" + coupon + "#" + hot + "#"
				+ company + "#"+movie+"#"+travel+"#"+wap+"#" + ss + ":" + ee;
		//http 同步服务器
		showWaitBar();
		new Thread() {
			@Override
			public void run() {
				if (api == null) {
					api = new MicrolifeAPIV1();
				}
				String timePeriod = ss + "-" + ee;
				// An inverted, negative, zero-end or start-at-24 window is sent as the whole day;
				// e.g. ss=22, ee=6 is sent as "0-24", while setStr still records "22:6".
				if (ss >  ee || ss<0 || ee <= 0 ||ss==24) {
					timePeriod = "0-24";
				}
				String retCode = api.doSendSetToServer(weather, coupon,
						hot, company,movie,travel,wap,
						MicrolifeApplication.getInstance().getUnionToken(),
						timePeriod); 
				// UI work must run on the main thread, so the result is handed back through
				// handler.
				handler.post(new Runnable() {

					@Override
					public void run() {
						dismissDialog();
						try {
							// getResultState throws JSONException on a non-JSON reply, which the
							// catch below reports as a failed save.
							String stauts = getResultState(retCode);
							if (!TextUtils.isEmpty(stauts)
									&& stauts.equals("1")) {
								Toast.makeText(SendViewActivity.this, "保存成功", 0)
										.show();
								// Local values are written only after the server reports status
								// "1"; on failure the stored settings stay as they were.
								MicrolifeApplication.getInstance().setSaveString(
										Config.SENDSET, setStr);
								MicrolifeApplication.getInstance().setSaveString(Config.CALLAWARESET, cbcallaware.isChecked()?"1":"0");
							} else {
								Toast.makeText(SendViewActivity.this, "保存失败", 0)
										.show();
							}
						} catch (JSONException e) {
							Toast.makeText(SendViewActivity.this, "保存失败", 0)
									.show();
							e.printStackTrace();
						}
						// The screen closes whether the save succeeded or failed.
						SendViewActivity.hide(SendViewActivity.this);
						finish();
					}
				});
			}
		}.start();
	}

	private void showWaitBar() {
		// The progress dialog is created once and reused on later saves.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setTitle("提示");
			pDialog.setMessage("提交中,请稍候...");
		}
		pDialog.show();
	}

	private void dismissDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
	
	private void initView() {
		// Reads the checkbox before it is updated below; the setChecked calls that follow fire the
		// listeners whenever a state changes, which sets the row's enabled state again through
		// isCbEnable.
		layout.setEnabled(cbw.isChecked());
		cbw.setChecked(isWeather);
		cbcoupon.setChecked(isCoupon);
		cbhot.setChecked(ishot);
		cbcompany.setChecked(isCompany);
		cbmovie.setChecked(isMovie);
		cbtravel.setChecked(istravel);
		cbwap.setChecked(iswap);

		// The label follows the fields, not the checkboxes, and reads the current ss and ee.
		tvtime.setText((isWeather || isCoupon || ishot || isCompany||isMovie||istravel||iswap) ? ss + ":00-" + ee + ":00"
				: "未勾选接受推送");
		// Cleared after the setChecked calls because their listeners may have enabled it against
		// the old baseline.
		btnSave.setEnabled(false);
		lasttime = getViewdata();
	}
	
	/**
	 * 将页面设置为默认不选
	 */
	private void initDefaultView() {
		layout.setEnabled(false);
		cbw.setChecked(false);
		cbcoupon.setChecked(false);
		cbhot.setChecked(false);
		cbcompany.setChecked(false);
		cbmovie.setChecked(false);
		cbtravel.setChecked(false);
		cbwap.setChecked(false);
		// The label is decided by the fields, which keep the values they held before the failure,
		// while every checkbox is forced off.
		tvtime.setText((isWeather || isCoupon || ishot || isCompany||isMovie||istravel||iswap) ? "0:00-24:00"
				: "未勾选接受推送");
		// Left enabled so the user can submit the all-off defaults without changing anything.
		btnSave.setEnabled(true);
		lasttime = getViewdata();
	}
	/**
	 * 获取页面设置汇总，（客户操作之后的）
	 * @return
	 */
	private String getViewdata() {
		// Concatenates the checkbox booleans and the two hours, e.g. all checked with ss=8 and
		// ee=22 gives "truetrue…true822"; only equality with lasttime matters.
		return (cbw.isChecked() + "") + cbcoupon.isChecked()
				+ cbhot.isChecked() + cbcompany.isChecked()+cbmovie.isChecked()+cbwap.isChecked()+cbtravel.isChecked()+cbcallaware.isChecked() + cbhot.isChecked() + ss + ee;
	}

	private boolean isChange() {
		return !(getViewdata().equals(lasttime));
	}

	/**
	 * 和布局xml中cb 是一一对应的，判断只要有一个是选中状态，则不是 未勾选推送
	 * 
	 * @return
	 */
	private boolean isCbEnable() {
		// Includes call-aware, so the time row stays enabled while that box alone is checked.
		return cbw.isChecked() || cbcoupon.isChecked() || cbwap.isChecked()||cbhot.isChecked()
				|| cbcompany.isChecked()|| cbmovie.isChecked()||cbtravel.isChecked()||cbcallaware.isChecked();
	}

	private void SendtimeSetDlg(int s, int e) {
		// The dialog is built only on the first call; the s and e captured here fill the fields
		// again after a rejected or accepted entry on later openings too.
		if (dialog == null) {
			LayoutInflater mInflater = LayoutInflater.from(SendViewActivity.this);
			View timeView = mInflater.inflate(R.layout.sendset, null);
			final Button btnset = (Button) timeView.findViewById(R.id.btnset);
			Button btncancle = (Button) timeView.findViewById(R.id.btncancle);
			final EditText ets = (EditText) timeView.findViewById(R.id.etstart);
			final EditText ete = (EditText) timeView.findViewById(R.id.etend);
			ets.setText(s + "");
			ete.setText(e + "");
			btnset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String start = ets.getText().toString();
					String end = ete.getText().toString();
					if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
						Toast.makeText(SendViewActivity.this, "时间设置不能为空！", 0).show();
					} else {
						// Both hours must lie in 0–24 and end must exceed start; e.g. 8 and 22
						// pass, while 22 and 6 fail because 6-22 is not positive.
						if (Long.parseLong(start) < 0
								|| Long.parseLong(start) > 24
								|| Long.parseLong(end) < 0
								|| Long.parseLong(end) > 24
								|| (Long.parseLong(end) - Long.parseLong(start)) <= 0) {
							ets.setText(s + "");
							ete.setText(e + "");
							Toast.makeText(SendViewActivity.this, "时间格式不正确！", 0).show();
						} else {
							String summary = start + ":00-" + end + ":00";
							tvtime.setText(summary);
							// Updating ss and ee before isChange lets the new window count as a
							// change against lasttime.
							ss = Integer.parseInt(start);
							ee = Integer.parseInt(end);
							btnSave.setEnabled(isChange());
							if (dialog != null) {
								dialog.dismiss();
							}
							ets.setText(s + "");
							ete.setText(e + "");
							SendViewActivity.hide(SendViewActivity.this);
						}
					}
				}
			});
			btncancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
					SendViewActivity.hide(SendViewActivity.this);
				}
			});
			dialog = new AlertDialog.Builder(SendViewActivity.this)
					.setTitle("接受推送时间").setView(timeView).create();
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 是否显示输入法
	 * 
	 * @param context
	 * @param focusView
	 * @return
	 */
	public static boolean isShow(final Context context, final View focusView) {
		Object obj = context.getSystemService(Context.INPUT_METHOD_SERVICE);
		System.out.println(obj);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns whether focusView is the view the input method is currently serving; the loop
		// below does not change that result.
		boolean bool = imm.isActive(focusView);
		final List<InputMethodInfo> mInputMethodProperties = imm
				.getEnabledInputMethodList();
		// 在已启用的输入法中查找默认输入法
		final int N = mInputMethodProperties.size();
		for (int i = 0; i < N; i++) {
			InputMethodInfo imi = mInputMethodProperties.get(i);
			if (imi.getId().equals(
					Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.DEFAULT_INPUT_METHOD))) {
				break;
			}
		}
		return bool;
	}

	/**
	 * 对输入法的显示和隐藏做的操作，此动作执行后如果之前显示则隐藏，如果未显示则显示
	 * 
	 * @param context
	 */
	public static void toggle(Context context) {
		// Shows the keyboard if hidden or hides it if shown, through the cached manager.
		IMM.getInstance(context).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示输入法
	 */
	public static void show(Context context, View focusView) {
		IMM.getInstance(context).showSoftInput(focusView,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏输入法
	 */
	public static void hide(Context context) {
		// peekDecorView returns null if the window has no decor yet, and a view without a window
		// token cannot be the target of a hide request; the context must be an Activity for this
		// cast.
		View v = ((Activity) context).getWindow().peekDecorView();
		if (v != null && v.getWindowToken() != null) {
			IMM.getInstance(context).hideSoftInputFromWindow(
					v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private static class IMM {
		/**
		 * Fetched from the first context passed in and kept in a static field for every later
		 * call.
		 */
		static InputMethodManager imm;

		private static InputMethodManager getInstance(Context context) {
			if (imm == null)
				imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			return imm;
		}
	}

	/**
	 * 拿到返回结果中的状态
	 * 
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	private String getResultState(String content) throws JSONException {
		// A null reply, a missing status, or a JSON null status all give null, which the caller
		// treats as failure.
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null) {
				if (!jsonRoot.isNull("status")) {
					return jsonRoot.getString("status");
				}
			}
		}
		return null;
	}
}
