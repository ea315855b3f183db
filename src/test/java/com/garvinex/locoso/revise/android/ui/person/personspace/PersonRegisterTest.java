/*
 * Checks registration on PersonRegister, with a new ServerRule per test. For a phone number, the
 * code row is shown, a code is requested and the code from sentCode completes registration. The
 * new account then logs in again with the same casid. A second test walks through the refusals for
 * a wrong code, a mismatched repeat, a taken name and a taken phone. A third test opens the
 * agreement, then registers a plain name, which needs no code.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newPhone;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.sentCode;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** Registering, with a phone number and the code the stand-in server sends, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class PersonRegisterTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Each call builds a new register page, with all fields empty.
	 */
	private Activity open() {
		return Robolectric.buildActivity(PersonRegister.class, new Intent()).setup().get();
	}

	/** Types a phone number and asks for its code, as the user does. */
	private void askForCode(Activity register, String phone) throws Exception {
		type(register, R.id.name_editText, phone);
		// Typing a phone number makes the code row visible; a plain name keeps it hidden, as the
		// last test checks.
		assertEquals(View.VISIBLE, register.findViewById(R.id.ll_vericode).getVisibility());
		tap(register, R.id.bt_get_vericode);
		waitForToast("你将在3分钟之内收到验证码");
	}

	@Test
	public void aPhoneRegisteredWithItsCodeCanLogIn() throws Exception {
		String phone = newPhone();
		Activity register = open();
		askForCode(register, phone);
		// "3" picks the code sent for registering, as opposed to binding or resetting.
		type(register, R.id.et_vericode, sentCode(phone, "3"));
		type(register, R.id.pass_editText, "pass123");
		type(register, R.id.confirm_pass_editText, "pass123");
		tap(register, R.id.register_button);
		waitForToast("注册成功");
		assertEquals(NPersoncenterAvtivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		String casId = user.getLoginCasid();
		assertEquals(phone, user.getAccounterPhone());

		user.setIsLogin(false);
		logIn(phone, "pass123");
		// The same casid after logging in by phone shows that registration and login reach one
		// account.
		assertEquals(casId, user.getLoginCasid());
		assertTrue(user.isLogin());
	}

	@Test
	public void aWrongCodeATakenNameOrPhoneAndAMismatchedRepeatAreRefused() throws Exception {
		Activity register = open();
		askForCode(register, newPhone());
		String wrong = "12345";
		type(register, R.id.et_vericode, wrong);
		type(register, R.id.pass_editText, "pass123");
		type(register, R.id.confirm_pass_editText, "pass123");
		tap(register, R.id.register_button);
		waitForToast("请输入正确的验证码");

		// The code field still holds the wrong code, yet the mismatch message is shown, so the
		// repeat check comes before the code check.
		type(register, R.id.confirm_pass_editText, "pass124");
		tap(register, R.id.register_button);
		waitForToast("两次输入密码不一致！");

		// A name instead of a phone needs no code, so the stale code field no longer matters and
		// the taken name is reported.
		type(register, R.id.name_editText, "zhangsan");
		type(register, R.id.confirm_pass_editText, "pass123");
		tap(register, R.id.register_button);
		waitForToast("用户已存在！");

		type(register, R.id.name_editText, "13800000001");
		// A phone that is already registered is refused when the code is requested, before any
		// registration is tried.
		tap(register, R.id.bt_get_vericode);
		waitForToast("该用户已被注册！");
		assertFalse(new DB_User(RuntimeEnvironment.getApplication()).isLogin());
	}

	@Test
	public void aUserNameNeedsNoCodeOnlyTheAgreement() throws Exception {
		String name = newName("reg");
		Activity register = open();
		tap(register, R.id.register_agreement);
		Intent agreement = shadowOf(register).getNextStartedActivity();
		TextView treaty = (TextView) Robolectric.buildActivity(PersonRegisterAgreement.class, agreement).setup().get()
				.findViewById(R.id.tv_show_agreement);
		// Only the start of the agreement text is compared, so changes later in the text do not
		// break the test.
		assertTrue(treaty.getText().toString().startsWith("114本地搜会员服务协议"));

		type(register, R.id.name_editText, name);
		// For a name, the code row is hidden and registration goes ahead without a code.
		assertEquals(View.GONE, register.findViewById(R.id.ll_vericode).getVisibility());
		type(register, R.id.pass_editText, "pass123");
		type(register, R.id.confirm_pass_editText, "pass123");
		tap(register, R.id.register_button);
		waitForToast("注册成功");
		assertEquals(name, new DB_User(RuntimeEnvironment.getApplication()).getUserName());
	}
}
