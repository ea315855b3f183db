package com.garvinex.locoso.revise.android.ui.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.json.AttentionCompanyDataJsonArray;
import com.garvinex.locoso.revise.android.ui.attention.AttAllBean;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonRegister;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * What the account and records tests do as the user: type, tap, wait for the stand-in server's
 * answer on the main looper, and read the codes the server "sends" (its outbox stands in for the
 * user's phone or mailbox).
 */
public final class UserSteps {

	private UserSteps() {
	}

	/** Something the screen should come to show. */
	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until condition holds; fails after 10 s. */
	public static void waitFor(String what, Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			assertTrue("waited 10 s for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the latest toast says text. */
	public static void waitForToast(final String text) throws InterruptedException {
		waitFor("toast " + text, new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in on the login screen as the user does; waits until the account is stored. */
	public static void logIn(String name, String password) throws InterruptedException {
		Activity login = Robolectric.buildActivity(PersonBangding.class, new Intent()).setup().get();
		type(login, R.id.phone_number, name);
		type(login, R.id.password, password);
		tap(login, R.id.login_button);
		waitForToast("登录成功");
	}

	/** Registers a user name on the registration screen (no code needed); it is logged in afterwards. */
	public static void register(String name, String password) throws InterruptedException {
		Activity register = Robolectric.buildActivity(PersonRegister.class, new Intent()).setup().get();
		type(register, R.id.name_editText, name);
		type(register, R.id.pass_editText, password);
		type(register, R.id.confirm_pass_editText, password);
		tap(register, R.id.register_button);
		waitForToast("注册成功");
	}

	/** A user name no test has registered yet. */
	public static String newName(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** 张三 (casId 90001) is logged in and, as the server has it, follows nothing in 昆明 yet. */
	public static void zhangsanFollowingNothing() throws InterruptedException {
		final Application app = RuntimeEnvironment.getApplication();
		DB_User user = new DB_User(app);
		user.setIsLogin(true);
		user.setLoginCasid("90001");
		inBackground(new Runnable() {
			@Override
			public void run() {
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				try {
					AttAllBean all = new AttentionCompanyDataJsonArray().parseAttentionCompanyDataJsonArray(
							api.getAttentionCompanyDatasByHttp(app, "12914"));
					for (AttentionCompanyDatasBean company : all.getlAttCompanyAtt()) {
						api.cancelAttentionCompanyDatasByHttp(app, company.getId(), "1");
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** Runs a blocking request off the main thread, as the app's screens do, and waits for it. */
	public static void inBackground(Runnable request) throws InterruptedException {
		Thread thread = new Thread(request);
		thread.start();
		thread.join(10000);
	}

	/** The rows a list shows, laid out. */
	public static android.widget.ListView rows(Activity activity, int id) {
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(id);
		shadowOf(list).populateItems();
		return list;
	}

	/** The text of a view inside a list row. */
	public static String rowText(android.widget.ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	public static boolean loggedIn() {
		return new DB_User(RuntimeEnvironment.getApplication()).isLogin();
	}

	/** The last code the stand-in server sent to user for type (1 bind, 2 reset/unbind, 3 register). */
	public static String sentCode(String user, String type) throws Exception {
		URL url = new URL("http://v1.api.directory.example/user/user-outbox.action?user="
				+ URLEncoder.encode(user, "UTF-8") + "&type=" + type);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new org.json.JSONObject(out.toString("UTF-8")).getString("code");
	}
}
