/*
 * Covers changing a password and resetting a forgotten one, with a new ServerRule per test and the
 * code countdown reset after each test. Two helpers build new pages for each attempt, so values
 * typed in one attempt never carry into the next. A change signs the user out and opens the login
 * screen; after that the old password fails and the new one succeeds. A reset first binds a fresh
 * phone, then sends a code for the forget flow. It checks that a wrong code is refused, moves to
 * PersonResetPassword with the phone, and checks that only the new password works.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.loggedIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.sentCode;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.person.util.TimerUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** Changing the password (old one checked) and resetting a forgotten one with a code sent to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class PersonPasswordTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void stopTheCodeCountdown() {
		// the countdown is one per process; a new test is a new process for the app
		TimerUtil.getInstance().cancleTimer();
		TimerUtil.getInstance().setTime(0);
	}

	/**
	 * The activity is returned so the caller can read the intent it starts after a successful
	 * change.
	 */
	private Activity changePassword(String old, String new1, String new2) {
		Activity change = Robolectric.buildActivity(PersonUpdatePassword.class, new Intent()).setup().get();
		type(change, R.id.old_pass, old);
		type(change, R.id.new_pass1, new1);
		type(change, R.id.new_pass2, new2);
		tap(change, R.id.sub_button);
		return change;
	}

	/** Logs in on a fresh login screen and waits for the toast that answers. */
	private void tryLogIn(String name, String password, String answer) throws Exception {
		Activity login = Robolectric.buildActivity(PersonBangding.class, new Intent()).setup().get();
		type(login, R.id.phone_number, name);
		type(login, R.id.password, password);
		tap(login, R.id.login_button);
		waitForToast(answer);
	}

	@Test
	public void aChangedPasswordIsTheOneThatLogsIn() throws Exception {
		String name = newName("pwd");
		register(name, "first1");
		Activity change = changePassword("first1", "second2", "second2");
		waitForToast("密码修改成功，请重新登录！");
		// A successful change logs the user out, which can happen after the toast, so the test
		// waits for it.
		waitFor("the login screen", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return !loggedIn();
			}
		});
		assertEquals(PersonBangding.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

		// The old password must now fail before the new one is tried.
		tryLogIn(name, "first1", "用户名或密码错误");
		tryLogIn(name, "second2", "登录成功");
	}

	@Test
	public void aMismatchedRepeatAWrongOldPasswordOrAShortOneIsRefused() throws Exception {
		register(newName("pwd"), "first1");
		changePassword("first1", "second2", "second3");
		waitForToast("密码不一致，请重新输入");
		changePassword("wrong1", "second2", "second2");
		waitForToast("旧密码不正确！");
		// "short" has 5 characters, one below the 6-character minimum.
		changePassword("first1", "short", "short");
		waitForToast("请输入6-20位密码");
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCodeSentToTheBoundPhone() throws Exception {
		// zhangsan's phone is bound (users.json); use a fresh user with a phone of its own
		String phone = UserSteps.newPhone();
		String name = newName("rst");
		register(name, "first1");
		Activity bind = Robolectric.buildActivity(PersonVerifyPasswordV2.class,
				new Intent().putExtra("mode", "phone").putExtra("type", "bound")).setup().get();
		type(bind, R.id.valite_pw_ed, phone);
		tap(bind, R.id.reload_password);
		waitForToast("您将在3分钟后收到验证码！");
		type(bind, R.id.valite_vf_ed, sentCode(phone, "1"));
		tap(bind, R.id.next_button);
		waitForToast("绑定成功！");
		// Logging out locally makes the reset run as it would for a user who cannot log in.
		new DB_User(RuntimeEnvironment.getApplication()).setIsLogin(false);

		Activity forget = Robolectric.buildActivity(PersonVerifyPasswordV2.class,
				new Intent().putExtra("mode", "phone").putExtra("type", "forget")).setup().get();
		type(forget, R.id.valite_pw_ed, phone);
		tap(forget, R.id.reload_password);
		waitForToast("您将在3分钟后收到验证码！");
		// This chooses a code that cannot match. If the sent code is "000000", "111111" is typed;
		// otherwise "000000" is typed.
		type(forget, R.id.valite_vf_ed, "000000".equals(sentCode(phone, "2")) ? "111111" : "000000");
		tap(forget, R.id.next_button);
		waitForToast("请输入正确的验证码");
		type(forget, R.id.valite_vf_ed, sentCode(phone, "2"));
		tap(forget, R.id.next_button);
		// A final copy is needed because the anonymous Condition captures it.
		final Activity f = forget;
		waitFor("the new password screen", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// The forget page finishes once the right code is accepted, and the reset page's
				// intent has been started by then.
				return f.isFinishing();
			}
		});
		Intent next = shadowOf(forget).getNextStartedActivity();
		// The reset page receives the phone under the "phone" extra; that is how it knows which
		// account to change.
		assertEquals(phone, next.getStringExtra("phone"));

		Activity reset = Robolectric.buildActivity(PersonResetPassword.class, next).setup().get();
		type(reset, R.id.new_pass, "third3");
		type(reset, R.id.confirm_new_pass, "third4");
		tap(reset, R.id.get_new_pass);
		waitForToast("两次输入的密码不一致");
		type(reset, R.id.confirm_new_pass, "third3");
		tap(reset, R.id.get_new_pass);
		waitForToast("重设密码成功,请重新登录");

		// Resetting does not log the user in; the new password must be used through the login
		// screen.
		assertFalse(loggedIn());
		logIn(phone, "third3");
		// Logging in by name with the old password fails, so the name and the phone belong to the
		// same account.
		tryLogIn(name, "first1", "用户名或密码错误");
	}
}
