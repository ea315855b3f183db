/*
 * Sends a verification code to a phone number or email and, once the user enters the correct code,
 * binds that address to the logged-in account, unbinds the stored one, or moves on to a password
 * reset. The "type" extra picks the flow and the "mode" extra picks phone or email; onCreate maps
 * the type to the code kind sent to the server. Network calls run on new threads and report back
 * through mHandler, which posts UI work and starts or stops the resend countdown kept in tUtil.
 * The resend button is disabled while a request or countdown is running, and comes back when the
 * countdown reaches zero, when a request fails, or when a code is verified.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.util.TimerUtil;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonVerifyPasswordV2 extends BaseActivity {

	/**
	 * Message codes for mHandler: OK starts the resend countdown and BIND_FAIl re-enables the
	 * resend button.
	 */
	private static int OK = 1;
	private static int BIND_FAIl = 2;
	private MicrolifeAPIV1 microlifeAPI;
	private MicrolifeApplication microlifeApplication;
	String mobile;
	String type;
	/**
	 * Cleared after a successful bind or unbind, but only when it is not null.
	 */
	Map<String, String> codeMap;
	TimerUtil tUtil;
	private ViewHolder mView;
	String mode; // 绑定方式 手机/邮箱
	/**
	 * Code kind passed to getVerifCode, set once in onCreate: "1" for bound, "2" for forget and
	 * unbound, and null for any other type.
	 */
	String verifCodeType;
	/**
	 * Set only when the intent carries a "from" extra; nothing in this class reads it afterwards.
	 */
	String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		microlifeApplication = (MicrolifeApplication) getApplication();
		microlifeAPI = new MicrolifeAPIV1();
		tUtil = TimerUtil.getInstance();
		mode = getIntent().getStringExtra("mode");
		type = getIntent().getStringExtra("type");
		if (getIntent().getExtras().containsKey("from")) {
			from = getIntent().getExtras().getString("from");
		}
		mView = new ViewHolder(this);
		setContentView(mView.getView());
		mView.setOnClickListener(mClickListener);
		mView.initViewData(type, mode);
		// The unbound flow needs no typed address: it hides the input row, takes the account's
		// stored phone or email and requests a code at once. If mode is neither phone nor email,
		// the address stays empty and an empty string is sent.
		if ("bound".equals(type)) {
			verifCodeType = "1";
		} else if ("forget".equals(type)) {
			verifCodeType = "2";
		} else if ("unbound".equals(type)) {
			verifCodeType = "2";
			mView.goneView(mode);
			String user = "";
			if ("phone".equals(mode)) {
				user = new DB_User(PersonVerifyPasswordV2.this).getAccounterPhone();
			} else if ("email".equals(mode)) {
				user = new DB_User(PersonVerifyPasswordV2.this).getAccounterEmail();
			}
			// Disabling resend first keeps a second request from starting while this one runs;
			// mHandler turns it back on through BIND_FAIl or when the countdown ends.
			mView.setEnabled(false);
			mView.userMobile.setText(user);
			getVerifCode(user, mode, verifCodeType);
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.backTV:
				// The time is zeroed along with the cancel, so the next OK message in mHandler
				// starts a fresh countdown instead of keeping leftover time.
				tUtil.setTime(0);
				tUtil.cancleTimer();
				finish();

				break;
			case R.id.next_button:
				// Verification runs on a worker thread because the API call blocks; every UI
				// change from here on goes through mHandler.post or showToastMessage.
				new Thread() {
					public void run() {
						final String code = mView.verify.getText().toString();

						String result = "";
						if (!TextUtils.isEmpty(code)) {
							// For bound and forget the address is the untrimmed input field;
							// unbound always uses the stored account address, the same one
							// onCreate requested the code for. The kinds "1" and "2" passed below
							// match verifCodeType.
							String user = mView.user.getText().toString();
							if ("unbound".equals(type)) {
								if ("phone".equals(mode)) {
									user = new DB_User(PersonVerifyPasswordV2.this).getAccounterPhone();
								} else if ("email".equals(mode)) {
									user = new DB_User(PersonVerifyPasswordV2.this).getAccounterEmail();
								}
								result = microlifeAPI.verificationcode(user, code, "2");
							} else if ("forget".equals(type)) {
								result = microlifeAPI.verificationcode(user, code, "2");
							} else if ("bound".equals(type)) { // 绑定
								result = microlifeAPI.verificationcode(user, code, "1");
							}

							LogUtil.i("MicroLife", "inputUser = " + user);
							String statu = null;
							// An empty result, whether from the API or from a type other than the
							// three handled ones, makes the JSONObject constructor throw, so statu
							// stays null and the user gets the wrong-code toast below.
							try {
								statu = getResultState(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ("1".equals(statu)) {

								// 验证成功
								tUtil.cancleTimer();
								// A correct code ends the countdown and re-enables resend before
								// the flow-specific step runs.
								tUtil.setTime(0);
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										mView.setEnabled(true);
									}
								});
								// bound and unbound are called from this worker thread and each
								// starts its own thread for the API call. For forget, the verified
								// address goes to PersonResetPassword in the extra that matches
								// mode, with the other extra set to an empty string.
								if ("bound".equals(type)) {
									// 绑定
									if ("phone".equals(mode)) {
										bound(user, null);
									} else if ("email".equals(mode)) {
										bound(null, user);
									}
								} else {

									if ("forget".equals(type)) {
										final String u = user;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												Intent intent = new Intent(PersonVerifyPasswordV2.this,
														PersonResetPassword.class);
												if ("phone".equals(mode)) {
													intent.putExtra("phone", u);
													intent.putExtra("email", "");
												} else if ("email".equals(mode)) {
													intent.putExtra("phone", "");
													intent.putExtra("email", u);
												}
												startActivity(intent);
												finish();
											}

										});

									} else {
										if ("unbound".equals(type)) {
											if ("phone".equals(mode)) {
												unbound(user, null);
											} else if ("email".equals(mode)) {
												unbound(null, user);
											}

										}
									}
								}
							} else {
								// 验证失败
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mView.showToastMessage(mHandler, "请输入正确的验证码");
									}
								});
							}
						} else {
							// 验证码为空
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mView.showToastMessage(mHandler, "请输入验证码");
								}
							});
						}
					}
				}.start();
				break;

			case R.id.reload_password:
				// Resend is allowed only when the countdown is at or below 0; otherwise the user
				// just gets a toast.
				if (tUtil.getTime() <= 0) {
					String user = "";
					if ("unbound".equals(type)) {
						if ("phone".equals(mode)) {
							user = new DB_User(PersonVerifyPasswordV2.this).getAccounterPhone();
						} else if ("email".equals(mode)) {
							user = new DB_User(PersonVerifyPasswordV2.this).getAccounterEmail();
						}
					} else {
						user = mView.user.getText().toString();
					}
					// A phone number is checked trimmed but sent untrimmed, while an email is
					// trimmed for both display and request. Empty input gets a mode-specific
					// prompt, and a mode that is neither phone nor email does nothing.
					if (!TextUtils.isEmpty(user)) {
						if ("phone".equals(mode)) {// 手机
							if (FunctionUtil.isMobileNumber(user.trim())) {// 判断手机格式
								mView.setEnabled(false);
								mView.userMobile.setText(user);
								getVerifCode(user, mode, verifCodeType);

							} else { // 数据不合法
								mView.showToastMessage(mHandler, "请输入正确的手机号");
							}
						} else if ("email".equals(mode)) { // 邮箱
							if (checkEmail(user.trim())) {
								mView.setEnabled(false);
								mView.userMobile.setText(user.trim());
								getVerifCode(user.trim(), mode, verifCodeType);
							} else {
								mView.showToastMessage(mHandler, "请输入正确的邮箱");
							}
						}
					} else {
						if ("phone".equals(mode)) {
							mView.showToastMessage(mHandler, "请输入手机号获取验证码");
						} else if ("email".equals(mode)) {
							mView.showToastMessage(mHandler, "请输入邮箱获取验证码");
						}
					}
				} else {
					mView.showToastMessage(mHandler, "你已获取过验证码，请3分钟后再试！");
				}
				break;
			}
		}
	};

	/**
	 * Receives the ticks from tUtil.startTimer: arg1 is the remaining count, shown in leftTime,
	 * and at 0 or below the resend button is enabled again. Returning false leaves the message
	 * unmarked as handled, per the Handler.Callback contract.
	 */
	Handler.Callback mCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			mView.leftTime.setText(msg.arg1 + "");
			if (msg.arg1 <= 0) {
				mView.setEnabled(true);
			}
			return false;
		}
	};
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so it runs
	 * on the main looper; worker threads use it both for posted Runnables and for OK and
	 * BIND_FAIl. On OK the time is set to 3 only when none is left, so a restart keeps any
	 * remaining time.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == OK) {
				if (tUtil.getTime() <= 0) {
					tUtil.setTime(3);
				}
				tUtil.startTimer(mCallback);
			} else if (msg.what == BIND_FAIl) {
				mView.setEnabled(true);
			}

		};
	};

	/**
	 * The from parameter receives the mode and type receives verifCodeType, hiding the fields of
	 * the same names. Status "1" sends OK to start the countdown. "-8" only shows a toast, leaving
	 * the timer and the disabled button as they are. Every other failure (empty response, missing
	 * status, bad JSON, "-1", "-5", "-10" or any unknown status) shows a toast, zeroes and cancels
	 * the timer and sends BIND_FAIl. Each toast also hides the progress dialog, which covers the
	 * empty-response branch that skips hideProgressDialog.
	 */
	private void getVerifCode(final String user, final String from, final String type) {
		showProgressDialog("正在获取验证码");
		new Thread() {
			@Override
			public void run() {
				String result = microlifeAPI.getVerifCode(user, from, type);
				if (!TextUtils.isEmpty(result)) { // 接口调用是否成功，null为失败
					try {
						// 传过来的值是否成功
						String state = getResultState(result);
						Log.e("-----------state---时间-------", String.valueOf(state));
						if (state != null) {
							if ("1".equals(state)) {
								// 调用获取验证码接口成功
								mView.showToastMessage(mHandler, "您将在3分钟后收到验证码！");
								Message message = mHandler.obtainMessage();
								message.what = OK;
								mHandler.sendMessage(message);
							} else {
								if ("-8".equals(state)) {
									JSONObject jsonRoot = new JSONObject(result);
									String messagemsg = jsonRoot.optString("message");
									mView.showToastMessage(mHandler, "该手机今日短信发送量已达上限！");
								} else if ("-1".equals(state)) {
									mView.showToastMessage(mHandler, "验证码已经发送,请3分钟之后再试！");
									tUtil.cancleTimer();
									tUtil.setTime(0);
									mHandler.sendEmptyMessage(BIND_FAIl);
								} else if ("-5".equals(state)) {// 用户不存在
									// For "-5" the message depends on the code kind: "1" (binding)
									// reports a missing user, and "2" reports that no phone or
									// email is bound.
									if ("1".equals(type)) {
										mView.showToastMessage(mHandler, "用户不存在！");
									} else if ("2".equals(type)) {
										mView.showToastMessage(mHandler, "你未绑定手机号或邮箱，不能重置密码！");
									}
									tUtil.cancleTimer();
									tUtil.setTime(0);
									mHandler.sendEmptyMessage(BIND_FAIl);
								} else if ("-10".equals(state)) {// 已绑定过
									mView.showToastMessage(mHandler, "已绑定过，请重新输入！");
									tUtil.cancleTimer();
									tUtil.setTime(0);
									mHandler.sendEmptyMessage(BIND_FAIl);
								} else {
									mView.showToastMessage(mHandler, "获取验证码失败,请稍后再试！");
									tUtil.cancleTimer();
									tUtil.setTime(0);
									mHandler.sendEmptyMessage(BIND_FAIl);
								}
							}
						} else {
							mView.showToastMessage(mHandler, "获取验证码失败,请稍后再试！");
							tUtil.cancleTimer();
							tUtil.setTime(0);
							mHandler.sendEmptyMessage(BIND_FAIl);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mView.showToastMessage(mHandler, "获取验证码失败,请稍后再试！");
						tUtil.cancleTimer();
						tUtil.setTime(0);
						mHandler.sendEmptyMessage(BIND_FAIl);
					}
					hideProgressDialog();
				} else {
					mView.showToastMessage(mHandler, "获取验证码失败,请稍后再试！");
					tUtil.cancleTimer();
					tUtil.setTime(0);
					mHandler.sendEmptyMessage(BIND_FAIl);
				}
			}
		}.start();

	}

	/**
	 * Inflates person_message_reg_second and keeps its views; the activity reads user, verify,
	 * userMobile and leftTime directly from here.
	 */
	public class ViewHolder {
		LinearLayout ivBack;
		TextView tvTitle2;

		Context context;
		View view;
		TextView backTV;
		TextView titleTV;
		TextView tv_user;
		EditText user;
		EditText verify;
		TextView userMobile;
		TextView leftTime;
		Button btLogin;
		Button btReload;
		LinearLayout llPhone;

		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(R.layout.person_message_reg_second, null);

			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			tv_user = (TextView) view.findViewById(R.id.valite_tv);
			user = (EditText) view.findViewById(R.id.valite_pw_ed);
			verify = (EditText) view.findViewById(R.id.valite_vf_ed);
			userMobile = (TextView) view.findViewById(R.id.show_phone_number);
			leftTime = (TextView) view.findViewById(R.id.left_time);
			btLogin = (Button) view.findViewById(R.id.next_button);
			btReload = (Button) view.findViewById(R.id.reload_password);
			llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);

		}

		public View getView() {
			return view;
		}

		public void setOnClickListener(View.OnClickListener listener) {
			backTV.setOnClickListener(listener);
			btLogin.setOnClickListener(listener);
			btReload.setOnClickListener(listener);
		}

		/**
		 * Used only by the unbound flow: it hides the address input row, because the address comes
		 * from storage, and sets the unbind title.
		 */
		public void goneView(String mode) {
			llPhone.setVisibility(View.GONE);
			if ("phone".equals(mode)) {
				titleTV.setText("手机解绑");
			} else if ("email".equals(mode)) {
				titleTV.setText("邮箱解绑");
			}
		}

		/**
		 * The code field is always numeric. Titles here cover only bound and forget, since unbound
		 * gets its title in goneView, and email mode keeps the layout's own input type. Nothing
		 * changes if either argument is empty.
		 */
		public void initViewData(String type, String mode) {
			verify.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(type)) {
				if ("phone".equals(mode)) {

					if ("bound".equals(type)) {
						titleTV.setText("手机绑定");
					} else if ("forget".equals(type)) {
						titleTV.setText("手机获取");
					}
					tv_user.setText("手机");
					user.setInputType(InputType.TYPE_CLASS_PHONE);
					user.setHint("输入手机号");
				} else if ("email".equals(mode)) {
					if ("bound".equals(type)) {
						titleTV.setText("邮箱绑定");
					} else if ("forget".equals(type)) {
						titleTV.setText("邮箱获取");
					}
					tv_user.setText("邮箱");
					user.setHint("输入邮箱");

				}
			}

		}

		/**
		 * Only the resend button is toggled; the next button stays enabled throughout.
		 */
		public void setEnabled(boolean b) {
			btReload.setEnabled(b);
		}

		/**
		 * The work is posted to the given handler, so this can be called from worker threads, and
		 * each toast also closes any open progress dialog.
		 */
		public void showToastMessage(Handler mHandler, final String msg) {

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					hideProgressDialog();
					showMyToastShort(msg);
				}
			});
		}

	}

	/**
	 * Sends the login casid with one of phone or email, the other being null, then handles the
	 * result on mHandler. On status "1" the address is saved to DB_User by mode, and a Timer
	 * thread sets RESULT_OK and finishes 300 ms later. "-1", "-3", "-4" and "-5" get specific
	 * toasts, while any other non-"1" status shows none. An empty result or bad JSON gives the
	 * generic failure toast.
	 */
	private void bound(String phone, String email) {
		showProgressDialog("正在绑定");
		final String userName = phone;
		final String emails = email;
		new Thread() {
			@Override
			public void run() {
				String loginCasid = new DB_User(PersonVerifyPasswordV2.this).getLoginCasid();
				final String result = microlifeAPI.bound(loginCasid, userName, emails);
				if (!TextUtils.isEmpty(result)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								String state = getResultState(result);
								if (state != null) {
									if ("1".equals(state)) {
										showToast("绑定成功！", Toast.LENGTH_SHORT);
										if (codeMap != null) {
											codeMap.clear();
										}
										if ("phone".equals(mode)) {
											new DB_User(PersonVerifyPasswordV2.this).setAccounterPhone(userName);
										} else if ("email".equals(mode)) {
											new DB_User(PersonVerifyPasswordV2.this).setAccounterEmail(emails);
										}

										Timer timer = new Timer();
										TimerTask task = new TimerTask() {
											@Override
											public void run() {

												setResult(RESULT_OK, new Intent(PersonVerifyPasswordV2.this,
														NPersoncenterAvtivity.class));
												finish();
											}
										};
										timer.schedule(task, 300);
									} else {
										if ("-1".equals(state)) {
											showToast("绑定失败！", Toast.LENGTH_SHORT);
										} else if ("-3".equals(state)) {
											showToast("手机号已绑定过！", Toast.LENGTH_SHORT);
										} else if ("-4".equals(state)) {
											showToast("邮箱已绑定过！", Toast.LENGTH_SHORT);
										} else if ("-5".equals(state)) {
											showToast("用户不存在！", Toast.LENGTH_SHORT);
										}
									}
								} else {
									showToast("绑定失败！", Toast.LENGTH_SHORT);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showToast("绑定失败！", Toast.LENGTH_SHORT);
							}
						}

					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showToast("绑定失败！", Toast.LENGTH_SHORT);
						}

					});

				}
				hideProgressDialog();
			}
		}.start();

	}

	/**
	 * Follows the same pattern as bound. On status "1" the stored phone or email is set to an
	 * empty string and the activity finishes at once with RESULT_OK; every other outcome shows one
	 * generic failure toast.
	 */
	private void unbound(String phone, String email) {
		showProgressDialog("正在解除绑定");
		final String userName = phone;
		final String emails = email;
		new Thread() {
			@Override
			public void run() {
				final String result = microlifeAPI.unbound(userName, emails);
				if (!TextUtils.isEmpty(result)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								String state = getResultState(result);
								if (state != null) {
									if ("1".equals(state)) {
										showToast("解绑成功！", Toast.LENGTH_SHORT);
										if (codeMap != null) {
											codeMap.clear();
										}
										if ("phone".equals(mode)) {
											new DB_User(PersonVerifyPasswordV2.this).setAccounterPhone("");
										} else if ("email".equals(mode)) {
											new DB_User(PersonVerifyPasswordV2.this).setAccounterEmail("");
										}

										setResult(RESULT_OK, new Intent(PersonVerifyPasswordV2.this,
												NPersoncenterAvtivity.class));
										finish();
									} else {
										showToast("解绑失败！", Toast.LENGTH_SHORT);
									}
								} else {
									showToast("解绑失败！", Toast.LENGTH_SHORT);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showToast("解绑失败！", Toast.LENGTH_SHORT);
							}
						}

					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showToast("解绑失败！", Toast.LENGTH_SHORT);
						}

					});
				}
				hideProgressDialog();
			}
		}.start();
	}

	/**
	 * Zeroes and cancels the countdown, finishes this screen and opens PersonBangding.
	 */
	private void goBack() {
		tUtil.cancleTimer();
		tUtil.setTime(0);
		finish();
		Intent intent = new Intent(PersonVerifyPasswordV2.this, PersonBangding.class);
		startActivity(intent);
	}

	/**
	 * Returns "status" as a string, or null when the input is null or status is missing or JSON
	 * null. Text that is not JSON, including "", throws JSONException. For {"status":1} it returns
	 * "1", because getString coerces numbers, so comparing against "1" works whether the server
	 * sends a number or a string.
	 */
	private String getResultState(String con) throws JSONException {
		String state = null;
		if (con != null) {
			JSONObject jsonRoot = new JSONObject(con);
			if (jsonRoot != null && !jsonRoot.isNull("status")) {

				state = jsonRoot.getString("status");
			}
		}
		return state;
	}

	/**
	 * Same parsing as getResultState, but reads the "code" field.
	 */
	private String getResultCode(String con) throws JSONException {
		String state = null;
		if (con != null) {
			JSONObject jsonRoot = new JSONObject(con);
			if (jsonRoot != null && !jsonRoot.isNull("code")) {

				state = jsonRoot.getString("code");
			}
		}
		return state;
	}

	/**
	 * Opens PersonUpdatePassword and finishes; the user argument is not used in the body.
	 */
	private void showChangePassWord(String user) {
		Intent changePassword = new Intent(PersonVerifyPasswordV2.this, PersonUpdatePassword.class);
		startActivity(changePassword);
		finish();
	}

	// 返回键退出并重置计时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, back included, so no key press is marked consumed here. The
		// countdown is zeroed and cancelled just as the back button handler does.
		if (keyCode == event.KEYCODE_BACK) {
			tUtil.setTime(0);
			tUtil.cancleTimer();
			finish();
		}
		return false;
	}

	/**
	 * Confirmation dialog that quotes tUtil.getTime() as the seconds left. Confirming finishes
	 * without touching the timer, and cancelling only closes the dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle("是否确认退出？");
		dialog.setMessage("如果您现在退出，将在" + tUtil.getTime() + "秒内不能再次获取验证码");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				finish();
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();

	}

	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check); // 正则表达式
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * A time of 0 selects LENGTH_LONG and anything else selects LENGTH_SHORT. Callers here pass
	 * Toast.LENGTH_SHORT, whose value is 0, so they take the first branch and get a long, centred
	 * toast.
	 */
	private void showToast(String content, int time) {
		Toast toast = null;
		if (time == 0) {
			toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);

		}
		// 显示位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
