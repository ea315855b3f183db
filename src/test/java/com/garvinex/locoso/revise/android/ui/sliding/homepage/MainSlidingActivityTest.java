package com.garvinex.locoso.revise.android.ui.sliding.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;
import com.garvinex.locoso.revise.android.ui.preferential.Preferentially;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The sliding home screen: its menu, the city's modules and adverts, and where a module leads. */
@RunWith(RobolectricTestRunner.class)
public class MainSlidingActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The city's home data as the app keeps it (HomeDataJson's shape); no code of the app requests it, so it is seeded. */
	private static final String HOME = "{\"status\":\"1\",\"fun\":["
			+ "{\"mId\":\"1\",\"key\":\"preferential\",\"mName\":\"优惠\",\"isShow\":1,\"isActive\":1,\"order\":1},"
			+ "{\"mId\":\"2\",\"key\":\"wap\",\"mName\":\"城市资讯\",\"url\":\"http://m.portal.example/pages/news.html\",\"isShow\":1,\"isActive\":1,\"order\":2},"
			+ "{\"mId\":\"3\",\"key\":\"lottery\",\"mName\":\"彩票\",\"isShow\":1,\"isActive\":1,\"order\":3},"
			+ "{\"mId\":\"4\",\"key\":\"search\",\"mName\":\"搜索\",\"isShow\":1,\"isActive\":1,\"order\":4},"
			+ "{\"mId\":\"5\",\"key\":\"weather\",\"mName\":\"天气\",\"isShow\":0,\"isActive\":1,\"order\":5}],"
			+ "\"ads\":[{\"id\":\"501\",\"name\":\"春城花市\",\"img\":\"http://img.example/ad/501.png\",\"url\":\"http://m.portal.example/pages/ad501.html\",\"mKey\":\"wap\"},"
			+ "{\"id\":\"502\",\"name\":\"翠湖观鸥\",\"img\":\"http://img.example/ad/502.png\",\"url\":\"\",\"mKey\":\"ad\"}]}";

	private MainSlidingActivity activity;

	@Before
	public void open() {
		new DB_Set(RuntimeEnvironment.getApplication()).setHomeDataStr(HOME);
		activity = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.toos_gridview);
	}

	private void tapModule(int position) {
		GridView grid = grid();
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheCitysModulesAndAdvertsAndSlidesTheMenu() {
		assertEquals("昆明", ((TextView) activity.findViewById(R.id.tx_select_area)).getText().toString());
		// the modules marked for the home page, without search
		assertEquals("优惠", name(0));
		assertEquals("城市资讯", name(1));
		assertEquals("彩票", name(2));
		assertEquals(null, grid().getAdapter().getItem(3));
		// both adverts turn in the banner
		LunBoViewPager banner = (LunBoViewPager) activity.findViewById(R.id.guidePages);
		assertNotNull(banner.getAdapter());
		assertEquals(View.GONE, activity.findViewById(R.id.adv_image_view).getVisibility());

		assertFalse(activity.getSlidingMenu().isMenuShowing());
		activity.findViewById(R.id.main_page_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals("未登录", ((TextView) activity.findViewById(R.id.person_personcenter_main_tv_username)).getText().toString());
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
		assertEquals(Preferentially.class.getName(), next.getComponent().getClassName());

		tapModule(1);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SitesWapPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://m.portal.example/pages/news.html", next.getStringExtra("param_wap_url"));
		assertEquals("城市资讯", next.getStringExtra("title"));
	}

	private ListAdapter boxes() throws InterruptedException {
		ListView boxes = (ListView) activity.findViewById(R.id.toos_listView);
		for (long end = System.currentTimeMillis() + 10000; (boxes.getAdapter() == null
				|| boxes.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return boxes.getAdapter();
	}

	private String boxName(int position) throws InterruptedException {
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

		boxes().getView(0, null, null).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(name, shop.getStringExtra("Name"));
	}

	@Test
	public void aSignedInUserSeesTheCompanyTheyFollow() throws Exception {
		DB_User user = new DB_User(activity);
		user.setIsLogin(true);
		user.setLoginCasid("90001");
		follow(true);
		try {
			activity = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
			// the companies they follow, newest first, and no recommendations or weather box
			assertEquals("翠湖咖啡", boxName(0));
			for (int i = 1; i < boxes().getCount(); i++) {
				assertNotNull(boxes().getView(i, null, null).findViewById(R.id.main_vp_company_tv_desc));
			}
		} finally {
			follow(false);
		}
	}

	/** 张三 follows 翠湖咖啡 (1003) afresh, or stops following it, as the server keeps it. */
	private void follow(final boolean on) throws InterruptedException {
		Thread call = new Thread() {
			@Override
			public void run() {
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				Context app = RuntimeEnvironment.getApplication();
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
	public void aModuleNotOpenYetSaysSo() {
		tapModule(2);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
	}
}
