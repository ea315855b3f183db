/*
 * Builds MainSlidingActivity before each test and waits until the module grid shows the first
 * module of 昆明's home data, then checks what that data puts on screen and where taps lead. Module
 * cells and bottom boxes are read by asking each adapter for a fresh view per position. This reads
 * the adapter's current data even before the list is laid out. The server's follow state is
 * changed through MicrolifeAPIV1 on a joined thread and restored in a finally block. City changes
 * are made by handing a RESULT_OK back to the screen as if CityListActivity had answered.
 */
package com.garvinex.locoso.revise.android.ui.sliding.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.CityListActivity;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.airticket.AirTicketListActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The sliding home screen: its menu, the city's home data from the server (modules, adverts), a city change, and where a module leads. */
@RunWith(RobolectricTestRunner.class)
public class MainSlidingActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Replaced in aSignedInUserSeesTheCompanyTheyFollow by a second instance built after login, so
	 * the helpers then read that one.
	 */
	private MainSlidingActivity activity;

	/** Opens the home and waits for the current city's (昆明's) home data from the server. */
	@Before
	public void open() throws Exception {
		activity = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
		// waitForPolls the lambda; it turns true only once position 0 holds an item whose cell
		// reads 优惠.
		ServerRule.waitFor(() -> grid().getAdapter().getItem(0) != null && "优惠".equals(name(0)));
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.toos_gridview);
	}

	private void tapModule(int position) {
		GridView grid = grid();
		// getView builds a real cell for the position so the click carries a view as a touch
		// would. idle then runs what the click posted, such as starting an activity or showing a
		// toast.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheCitysModulesAndAdvertsAndSlidesTheMenu() {
		assertEquals("昆明", ((TextView) activity.findViewById(R.id.tx_select_area)).getText().toString());
		// 昆明's modules, its adverts in the banner, and its ids and settings kept by the app
		assertEquals("优惠", name(0));
		assertEquals("机票", name(2));
		assertEquals("周边", name(4));
		assertEquals("酒店预订", name(5));
		LunBoViewPager banner = (LunBoViewPager) activity.findViewById(R.id.guidePages);
		assertNotNull(banner.getAdapter());
		// The separate advert image view stays GONE once the home data is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.adv_image_view).getVisibility());
		assertTrue(new DB_Set(activity).getHomeDataStr().contains("春城花市"));
		assertEquals("101290101", MicrolifeApplication.getInstance().getCurrentCityWeatherId());
		assertEquals(5, MicrolifeApplication.getInstance().getPull_loop_time());

		assertFalse(activity.getSlidingMenu().isMenuShowing());
		// Tapping the title opens the sliding menu, and idle lets that run before isMenuShowing is
		// read.
		activity.findViewById(R.id.main_page_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals("未登录", ((TextView) activity.findViewById(R.id.person_personcenter_main_tv_username)).getText().toString());
		// With the menu open, back closes the menu instead of finishing the activity, as the two
		// assertions below check.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertFalse(activity.isFinishing());
	}

	private String name(int position) {
		View cell = grid().getAdapter().getView(position, null, grid());
		return ((TextView) cell.findViewById(R.id.group_name)).getText().toString();
	}

	@Test
	public void aModuleOpensTheScreenTheRouterNames() {
		tapModule(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Module 0 goes to the wap page activity with its link in the param_wap_url extra, while
		// module 2 opens the native air-ticket list.
		assertEquals(SitesWapPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://m.portal.example/coupon.html", next.getStringExtra("param_wap_url"));

		tapModule(2);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AirTicketListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aModuleNotOpenYetSaysSo() {
		tapModule(5);
		// The null next intent together with the toast shows that the tap was stopped before any
		// screen was started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
	}

	private ListAdapter boxes() throws InterruptedException {
		ListView boxes = (ListView) activity.findViewById(R.id.toos_listView);
		// Polls until the list has an adapter with at least one row, or until 10 s pass. On
		// timeout it may return null or an empty adapter, and the caller then fails at its first
		// use.
		for (long end = System.currentTimeMillis() + 10000; (boxes.getAdapter() == null
				|| boxes.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return boxes.getAdapter();
	}

	private String boxName(int position) throws InterruptedException {
		// A null parent is enough to inflate a box and read its text.
		View box = boxes().getView(position, null, null);
		return ((TextView) box.findViewById(R.id.main_vp_company_tv_desc)).getText().toString();
	}

	@Test
	public void theBottomBoxesShowTheCitysCompaniesFromTheServer() throws InterruptedException {
		// nobody signed in, nothing followed: three of Kunming's four companies, then the weather box
		assertEquals(4, boxes().getCount());
		List<String> kunming = Arrays.asList("滇味米线馆", "春城火锅", "翠湖咖啡", "金马快捷酒店");
		String name = boxName(0);
		assertTrue(name, kunming.contains(name));
		assertTrue(kunming.contains(boxName(2)));

		// Clicking a box opens the shop detail and passes the shown company name as the Name
		// extra, which is compared with box 0's name read above.
		boxes().getView(0, null, null).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(name, shop.getStringExtra("Name"));
	}

	@Test
	public void aSignedInUserSeesTheCompanyTheyFollow() throws Exception {
		DB_User user = new DB_User(activity);
		// The login is written straight into DB_User and the follow is made on the server before
		// the second screen is built, so that screen loads with both in place.
		user.setIsLogin(true);
		user.setLoginCasid("90001");
		follow(true);
		try {
			// The instance from open was built while logged out, so a new one is needed to load
			// the followed companies.
			activity = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
			// the companies they follow, newest first, and no recommendations or weather box
			assertEquals("翠湖咖啡", boxName(0));
			// Each further row must still be a company box carrying the description field.
			for (int i = 1; i < boxes().getCount(); i++) {
				assertNotNull(boxes().getView(i, null, null).findViewById(R.id.main_vp_company_tv_desc));
			}
		} finally {
			// Restores the server's follow state even when an assertion fails, so other tests see
			// no follow.
			follow(false);
		}
	}

	/** 张三 follows 翠湖咖啡 (1003) afresh, or stops following it, as the server keeps it. */
	private void follow(final boolean on) throws InterruptedException {
		// The calls run on their own thread, and join waits for it. The server state has therefore
		// changed before the caller builds the screen.
		Thread call = new Thread() {
			@Override
			public void run() {
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				Context app = RuntimeEnvironment.getApplication();
				// Cancelling first makes the follow fresh and so the newest one. With on false,
				// only the cancel runs.
				api.cancelAttentionCompanyDatasByHttp(app, "1003", "1");
				if (on) {
					api.setAttentionCompanyDatasByHttp(app, "1003", "1", "翠湖咖啡");
				}
			}
		};
		call.start();
		call.join();
	}

	@Test
	public void anotherCityShowsItsOwnHomeAndOneWithoutHomeDataLeavesItAsItWas() throws Exception {
		pick("大理", "12915");
		final List<String> dali = Arrays.asList("古城客栈", "洱海鱼庄");
		// The grid and the boxes can update at different times, so the wait needs both to show
		// 大理's data.
		ServerRule.waitFor(() -> "天气".equals(name(0)) && dali.contains(boxName(0)));
		assertEquals("机票", name(1));
		// Position 4, which 昆明's grid fills with 周边, holds no item for 大理.
		assertEquals(null, grid().getAdapter().getItem(4));
		assertTrue(dali.contains(boxName(0)));

		// the server has no home data for 丽江: once it has answered, the home is still 大理's
		pick("丽江", "12916");
		// An answer without home data changes nothing on screen that could be waited for. The wait
		// is therefore for every thread named HttpRequestHelper to end.
		ServerRule.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> "HttpRequestHelper".equals(t.getName())));
		assertEquals("天气", name(0));
		// The stored home data still carries 大理's city id, so the empty answer replaced neither
		// the screen nor the store.
		assertEquals("12915", new JSONObject(new DB_Set(activity).getHomeDataStr()).getJSONObject("city").getString("id"));
	}

	/** Picks the city in the city list that the city button opens. */
	private void pick(String name, String id) {
		activity.findViewById(R.id.tx_select_area).performClick();
		// The city button must have started CityListActivity. receiveResult then delivers cityName
		// and cityId as that list would.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), list.getComponent().getClassName());
		shadowOf(activity).receiveResult(list, Activity.RESULT_OK,
				new Intent().putExtra("cityName", name).putExtra("cityId", id));
	}
}
