/*
 * Checks a remote service for a newer app version and, when one exists, asks the user whether to
 * download it. checkForUpdate registers a listener on AppPublishHandler. Its canUpdate and
 * mustUpdate callbacks store the response model in a shared field and post message 0 or 1 to the
 * Handler, which then builds the dialog. Message 0 gives an optional prompt; message 1 gives a
 * mandatory one whose cancel button finishes the activity. Downloads go through DownLoadTask when
 * one exists and through the application's downLoadApk otherwise, a choice the constructor fixes
 * by API level.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garvinex.framework.apppublish.AppPublishHandler;
import com.garvinex.framework.apppublish.CFUResponseModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.Util;

/**
 * 类 别： 软件安装更新。 类描述： 包括软件更新类,下载APK。
 */
public class VersionUpdate {
	/**
	 * Replaced on each checkForUpdate call, so the dialogs, the download fallback and the finish
	 * on cancel all use the context set most recently.
	 */
	private Context context;
	/**
	 * Created on the first check that asks for a dialog and reused after that; each listener
	 * callback dismisses it.
	 */
	private ProgressDialog pd;
	/**
	 * Written by the update callbacks before a message is posted, and read when the handler builds
	 * a dialog and again when the user confirms.
	 */
	private CFUResponseModel tempCFUResponseModel;
	/**
	 * Read in the constructor to decide whether a DownLoadTask is created.
	 */
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Made with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates this object, and the dialogs are built on that thread; any exception while
	 * building one is caught and ignored, and no dialog appears.
	 */
	protected final Handler hand = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					new AlertDialog.Builder(context)
							.setTitle("新版本:"
									+ tempCFUResponseModel.getAppVersion())
							.setMessage(
									""
											+ tempCFUResponseModel
													.getAppVersionComment())
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											String down_url = tempCFUResponseModel
													.getAppLoadUrl();
											// A URL with no "http" in it is taken to mean the
											// server is still updating, and only a toast is shown.
											if (down_url != null
													&& down_url
															.indexOf("http") != -1) {
												// DownLoadTask is used only when it exists and has a
												// download manager; the file name is built from the
												// advertised version, so version 3.2 gives a name
												// ending in "_3.2.apk".
												if (downLoadTask != null
														&& downLoadTask
																.getDownloadManager() != null) {
                                                    downLoadTask.runTask(down_url,
                                                            "wo118114_"
                                                                    + tempCFUResponseModel
                                                                    .getAppVersion()
                                                                    + ".apk",
                                                            "正在下载:114本地搜",
                                                            "114本地搜大世界，精彩多多，赶紧下载使用吧！");
												} else {
													// Fallback path: the application object downloads
													// from the stored response model.
													MicrolifeApplication tempMicrolifeApplication = ((MicrolifeApplication) context
															.getApplicationContext());
													tempMicrolifeApplication
															.downLoadApk(
																	tempCFUResponseModel,
                                                                            "118114");

												}
											} else {
												Toast.makeText(
														context,
														"服务器正在更新，请稍后再试.",
														Toast.LENGTH_LONG)
														.show();
											}

										}
									})
							.setNegativeButton("取消", null).create().show();
					break;
				// Mandatory update: the confirm flow is the same as case 0, but cancel finishes
				// the calling activity and the search key is consumed.
				case 1:
					{
						AlertDialog alertDialog = new AlertDialog.Builder(
								context)
								.setTitle("新版本:"
										+ tempCFUResponseModel.getAppVersion())
								.setMessage(
										""
												+ tempCFUResponseModel
														.getAppVersionComment())
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												String down_url = tempCFUResponseModel
														.getAppLoadUrl();
												if (down_url != null
														&& down_url
																.indexOf("http") != -1) {
													if (downLoadTask != null
															&& downLoadTask
																	.getDownloadManager() != null) {
														downLoadTask
																.runTask(
																		down_url,
                                                                        "wo118114_"
                                                                        + tempCFUResponseModel
                                                                        .getAppVersion()
                                                                        + ".apk",
                                                                        "正在下载:114本地搜",
                                                                        "114本地搜大世界，精彩多多，赶紧下载使用吧！");

													} else {
														MicrolifeApplication tempMicrolifeApplication = ((MicrolifeApplication) context
																.getApplicationContext());
														tempMicrolifeApplication
																.downLoadApk(
																		tempCFUResponseModel,
                                                                                "118114");
													}
												} else {
													Toast.makeText(
															context,
															"服务器正在更新，请稍后再试.",
															Toast.LENGTH_LONG)
															.show();
												}

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// The context must be an Activity here; any other
												// Context makes this cast throw ClassCastException.
												Activity activity = (Activity) context;
												if (activity != null) {
													activity.finish();
												}

											}
										}).create();
						alertDialog
								.setOnKeyListener(new DialogInterface.OnKeyListener() {

									@Override
									public boolean onKey(
											DialogInterface dialoginterface,
											int i, KeyEvent keyevent) {
										// Returning true consumes KEYCODE_SEARCH; every other key,
										// back included, keeps its default handling, so back still
										// cancels the dialog without finishing the activity.
										if (i == KeyEvent.KEYCODE_SEARCH) {
											return true;
										}
										return false;
									}
								});
						alertDialog.show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	public DownLoadTask downLoadTask;

	/**
	 * Below API 13 no DownLoadTask is made, so every download takes the application fallback path.
	 */
	public VersionUpdate(Context context) {
		this.context = context;
		if (currentapiVersion < 13) {
			downLoadTask = null;
		} else {
			downLoadTask = new DownLoadTask(context);
		}
	}

	public void downLoadAPK(String down_url, String appName, String title,
			String des) {
		// With no DownLoadTask, the URL is wrapped in a new response model and handed to the
		// application's downloader, with appName in the place where the dialogs pass a fixed tag.
		if (downLoadTask != null) {
			downLoadTask.runTask(down_url, appName, title, des);
		} else {
			MicrolifeApplication tempMicrolifeApplication = ((MicrolifeApplication) context
					.getApplicationContext());
			CFUResponseModel cFUResponseModel = new CFUResponseModel();
			cFUResponseModel.setAppLoadUrl(down_url);
			cFUResponseModel.setResultFailCause("下载失败");
			tempMicrolifeApplication.downLoadApk(cFUResponseModel, appName);
		}
	}

	/**
	 * 检查是否有新版本
	 * 
	 * @param context
	 * @param ishowDialog
	 *            true-显示等待dialog
	 * @param isToastMessage
	 *            true-提示检测结果
	 */
	public void checkForUpdate(final Context context,
			final boolean ishowDialog, final boolean isToastMessage) {
		// Overwrites the context given to the constructor, so later dialogs and toasts attach to
		// this one.
		this.context = context;
		// 正在获取数据
		if (ishowDialog) {
			try {
				if (pd == null) {
					pd = new ProgressDialog(context);
				}
				pd.setMessage("正在检测是否有新的版本...");
				pd.setCancelable(false);
				pd.show();
			} catch (Exception e) {
			}
		}

		AppPublishHandler app = new AppPublishHandler();
		app.setOnUpdateListener(new AppPublishHandler.OnUpdateListener() {

			@Override
			public void httpFail(String cause) {
				// Each callback dismisses the progress dialog first; pd stays null when no dialog
				// was ever requested, and the null check covers that case.
				if (pd != null) {
					pd.dismiss();
				}

				if (isToastMessage) {
					// A null or blank cause falls back to a generic "network unavailable" message.
					if (null != cause && !"".equals(cause.trim())) {
						Toast.makeText(context, "" + cause.trim(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "当前网络不通",
								Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void noUpdate() {
				if (pd != null) {
					pd.dismiss();
				}
				if (isToastMessage) {
					Toast.makeText(context, "该版本已是最新版本",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void mustUpdate(CFUResponseModel model) {
				if (pd != null) {
					pd.dismiss();
				}
				// The model is stored before the message is sent, because the handler reads this
				// field when it runs.
				tempCFUResponseModel = model;
				hand.sendEmptyMessage(1);
			}

			@Override
			public void canUpdate(CFUResponseModel model) {
				if (pd != null) {
					pd.dismiss();
				}
				tempCFUResponseModel = model;
				hand.sendEmptyMessage(0);
			}
		});
		
		// The version sent to the server is the version_name string resource.
		String version = context.getResources().getString(R.string.version_name);
		switch (0) 
		{
			case 1:
				app.checkForUpdate(context, Config.APP_TEST_TAG, version, "raiyi",null,null);
				break;
			case 2:
				app.checkForUpdate(context, Config.APP_TEST_TAG, version, "raiyi",null,null);
				break;
			// With the constant 0, only this branch runs; it passes the release tag, the version
			// name and the origin returned by Util.getAppOrigin.
			default:
				app.checkForUpdate(context, Config.APP_TAG, version, ""+ Util.getAppOrigin(context),
						null, null);	
				break;
		}
	}

	protected boolean isResultPackage() {
		return false;
	}
	/**
	 * API 13以下返回null
	 * @return
	 */
	public DownLoadTask getDownLoadTask()
	{
		return downLoadTask;
	}
}
