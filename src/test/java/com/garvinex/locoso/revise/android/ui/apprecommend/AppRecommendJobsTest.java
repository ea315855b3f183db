/*
 * Walks AppRecommendActivity through its jobs with ServerRule applied, reading list rows back
 * through their adapters. Each test opens a fresh screen with open(), finds a pager page's list
 * with pageList or ranking, and then hands Drive.until conditions built by waitFor, waitForNames
 * or shows before it asserts. pull scrolls a list to its end and drags up to load the next page.
 * The ranking and search tests use it to check paging by exact row counts and order.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.apprecommend.history.RechargeHistoryActivity;
import com.garvinex.locoso.revise.android.ui.main.DownloadService;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.renrenix.android.Drive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Device;
import server.ServerRule;

/**
 * App推荐's jobs as a user does them: a category's apps by sort type, a ranking page and the next
 * (and the end of the ranking), a keyword search, an app downloaded and counted, a recharge order
 * that shows unpaid in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendJobsTest {

	/**
	 * JUnit applies this rule around every test method in the class.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aCategoryShowsItsAppsBySortType() throws Exception {
		AppRecommendActivity apps = open();
		Drive.until("the categories", shows(apps, "休闲游戏 (4)"));
		Drive.tapRow(pageList(apps, "休闲游戏 (4)"), "休闲游戏 (4)");
		ListView list = (ListView) apps.findViewById(R.id.categorylist).findViewById(R.id.applist);
		// This is the category's default order of four apps; the sort tap below must give the same
		// names with the first one moved to the end.
		waitForNames(list, "连连看", "俄罗斯方块", "捕鱼达人", "消消乐");

		Drive.tap(apps, "按好评");
		waitForNames(list, "俄罗斯方块", "捕鱼达人", "消消乐", "连连看");

		// Leaving the category must bring back the category list, which is checked through another
		// category's label.
		Drive.tap(apps, "返回");
		assertTrue(Drive.shows(apps, "棋牌游戏 (2)"));
	}

	@Test
	public void theRankingShowsAPageThenTheNext() throws Exception {
		ListView list = ranking(open());
		waitForNames(list, "支付宝", "翼支付", "连连看", "俄罗斯方块", "公交通");

		pull(list);
		// The second page appends four rows to the first five, nine in all, and the first five
		// keep their places.
		waitForNames(list, "支付宝", "翼支付", "连连看", "俄罗斯方块", "公交通", "捕鱼达人", "消消乐", "斗地主", "中国象棋");
	}

	@Test
	public void pullingPastTheLastRankingPageSaysThereIsNoMore() throws Exception {
		ListView list = ranking(open());
		waitForNames(list, "支付宝", "翼支付", "连连看", "俄罗斯方块", "公交通");
		pull(list);
		// Nine rows mark the last page, so the next pull must add nothing.
		waitFor(list, 9);

		pull(list);
		Drive.until("the end of the ranking", Drive.toastSaying("没有更多数据"));
		// The pull that hit the end leaves the row count at nine.
		assertEquals(9, list.getAdapter().getCount());
	}

	@Test
	public void aKeywordFindsAppsPageByPageAndClearingShowsTheWordsAgain() throws Exception {
		AppRecommendActivity apps = open();
		Drive.tap(apps, "搜索");
		View search = apps.findViewById(R.id.appsearch);
		// The search page's hot-word grid must be filled before the keyword is typed.
		Drive.until("the hot words", Drive.filled((AdapterView<?>) search.findViewById(R.id.grid)));

		((EditText) search.findViewById(R.id.keyword)).setText("游戏");
		search.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) search.findViewById(R.id.applist);
		waitForNames(list, "连连看", "俄罗斯方块", "捕鱼达人", "消消乐", "斗地主");
		pull(list);
		// A pull on the results adds one row to the first five, giving six.
		waitForNames(list, "连连看", "俄罗斯方块", "捕鱼达人", "消消乐", "斗地主", "中国象棋");

		search.findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.lin_word).getVisibility());
		// Cancel both hides the result list and empties its adapter, so no old results remain for
		// the next search.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aTappedAppIsDownloadedAndCounted() throws Exception {
		// Reports external storage as mounted for the download that the row tap starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ListView list = ranking(open());
		waitForNames(list, "支付宝", "翼支付", "连连看", "俄罗斯方块", "公交通");
		Drive.tapRow(list, "公交通");
		assertEquals("开始下载公交通", ShadowToast.getTextOfLatestToast());

		// the phone runs the service the screen started
		Device.services();
		// The download counts as started only when Device.running finds a DownloadService.
		assertNotNull("no download was started", Device.running(DownloadService.class));
		Drive.until("the package offered for installing", new Drive.Condition() {
			@Override
			public boolean holds() {
				Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// Only an ACTION_VIEW intent satisfies the condition; a null or any other started
				// activity leaves it false.
				return install != null && Intent.ACTION_VIEW.equals(install.getAction());
			}
		});

		// counted: in a new 下载量 ranking it comes before an app nobody downloaded
		AppRecommendActivity again = open();
		final ListView counted = ranking(again);
		Drive.tap(again, "下载量");
		Drive.until("公交通 ranked above 翼支付", new Drive.Condition() {
			@Override
			public boolean holds() {
				List<String> names = names(counted);
				// indexOf gives -1 for a missing name, so the first check keeps an absent tapped
				// app from passing, and an absent app to compare against puts -1 on the right,
				// which fails as well.
				return names.indexOf("公交通") >= 0 && names.indexOf("公交通") < names.indexOf("翼支付");
			}
		});
	}

	@Test
	public void aRechargeOrderShowsUnpaidInTheHistory() throws Exception {
		// Registers a user under a name from UserSteps.newName before the recharge screen opens.
		UserSteps.register(UserSteps.newName("recharge"), "secret9");
		final AppRecommendActivity apps = open();
		Drive.tap(apps, "充值");
		final Spinner type = (Spinner) apps.findViewById(R.id.sp_type_card);
		Drive.until("the recharge types", Drive.filled(type));
		// The price spinner is waited for only after this pick of the second recharge type.
		type.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		final Spinner price = (Spinner) apps.findViewById(R.id.sp_type_recharge);
		Drive.until("QQ币's prices", new Drive.Condition() {
			@Override
			public boolean holds() {
				// Exactly three prices must be offered; a null adapter counts as prices not yet
				// arrived.
				return price.getAdapter() != null && price.getAdapter().getCount() == 3;
			}
		});
		price.setSelection(1);
		((Spinner) apps.findViewById(R.id.sp_pay_type)).setSelection(1);
		// Idles so the selection handlers of both spinners run before the form is filled.
		shadowOf(Looper.getMainLooper()).idle();
		UserSteps.type(apps, R.id.tx_name, "10001");
		// Both fields get the same account, so the form's match check passes.
		UserSteps.type(apps, R.id.tx_price, "10001");
		UserSteps.tap(apps, R.id.btn_send);

		Drive.until("the order placed", Drive.toastSaying("订单已提交，请在充值记录中支付"));
		RechargeHistoryActivity history = Drive.follow(apps, RechargeHistoryActivity.class);
		ListView orders = (ListView) history.findViewById(R.id.history_list);
		Drive.until("the order listed", Drive.filled(orders));
		View row = orders.getAdapter().getView(0, null, orders);
		// The first row joins four text views with single spaces: operation, signed price, account
		// and status. Here the second price shows as -50.0 and the order is still unprocessed.
		assertEquals("QQ币充值 -50.0 10001 未处理", text(row, R.id.recharge_operation) + " " + text(row, R.id.price)
				+ " " + text(row, R.id.account) + " " + text(row, R.id.statues));
	}

	private static AppRecommendActivity open() {
		return Drive.open(AppRecommendActivity.class);
	}

	/** The 排行 page's list, after tapping its tab. */
	private static ListView ranking(AppRecommendActivity apps) {
		Drive.tap(apps, "排行");
		// The page is found by the text 总排行, so that text must be on screen once the tab has been
		// tapped.
		return pageList(apps, "总排行");
	}

	/** The list of the pager's page that shows the text. */
	private static ListView pageList(AppRecommendActivity apps, String text) {
		View page = Drive.find(apps.getWindow().getDecorView(), text);
		// Climbs from the view showing the text until its parent is the ViewPager, so page ends as
		// the pager's own child page. The text must lie inside a pager page, or the climb runs off
		// the view tree.
		while (!(page.getParent() instanceof android.support.v4.view.ViewPager)) {
			page = (View) page.getParent();
		}
		return (ListView) page.findViewById(R.id.applist);
	}

	private static Drive.Condition shows(final AppRecommendActivity apps, final String text) {
		return new Drive.Condition() {
			@Override
			public boolean holds() {
				return Drive.shows(apps, text);
			}
		};
	}

	/** The list scrolled to its end, then a finger drawn up across it, as the user pulls it for more. */
	private static void pull(ListView list) {
		// Selecting the last row scrolls the list to its end, and idling 100 ms of looper time
		// lets that scroll settle before the drag.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The drag goes to the list's parent rather than to the list itself.
		Drive.dragUp((View) list.getParent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(final AdapterView<?> list, final int count) throws InterruptedException {
		Drive.until(count + " rows", new Drive.Condition() {
			@Override
			public boolean holds() {
				// The count must be exact, not a minimum, so a page loaded twice or any extra rows
				// fail the wait.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private static void waitForNames(final ListView list, final String... expected) throws InterruptedException {
		final List<String> wanted = Arrays.asList(expected);
		Drive.until("rows " + wanted, new Drive.Condition() {
			@Override
			public boolean holds() {
				// List.equals compares length and order, so extra rows or a different order keep
				// the condition false.
				return names(list).equals(wanted);
			}
		});
	}

	/** The app names the list's rows show. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Each row is built with getView(i, null, list) rather than read from the list's children,
		// so rows scrolled off screen count too. A null adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.name));
		}
		return names;
	}

	private static String text(View row, int id) {
		// The view with this id must be a TextView inside the row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
