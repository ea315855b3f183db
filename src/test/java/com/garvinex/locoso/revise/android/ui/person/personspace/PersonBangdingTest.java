/*
 * Checks the login screen against accounts the server already holds, with a new ServerRule per
 * test. One test logs in as zhangsan through logIn and reads the stored account back from DB_User.
 * The other test drives PersonBangding directly and checks the toast for a wrong password, an
 * unknown user and an empty field, and that the user is still logged out at the end.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.loggedIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** Logging in on the login screen against the accounts the stand-in server keeps. */
@RunWith(RobolectricTestRunner.class)
public class PersonBangdingTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aStoredUserLogsInAndTheAccountIsKept() throws Exception {
		logIn("zhangsan", "secret1");

		DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		assertTrue(loggedIn());
		// These values come from the server's stored account for zhangsan and are saved to DB_User
		// by the login.
		assertEquals("90001", user.getLoginCasid());
		assertEquals("张三", user.getAccounterName());
		assertEquals("13800000001", user.getAccounterPhone());
		assertFalse(user.getAccounterSessionId().isEmpty());
	}

	@Test
	public void aWrongPasswordOrAnUnknownUserIsRefused() throws Exception {
		// The page is built directly, without logIn, so each refusal can be seen as its toast.
		Activity login = Robolectric.buildActivity(PersonBangding.class, new Intent()).setup().get();
		type(login, R.id.phone_number, "zhangsan");
		type(login, R.id.password, "secret2");
		tap(login, R.id.login_button);
		waitForToast("用户名或密码错误");

		// The password field still holds "secret2", so only the name changes. An unknown name gets
		// a different message from a wrong password.
		type(login, R.id.phone_number, "nobody_here");
		tap(login, R.id.login_button);
		waitForToast("用户不存在");

		// The name field is still filled, so the empty password alone triggers the empty-field
		// message.
		type(login, R.id.password, "");
		tap(login, R.id.login_button);
		waitForToast("密码或者用户名不能为空");
		assertFalse(loggedIn());
	}
}
