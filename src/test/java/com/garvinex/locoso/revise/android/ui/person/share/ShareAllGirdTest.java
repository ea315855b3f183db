/*
 * Tests the share chooser activity, built from an intent that holds the share text, url, title and
 * a canCode flag. open() rebuilds the chooser and its grid, and targets() reads each grid cell's
 * label through the adapter. tap() clicks a cell at the position of its label, so the checks go by
 * label rather than by index. The tests cover the eight-target list and the QR code target that
 * canCode adds. They also cover two targets that refuse without starting anything, and the Tencent
 * Weibo path through SharePage, where the refusal is read from a toast.
 */
package com.garvinex.locoso.revise.android.ui.person.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.main.aboutus.CodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share chooser: its targets, the QR code target, and the refusals of WeChat, QQ and Tencent Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareAllGirdTest {

	/**
	 * Passed as share_url and expected back unchanged as the QR code screen's website extra.
	 */
	private static final String PAGE = "http://portal-b.example/web/ents/ent-entInfo.action?id=100001";

	private ShareAllGird chooser;
	private GridView grid;

	/**
	 * Replaces the chooser and grid fields, so calling it twice in one test, as the first test
	 * does, leaves the earlier activity unused.
	 */
	private void open(boolean canCode) {
		Intent intent = new Intent().putExtra("share_txt", "我在114本地搜上发现：过桥米线总店").putExtra("share_url", PAGE)
				.putExtra("share_title", "过桥米线总店").putExtra("canCode", canCode);
		chooser = Robolectric.buildActivity(ShareAllGird.class, intent).setup().get();
		grid = chooser.findViewById(R.id.share_grid);
	}

	@Test
	public void theChooserListsItsTargetsAndTheCodeTargetOpensTheQrCode() {
		open(false);
		assertEquals(Arrays.asList("微信", "朋友圈", "新浪微博", "腾讯微博", "短信", "邮件", "QQ", "QQ空间"), targets());

		open(true);
		// With canCode true the code target comes after the eight base targets, at index 8.
		assertEquals("二维码生成", targets().get(8));
		tap("二维码生成");
		Intent code = shadowOf(chooser).getNextStartedActivity();
		assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());
		assertEquals(PAGE, code.getStringExtra("website"));
		assertEquals("过桥米线总店", code.getStringExtra("title"));
	}

	@Test
	public void sharingThroughWeChatAndQqIsRefused() throws Exception {
		open(false);
		// WeChat is not on the device: the request is not sent, nothing opens and no success is told
		tap("微信");
		tap("朋友圈");
		// Runs pending main-looper work, so anything the two taps posted has a chance to show
		// before the null checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());

		// QQ refuses too, and the chooser tells the user
		tap("QQ");
		// QQ's refusal comes some time after the tap. The loop idles the looper every 20 ms for at
		// most 10 seconds until a toast appears; on timeout the assertion below fails with null.
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("分享失败：未安装QQ，无法分享到QQ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTencentWeiboPostIsComposedAndItsRefusalShown() throws Exception {
		open(false);
		tap("腾讯微博");
		Intent compose = shadowOf(chooser).getNextStartedActivity();
		assertEquals(SharePage.class.getName(), compose.getComponent().getClassName());
		assertEquals("tp_qqweibo", compose.getStringExtra("share_which"));

		SharePage page = Robolectric.buildActivity(SharePage.class, compose).setup().get();
		assertTrue(texts(page).contains("我在114本地搜上发现：过桥米线总店"));
		page.findViewById(R.id.btnright).performClick();
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The expected text ends with a space, and the comparison is exact.
		assertEquals("腾讯微博发送失败 ", ShadowToast.getTextOfLatestToast());
	}

	private List<String> targets() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh cell for each position, so labels are
			// read even for cells that are not laid out.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv)).getText().toString());
		}
		return names;
	}

	private void tap(String target) {
		int position = targets().indexOf(target);
		// A label that is not found gives position -1 from indexOf, which goes on to
		// performItemClick unchanged.
		grid.performItemClick(null, position, position);
	}

	private static List<String> texts(SharePage page) {
		List<String> texts = new ArrayList<String>();
		collect(page.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * Depth-first walk. A TextView, and so also an EditText or Button that extends it, adds its
	 * text and is not descended into; any other ViewGroup is walked child by child.
	 */
	private static void collect(android.view.View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
