package com.garvinex.locoso.revise.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.ServerRule;

/** The app's start: the guide of a version's first run, the cover and background login of later runs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** The app's exchanges with the stand-in server: each address asked, with the answer read. */
	private final List<String[]> exchanges = Collections.synchronizedList(new ArrayList<String[]>());

	/** Watches the exchanges through the JVM's response cache, which sees each one and caches none. */
	@Before
	public void watchTheExchanges() {
		// The default ResponseCache is JVM-wide, so it sees the app's HttpURLConnection exchanges
		// on any thread. get always returns null, so every request reaches the server and nothing
		// is answered from the cache.
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				return null;
			}

			@Override
			public CacheRequest put(final URI uri, URLConnection connection) {
				// Each response offered for caching is copied into this in-memory body instead of
				// being stored.
				return new CacheRequest() {
					@Override
					public OutputStream getBody() {
						return new ByteArrayOutputStream() {
							@Override
							public void close() throws IOException {
								// An exchange is recorded only when the connection closes the
								// body, so its answer is complete. The body is decoded as UTF-8.
								exchanges.add(new String[] { uri.toString(), toString("UTF-8") });
							}
						};
					}

					@Override
					public void abort() {
					}
				};
			}
		});
	}

	@After
	public void stopWatching() {
		// Clears the JVM-wide default so later tests are not recorded into this test's list.
		ResponseCache.setDefault(null);
	}

	/** The first exchange on a path, once there is one (20 s at most): its address and answer. */
	private String[] exchange(String path) throws InterruptedException {
		// Idling the main looper between looks lets work posted to it run, and that work may be
		// what starts the request.
		for (long deadline = System.currentTimeMillis() + 20000; System.currentTimeMillis() < deadline;) {
			synchronized (exchanges) {
				for (String[] exchange : exchanges) {
					if (URI.create(exchange[0]).getPath().equals(path)) {
						return exchange;
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		throw new AssertionError("nothing asked " + path);
	}

	/** A later run: the guide of this version was seen, and an account is stored. */
	private void storeAccount(String password) {
		// Storing this version's name as the start tag marks the guide as seen, so the launch
		// takes the cover path.
		new DB_Set(app).setStartTag(app.getString(R.string.version_name));
		DB_User user = new DB_User(app);
		user.setIsLogin(true);
		user.setUserName("zhangsan");
		user.setAccounterPassWord(password);
	}

	/**
	 * Launches the app as on a later run: the cover shows while the stored account logs in in the
	 * background, then the home screen opens whatever the answer. Gives the login's answer.
	 */
	private JSONObject launchAndLogIn() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.cover_page).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.image_panel).getVisibility());
		// The home screen must have been started within 1600 ms of looper time, whatever the
		// login's state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The login is looked for only after the home screen opened, because its answer never
		// holds up the switch.
		String[] login = exchange("/user/user-login.action");
		// The trailing "&" matches the whole user name, not a longer name that starts with it.
		assertTrue(login[0].contains("username=zhangsan&"));
		return new JSONObject(login[1]);
	}

	@Test
	public void theFirstRunShowsTheGuideThenTheHomeScreen() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(View.VISIBLE, welcome.findViewById(R.id.image_panel).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.cover_page).getVisibility());
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.guidePages);
		assertEquals(3, guide.getAdapter().getCount());
		// The guide is paged one page at a time to its last page (index 2 of 3), and idled, before
		// guit_1 is clicked.
		guide.setCurrentItem(1);
		guide.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		welcome.findViewById(R.id.guit_1).performClick();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// the guide is not shown again for this version: the cover shows, then the home screen
		assertEquals(app.getString(R.string.version_name), new DB_Set(app).getStartTag());
		// This second launch reads the start tag that the first run stored.
		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, later.findViewById(R.id.cover_page).getVisibility());
		assertEquals(View.GONE, later.findViewById(R.id.image_panel).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLaterRunLogsInWithTheStoredAccount() throws Exception {
		storeAccount("secret1");

		JSONObject answer = launchAndLogIn();

		assertEquals("1", answer.getString("status"));
		assertEquals("张三", answer.getJSONObject("userInfo").getJSONObject("localUser").getString("nickname"));
	}

	@Test
	public void aRefusedLoginStillOpensTheHomeScreen() throws Exception {
		storeAccount("not-the-password");

		assertEquals("-4", launchAndLogIn().getString("status"));
		// the home screen fills from the server all the same
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 20 s for recoMerchantLY to show, even though the login was refused.
		View merchants = main.findViewById(R.id.recoMerchantLY);
		for (long deadline = System.currentTimeMillis() + 20000; merchants.getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < deadline;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(View.VISIBLE, merchants.getVisibility());
	}
}
