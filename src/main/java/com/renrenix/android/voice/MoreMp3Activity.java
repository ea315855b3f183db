/*
 * Shows the sub-spots of the current scenic area and gates their paid audio guides behind a login
 * and payment check done over HTTP. Each onStart runs the check on a worker thread; its result
 * arrives in the Handler, which loads the spot list on first use or only refreshes the adapter's
 * pay flag after that. Tapping a paid spot while unpaid starts a second check whose Handler codes
 * lead to a binding screen, a phone-number confirm dialog, or a list refresh. The confirm dialog
 * places an order, and success opens an SMS composer followed by a pay-end dialog that can
 * re-check the status. Worker threads write payStatus, spotList, orderReturnNum, startTime and
 * endTime before posting a message, and the UI thread reads them in the Handler.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.MyLineAdapter;
import com.renrenix.android.domain.PointL;
import com.renrenix.android.domain.orderReturnNum;
import com.renrenix.android.exception.NetErrorException;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MoreMp3Activity extends Activity {
	private Handler handler;
	protected Dialog tps;
	protected MyLineAdapter dapter;
	private List<PointL> spotList;
	private ListView spotListView;
	private PointL currentSp;
	private TextView tips;
	
	private Dialog buyVoiceDialog;
	/**
	 * Holds one of the PAY_STATUS_* values; it starts at 0 (PAY_STATUS_UNLOGIN) until the first
	 * CheckPayStatus finishes, so taps before then open the login-only buy dialog.
	 */
	private int payStatus;
	public static final int PAY_STATUS_UNLOGIN = 0;
	public static final int PAY_STATUS_UNPAY = 1;
	public static final int PAY_STATUS_PAY = 2;
	public static final int PAY_STATUS_ERROR = 3;
	/**
	 * Codes 20, 22 and 23 answer a purchase-triggered check, and 0x11..0x13 (17..19) answer the
	 * onStart check; both sets stay clear of the list and order codes -1, 0, 14, 15 and 16 used in
	 * the Handler.
	 */
	protected static final int HANDLER_PAY_STATUS_PAY2 = 23;
	private static final int HANDLER_PAY_STATUS_UNLOGIN = 0x11;
	protected static final int HANDLER_PAY_STATUS_UNLOGIN2 = 20;
	private static final int HANDLER_PAY_STATUS_UNPAY = 0x12;
	protected static final int HANDLER_PAY_STATUS_UNPAY2 = 22;
	private static final int HANDLER_PAY_STATUS_PAY = 0x13;
	private ProgressDialog loadDialog;
	private String vTime;
	private String vPrice;
	private String UnicomPhone;
	private orderReturnNum orderReturnNum;
	static final String smstext = "KTDY";
	private Dialog payConfirmDialog;
	private Dialog payEndDialog;
	private Dialog payFailDialog;
	private Dialog paySuccessDialog;
	private String endTime;
	private String startTime;
	private Dialog payChooseDialog;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spots);
		spotListView = (ListView) this.findViewById(R.id.spot_lv);
		tips = (TextView) this.findViewById(R.id.tips);
		getHandler();
		// 设置listview每一项点击之后的操作
		AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Free spots always open with paystatus false, whatever payStatus holds;
				// PAY_STATUS_ERROR falls to default and does nothing, since that status already
				// finishes the activity.
				currentSp = spotList.get(position);
				if ("true".equalsIgnoreCase(currentSp.getIsFree())) {
					Intent intent = new Intent(MoreMp3Activity.this,
							VoiceActivity2.class);
					intent.putExtra("paystatus", false);
					intent.putExtra("isfree", currentSp.getIsFree());
					// The chosen spot reaches VoiceActivity2 through static Config fields rather
					// than extras, so they must be set before startActivity.
					Config.SPOTIMAGEURL = currentSp.getImageUrl();
					Config.SPOTID = currentSp.getSpId();
					Config.SPOTNAME = currentSp.getSpName();
					startActivity(intent);
				} else {
					switch (payStatus) {
					case PAY_STATUS_UNLOGIN:
						getBuyVoiceDialog(false);
						break;
					case PAY_STATUS_UNPAY:
						getBuyVoiceDialog(true);
						break;
					case PAY_STATUS_PAY:
						Intent intent = new Intent(MoreMp3Activity.this,
								VoiceActivity2.class);
						intent.putExtra("paystatus", true);
						intent.putExtra("isfree", currentSp.getIsFree());
						Config.SPOTIMAGEURL = currentSp.getImageUrl();
						Config.SPOTID = currentSp.getSpId();
						Config.SPOTNAME = currentSp.getSpName();
						startActivity(intent);
						break;

					default:
						break;
					}
				}
			}
		};
		spotListView.setOnItemClickListener(click);

		Button back = (Button) findViewById(R.id.leftbtn);

		View.OnClickListener CloseBtnClicked = new android.view.View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		};
		back.setOnClickListener(CloseBtnClicked);
		// vTime and vPrice are only read later, when the buy and success dialogs build their HTML
		// text.
		getIntentData();
	}


	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			vTime = intent.getStringExtra("vTime");
			vPrice = intent.getStringExtra("vPrice");
		}
	}

	/**
	 * Loads the spots of Config.SCENICID on a worker thread; spotList is assigned before the
	 * message is sent, so case 16 sees it. Outcomes are 0 for null or empty, 16 for a non-empty
	 * list and -1 for no network, IOException or NetErrorException.
	 */
	private void getMoreData() {
		new Thread(new Runnable() {
			@Override public void run() {
				try {
					boolean hasNetConnection = GetNetworkInfo
							.getNetwork(MoreMp3Activity.this);
					if (hasNetConnection) {
						spotList = ParseGetRequest.getLBSXMLL(
								hasNetConnection, Config.SCENICID, "0");
						if (spotList == null || spotList.size() <= 0) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(16);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} catch (NetErrorException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private void getHandler() {
		handler = new Handler() {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Reached both by list-loading failures and by PAY_STATUS_ERROR, and it closes the
				// activity. Toast durations 0 and 1 here and below are the short and long lengths.
				case -1:
					tips.setVisibility(View.GONE);
					Toast.makeText(MoreMp3Activity.this, R.string.neterror, 0)
							.show();
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					finish();
					break;
				case 0:
					tips.setVisibility(View.VISIBLE);
					tps = MyAlertDialog
							.getOkDialog(
									MoreMp3Activity.this,
									"对不起，该景区还没有分景点信息哦~",
									new android.view.View.OnClickListener() {
										@Override public void onClick(View v) {
											tps.dismiss();
										}
									});
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					break;
				case 15:
					Toast.makeText(MoreMp3Activity.this, R.string.neterror, 1)
							.show();
					break;
				case 14:
					// The server's return number is parsed as an int: 1 saves the entered phone,
					// closes the confirm dialog and opens the SMS composer; -1 to -4 each only
					// show a toast, and the dialog stays open for another try.
					String orderNum = orderReturnNum.getReturnNum();
					Log.e("orderNum", orderNum + "");
					switch (Integer.parseInt(orderNum)) {

					case 1:
						Toast.makeText(MoreMp3Activity.this, "您以下单成功,请发短信进行支付",
								0).show();
						Config.PREFERENCESLOGIN.save("UnicomPhone", UnicomPhone);
						payConfirmDialog.dismiss();
						sendMessages();
						break;
					case -4:
						Toast.makeText(MoreMp3Activity.this, "下单失败，请稍后重试",
								0).show();
						break;
					case -3:
						Toast.makeText(MoreMp3Activity.this, "用户手机号码不是电信号码",
								0).show();
						break;
					case -2:
						Toast.makeText(MoreMp3Activity.this, "用户的手机号码不能为空",
								0).show();
						break;
					case -1:
						Toast.makeText(MoreMp3Activity.this, "用户未登录",
								0).show();
						break;

					default:
						break;
					}
					break;
				case 16:
					tips.setVisibility(View.GONE);
					setListViewData();
					break;
				// The onStart check fetches the spots only while no adapter exists, so coming back
				// to the activity refreshes the pay flag without reloading the list.
				case HANDLER_PAY_STATUS_UNPAY:
				case HANDLER_PAY_STATUS_PAY:
				case HANDLER_PAY_STATUS_UNLOGIN:
					if (dapter == null) {
						getMoreData();
					} else {
						setListViewData();
					}
					break;
				// The purchase-triggered check reports paid as a list refresh, unpaid as the phone
				// confirm dialog and logged-out as the binding screen.
				case HANDLER_PAY_STATUS_PAY2:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					tips.setVisibility(View.GONE);
					setListViewData();
					break;
				case HANDLER_PAY_STATUS_UNPAY2:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					getConfirmDialog();
					break;
				case HANDLER_PAY_STATUS_UNLOGIN2:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					startActivity(new Intent(MoreMp3Activity.this,
							PersonBangding.class));
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Maps payStatus to the adapter's boolean: only PAY_STATUS_PAY gives true, and ERROR keeps
	 * false. The adapter is built once from spotList; later calls only update its flag and notify
	 * it.
	 */
	private void setListViewData() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		boolean paystatus = false;
		switch (payStatus) {
		case PAY_STATUS_UNLOGIN:
			paystatus = false;
			break;
		case PAY_STATUS_UNPAY:
			paystatus = false;
			break;
		case PAY_STATUS_PAY:
			paystatus = true;
			break;
		default:
			break;
		}
		if (dapter == null) {
			dapter = new MyLineAdapter(MoreMp3Activity.this, spotList,
					paystatus,spotListView);
			spotListView.setAdapter(dapter);
		} else {
			dapter.setPaystatus(paystatus);
			dapter.notifyDataSetChanged();
		}
	}

	/**
	 * The pay-end dialog is built before the composer starts, so it is waiting when the user
	 * returns from sending the SMS.
	 */
	public void sendMessages() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);// android.intent.action.SENDTO
		intent.setData(Uri.parse("smsto:" + "12345678900"));// 这是你需要发送的电话号码
		intent.putExtra("sms_body", smstext);
		getPayEndDialog();
		startActivity(intent);
	}


	/**
	 * Assigns loadDialog, which the Handler cases dismiss; without a network it only shows a
	 * toast, sends no message, and so the spot list is not loaded on this start.
	 */
	private void doNetHandlePayStatus() {
		loadDialog = MyProgressDialog.GetDialog(MoreMp3Activity.this);
		boolean hasNetConnection = GetNetworkInfo
				.getNetwork(MoreMp3Activity.this);
		if (hasNetConnection) {
			new Thread() {
				@Override public void run() {
					handlePayStatus();
				}
			}.start();

		} else {
			Toast.makeText(MoreMp3Activity.this, R.string.neterror, 0).show();
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		}
	}
	/**
	 * Same as doNetHandlePayStatus but reports through handlePayStatus2, whose codes drive the
	 * purchase path instead of the list.
	 */
	private void doNetHandlePayStatus2() {
		loadDialog = MyProgressDialog.GetDialog(MoreMp3Activity.this);
		boolean hasNetConnection = GetNetworkInfo
				.getNetwork(MoreMp3Activity.this);
		if (hasNetConnection) {
			new Thread() {
				@Override public void run() {
					handlePayStatus2();
				}
			}.start();

		} else {
			Toast.makeText(MoreMp3Activity.this, R.string.neterror, 0).show();
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * Blocking HTTP GET, so it must not run where blocking is unwanted. A null or "fail" login
	 * flag returns UNLOGIN with no request. A non-200 reply stays UNPAY, and result "1" gives PAY.
	 * Any exception, including a missing startTime or endTime key, gives ERROR, even when result
	 * is "1", because both keys are read before result is checked.
	 */
	private int CheckPayStatus() {
		String path;
		int ret = PAY_STATUS_UNPAY;
		String loginFlag = Config.PREFERENCESLOGIN.read("dengluflag");
		if (null == loginFlag || "fail".equals(loginFlag)) {
			return PAY_STATUS_UNLOGIN;
		} else {
			// A missing user id is sent as "0" instead of leaving the query value empty.
			String userId = Config.PREFERENCESLOGIN.read("userid") == null ? "0"
					: Config.PREFERENCESLOGIN.read("userid");
			
			path = "http://voice-guide.example/ClientByPhone/ScenicVoiceOrder/CheckBuy1.aspx?uid="
					+ userId;
			
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet httpget = new HttpGet(path);
				// 设置连接超时和 Socket 超时
				httpclient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
				httpclient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 8000);
				HttpResponse response = httpclient.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					String s = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(s);
					String res = jsonObject.getString("result");
					// These side effects feed the validity period shown by getPaySuccessDialog.
					endTime = jsonObject.getString("endTime");
					startTime = jsonObject.getString("startTime");
					if ("1".equals(res)) {
						ret = PAY_STATUS_PAY;
					}
				}
			} catch (Exception e) {
				ret = PAY_STATUS_ERROR;
				e.printStackTrace();
			}
			return ret;
		}
	}

	/**
	 * Runs on the worker thread; payStatus is stored before the message, so the Handler and
	 * setListViewData read the new value.
	 */
	private void handlePayStatus() {
		payStatus = CheckPayStatus();
		switch (payStatus) {
		case PAY_STATUS_ERROR:
			handler.sendEmptyMessage(-1);
			break;
		case PAY_STATUS_PAY:
			handler.sendEmptyMessage(HANDLER_PAY_STATUS_PAY);
			break;
		case PAY_STATUS_UNLOGIN:
			handler.sendEmptyMessage(HANDLER_PAY_STATUS_UNLOGIN);
			break;
		case PAY_STATUS_UNPAY:
			handler.sendEmptyMessage(HANDLER_PAY_STATUS_UNPAY);
			break;
		default:
			break;
		}
	}
	
	private void handlePayStatus2() {
		payStatus = CheckPayStatus();
		switch (payStatus) {
		case PAY_STATUS_ERROR:
			handler.sendEmptyMessage(-1);
			break;
		case PAY_STATUS_PAY:
			handler.sendEmptyMessage(HANDLER_PAY_STATUS_PAY2);
			break;
		case PAY_STATUS_UNLOGIN:
			handler.sendEmptyMessage(HANDLER_PAY_STATUS_UNLOGIN2);
			break;
		case PAY_STATUS_UNPAY:
			handler.sendEmptyMessage(HANDLER_PAY_STATUS_UNPAY2);
			break;
		default:
			break;
		}
	}

	/**
	 * A logged-in user gets a fresh pay check rather than being assumed unpaid, since they may
	 * have paid elsewhere since onStart; a logged-out user is sent to the binding screen. The info
	 * text is HTML, with vTime shown in red.
	 */
	private void getBuyVoiceDialog(final boolean isLogin) {
		buyVoiceDialog = MyAlertDialog.getBuyVoiceDialog(MoreMp3Activity.this,
				null, new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						if (isLogin) {
							doNetHandlePayStatus2();
						} else {
							startActivity(new Intent(MoreMp3Activity.this,
									PersonBangding.class));
						}
						buyVoiceDialog.dismiss();
					}
				}, new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						buyVoiceDialog.dismiss();
					}
				});
		TextView buyinfoTv = (TextView) buyVoiceDialog.findViewById(R.id.info);
		String t = "\t发短信，每月" + vPrice + "元，"
				+ "享受全国2000个景点的全程语音导游服务，超长收听<font color='red'>"+vTime+"</font>天，赶快行动吧！</p>";
		buyinfoTv.setText(Html.fromHtml(t));
	}

	/**
	 * The confirm button rejects an empty number or one StrUtil.checkString refuses, then posts
	 * the order on a worker thread; Gson fills orderReturnNum before message 14, and any Throwable
	 * sends 15 instead.
	 */
	protected void getConfirmDialog() {
		payConfirmDialog = MyAlertDialog.getPayDialog(
				MoreMp3Activity.this, null,
				new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						EditText modity_edittext = (EditText) payConfirmDialog
								.findViewById(R.id.et_modify);
						UnicomPhone = modity_edittext.getText().toString();
						if ("".equals(UnicomPhone)) {
							Toast.makeText(MoreMp3Activity.this, "手机号码不能为空", 1)
									.show();
						} else if (!StrUtil.checkString(UnicomPhone)) {
							Toast.makeText(MoreMp3Activity.this,
									"本机号码不是电信号,短信支付目前只支持电信号，请重新输入手机号", 1)
									.show();
						} else {
							boolean hasNetConnection = GetNetworkInfo
									.getNetwork(MoreMp3Activity.this);
							if (hasNetConnection) {
								new Thread(new Runnable() {
									@Override public void run() {
										try {
											// The query carries the user id (defaulting to "0"),
											// the entered phone and ClientTypeId=1.
											String path = "http://voice-guide.example/ClientByPhone/ScenicVoiceOrder/MakeOrderByClient2.aspx?"
													+ "&"
													+ "UserId="
													+ (Config.PREFERENCESLOGIN
															.read("userid") == null ? "0"
															: Config.PREFERENCESLOGIN
																	.read("userid"))
													+ "&" + "Phone="
													+ UnicomPhone
													+ "&"
													+ "ClientTypeId=1";
											System.out.println("dingdan="+path);
											String OrderResultStr = ParseGetRequest
													.getVoiceOrderResult(path);
											Gson gson = new Gson();
											Type type = new TypeToken<orderReturnNum>() {
											}.getType();
											orderReturnNum = gson.fromJson(
													OrderResultStr, type);
											handler.sendEmptyMessage(14);
										} catch (Throwable e) {
											handler.sendEmptyMessage(15);
										}
									}
								}).start();
							} else {
								Toast.makeText(MoreMp3Activity.this,
										R.string.neterror, 1).show();
							}
						}
					}

				}, new android.view.View.OnClickListener() {

					@Override public void onClick(View v) {
						payConfirmDialog.dismiss();

					}
				});

		// Pre-fills the phone field from the stored account phone when one exists; the user can
		// still edit it before confirming.
		EditText modity_edittext = (EditText) payConfirmDialog
				.findViewById(R.id.et_modify);
		MicrolifeApplication.getInstance();
		DB_User user = new DB_User(MoreMp3Activity.this);
		String accountPhone = user.getAccounterPhone();
		if (accountPhone != null && !"".equals(accountPhone)) {
			modity_edittext.setText(accountPhone);
		}

	}



	/**
	 * Three buttons: the first refreshes the list via 16 whenever spotList is non-null; the second
	 * re-checks and shows the success or fail dialog; the third re-checks and either reports it
	 * already paid or sends the SMS again.
	 */
	private void getPayEndDialog() {
		payEndDialog = MyAlertDialog.getPayEndDialog(MoreMp3Activity.this,
				new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						payEndDialog.dismiss();
						if (spotList != null && spotList.size() >= 0) {
							handler.sendEmptyMessage(16);
						}
					}
				}, new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						payEndDialog.dismiss();
						payStatus = CheckPayStatus();
						if (payStatus == PAY_STATUS_PAY) {
							getPaySuccessDialog();
						} else {
							getPayFailDialog();
						}
					}
				}, new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						payEndDialog.dismiss();
						payStatus = CheckPayStatus();
						if (payStatus == PAY_STATUS_PAY) {
							Toast.makeText(MoreMp3Activity.this, "已经购买,无需重发",
									1).show();
							getPaySuccessDialog();
						} else {
							sendMessages();
						}
					}
				});
	}

	/**
	 * Both buttons only dismiss the dialog, leaving payStatus as the last check set it.
	 */
	private void getPayFailDialog() {
		payFailDialog = MyAlertDialog.getPayFailDialog(MoreMp3Activity.this,
				new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						payFailDialog.dismiss();
					}
				}, new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						payFailDialog.dismiss();
					}
				});
	}

	/**
	 * The first button refreshes the list; the second stops any shared player, clears
	 * Config.isPause and opens StaticMapActivity. The text shows startTime and endTime from the
	 * most recent CheckPayStatus.
	 */
	private void getPaySuccessDialog() {
		paySuccessDialog = MyAlertDialog.getPaySuccessDialog(
				MoreMp3Activity.this,
				new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						paySuccessDialog.dismiss();
						if (spotList != null && spotList.size() >= 0) {
							handler.sendEmptyMessage(16);
						}
					}
				}, new android.view.View.OnClickListener() {
					@Override public void onClick(View v) {
						paySuccessDialog.dismiss();
                        if(Config.player != null){
                        	Config.player.release();
                        }
                        Config.isPause =false;
                        
						Intent intent = new Intent(MoreMp3Activity.this,
								StaticMapActivity.class);
						startActivity(intent);
					}
				});
		TextView successinfo = (TextView) paySuccessDialog
				.findViewById(R.id.successinfo);
		String t = "\t特惠享受全国31省所有景区语音导游超长收听<font color='red'>"+vTime+"天</font></p>\n"
				+ "\t<font color='green'>收听有效期:"+startTime+"——"+endTime+"</font></p>";
		successinfo.setText(Html.fromHtml(t));
	}


	/**
	 * Pay status is rechecked each time the activity becomes visible, for example after the SMS
	 * composer or binding screen; this is also what triggers the first list load.
	 */
	@Override protected void onStart() {
		super.onStart();
		doNetHandlePayStatus();
	}

	/**
	 * Opens StaticMapActivity; the View argument is not read.
	 */
	public void map(View view) {
		Intent intent = new Intent(this, StaticMapActivity.class);
		startActivity(intent);
	}
}
