/*
 * Drives the personal information page and the pages it opens, with a new ServerRule per test and
 * the code countdown reset after each test. Binding goes to PersonVerifyPasswordV2, where an
 * already-bound phone is refused, a wrong code is refused, and the code from sentCode binds the
 * phone. The bound phone then logs in, and tapping it again unbinds it. Other tests confirm that a
 * nickname edit is validated, saved and shown on MineFragment, that a camera photo is cropped and
 * uploaded, and that logging out clears the stored session.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.loggedIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newPhone;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.sentCode;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.fragment.main.MineFragment;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.person.util.TimerUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import device.Device;
import server.ServerRule;

/** The personal information page: binding a phone, editing the nickname, a photo from the camera, logging out. */
@RunWith(RobolectricTestRunner.class)
public class NPersoncenterAvtivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void stopTheCodeCountdown() {
		// the countdown is one per process; a new test is a new process for the app
		TimerUtil.getInstance().cancleTimer();
		// Cancelling alone leaves the remaining time in place, so it is also set to 0 for the next
		// test's first code request.
		TimerUtil.getInstance().setTime(0);
	}

	/**
	 * Each call builds a new page, so what it shows is read from storage again rather than from an
	 * earlier page's views.
	 */
	private Activity open() {
		return Robolectric.buildActivity(NPersoncenterAvtivity.class, new Intent()).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aPhoneIsBoundAndUnboundWithTheCodesSentToIt() throws Exception {
		register(newName("bnd"), "first1");
		Activity page = open();
		assertEquals("未绑定", text(page, R.id.tvphone));
		tap(page, R.id.bindphone);
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonVerifyPasswordV2.class.getName(), started.getComponent().getClassName());
		Activity bind = Robolectric.buildActivity(PersonVerifyPasswordV2.class, started).setup().get();

		// This is the phone already bound to the zhangsan account, so it is refused before any
		// code is sent.
		type(bind, R.id.valite_pw_ed, "13800000001");
		tap(bind, R.id.reload_password);
		waitForToast("已绑定过，请重新输入！");

		String phone = newPhone();
		type(bind, R.id.valite_pw_ed, phone);
		tap(bind, R.id.reload_password);
		waitForToast("您将在3分钟后收到验证码！");
		type(bind, R.id.valite_vf_ed, "1");
		tap(bind, R.id.next_button);
		waitForToast("请输入正确的验证码");
		// sentCode's second argument differs by flow: "1" when binding, "2" when unbinding or
		// resetting, and "3" when registering, as these tests use it.
		type(bind, R.id.valite_vf_ed, sentCode(phone, "1"));
		tap(bind, R.id.next_button);
		waitForToast("绑定成功！");

		assertEquals(phone, new DB_User(RuntimeEnvironment.getApplication()).getAccounterPhone());
		// Both the local DB_User record and a newly opened page are checked, so a save that
		// reached only one of them would fail.
		assertEquals(phone, text(open(), R.id.tvphone));
		// the server bound it too: the phone now logs in
		new DB_User(RuntimeEnvironment.getApplication()).setIsLogin(false);
		// setIsLogin(false) above forces logIn through the login screen, so success here means the
		// server has accepted the new phone.
		logIn(phone, "first1");

		// tapping the bound phone unbinds it, with a code sent to that phone at once
		Activity again = open();
		tap(again, R.id.bindphone);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the dialog click, so the started intent
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Activity unbind = Robolectric.buildActivity(PersonVerifyPasswordV2.class, shadowOf(again).getNextStartedActivity()).setup().get();
		// The code toast appears without a tap on reload_password, because the unbind page sends
		// the code when it opens.
		waitForToast("您将在3分钟后收到验证码！");
		type(unbind, R.id.valite_vf_ed, sentCode(phone, "2"));
		tap(unbind, R.id.next_button);
		waitForToast("解绑成功！");
		// After unbinding, DB_User returns an empty string for the phone, not null.
		assertEquals("", new DB_User(RuntimeEnvironment.getApplication()).getAccounterPhone());
		assertEquals("未绑定", text(open(), R.id.tvphone));
	}

	@Test
	public void anEditedNicknameIsSavedAndShowsOnTheMineTab() throws Exception {
		String name = newName("nick");
		register(name, "first1");
		Activity page = open();
		tap(page, R.id.rlnick);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editText1)).setText("一个超过十个字的很长的昵称");
		dialog.findViewById(R.id.btnback).performClick();
		waitForToast("昵称超出10个字了哦，请重新输入!");
		((TextView) dialog.findViewById(R.id.editText1)).setText("小明");
		dialog.findViewById(R.id.btnback).performClick();
		// btnback only copies the name into the page. Nothing is saved until rightTV is tapped.
		assertEquals("小明", text(page, R.id.tvnickname));

		tap(page, R.id.rightTV);
		waitForToast("修改成功！");
		assertEquals("小明", new DB_User(RuntimeEnvironment.getApplication()).getAccounterName());

		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A bare FragmentActivity hosts MineFragment in android.R.id.content, so the Mine tab is
		// checked without the app's main screen.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// Running pending transactions and then idling the looper lets the fragment's views and
		// posted work complete before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小明", text(main, R.id.mine_nickname));
		// mine_username shows the login name registered above, separately from the nickname.
		assertEquals(name, text(main, R.id.mine_username));

		// the server keeps it: a new login brings it back
		new DB_User(RuntimeEnvironment.getApplication()).setAccounterName("");
		// The local name was blanked just before, so the nickname seen after this login must come
		// from the server.
		logIn(name, "first1");
		assertEquals("小明", new DB_User(RuntimeEnvironment.getApplication()).getAccounterName());
	}

	@Test
	public void aPhotoFromTheCameraIsCroppedAndUploadedAsTheFace() throws Exception {
		register(newName("face"), "first1");
		// Device.sdCard is called before the page exists, so its effect is in place when the
		// camera option is chosen.
		Device.sdCard();
		Activity page = open();
		tap(page, R.id.person_image);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// the camera opens: Android has the media scanner name the file it is to write
		assertNotEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
		assertTrue(Device.answer(page, shadowOf(page).getNextStartedActivity()));
		// the camera's picture goes to the crop
		assertTrue(Device.answer(page, shadowOf(page).getNextStartedActivity()));
		tap(page, R.id.rightTV);
		waitForToast("修改成功！");
		InputStream face = new URL(new DB_User(RuntimeEnvironment.getApplication()).getAccounterIconUrl()).openStream();
		// The stored icon URL is fetched and decoded, and a width of 200 checks that the uploaded
		// image is the cropped one.
		assertEquals(200, BitmapFactory.decodeStream(face).getWidth());
	}

	@Test
	public void loggingOutForgetsTheAccount() throws Exception {
		// zhangsan is an account the server already holds, with the nickname checked below.
		logIn("zhangsan", "secret1");
		final Activity page = open();
		assertEquals("张三", text(page, R.id.tvnickname));
		tap(page, R.id.logout);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注销成功");
		// Closing the page happens after the toast and may lag behind it, so the test waits on
		// isFinishing.
		waitFor("the page to close", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return page.isFinishing();
			}
		});
		assertFalse(loggedIn());
		// Logout leaves an empty session id in DB_User, not null, which is why isEmpty can be
		// called on it.
		assertTrue(new DB_User(RuntimeEnvironment.getApplication()).getAccounterSessionId().isEmpty());
	}
}
