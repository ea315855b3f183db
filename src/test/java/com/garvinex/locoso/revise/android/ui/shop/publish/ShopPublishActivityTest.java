/*
 * Drives publishing an offer from start to finish. fill starts ShopPublishActivity for company
 * 1001 and types the fields, the picture is chosen through the add-picture dialog and an answered
 * gallery request, and sending leads to the offer history, whose first row opens the detail. Each
 * following screen is built from the intent the previous one recorded as started next, so the
 * order of taps decides which intent is read. The stored picture is then fetched back by the image
 * id the offer carries.
 */
package com.garvinex.locoso.revise.android.ui.shop.publish;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.PubHisActivity;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.PubHisDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;

import device.Device;
import server.ServerRule;

/**
 * The owner publishes an offer with a picture from the gallery; it shows in the shop's offers, not
 * yet reviewed, and its detail shows its text; the picture kept is the one sent. Offers without a title or a login are not
 * taken; a shop with no passed offers says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPublishActivityTest {

	/**
	 * JUnit applies this rule around every test here.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void anOfferWithAPictureIsPublishedAndFoundInTheHistory() throws Exception {
		logIn("zhangsan", "secret1");
		ShopPublishActivity publish = fill("米线节", "过桥米线一律八折。");
		Device.sdCard();
		tap(publish, R.id.addpic);
		// The second item of the picture dialog is the gallery choice, as the GET_CONTENT action
		// asserted next shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Device.answer(publish, gallery);
		tap(publish, R.id.send);
		waitForToast("发布成功");

		// The gallery start was already taken from the queue above, so the start read here is the
		// history that sending opened.
		final PubHisActivity history = Robolectric.buildActivity(PubHisActivity.class,
				shadowOf(publish).getNextStartedActivity()).setup().get();
		// The history loads its rows after it starts, so the list is read only once the adapter
		// holds at least one row.
		waitFor("the offers", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((ListView) history.findViewById(R.id.lv_pubhis)).getAdapter().getCount() > 0;
			}
		});
		ListView list = rows(history, R.id.lv_pubhis);
		assertEquals("米线节", rowText(list, 0, R.id.tv_pubhis_name));
		assertEquals("未审核", rowText(list, 0, R.id.tv_pass_statu));

		// Clicking row 0 records the detail activity as the history's next start.
		shadowOf(list).performItemClick(0);
		PubHisDetailActivity detail = Robolectric.buildActivity(PubHisDetailActivity.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("米线节", text(detail, R.id.pubhis_details_titel_name));
		assertEquals("过桥米线一律八折。", text(detail, R.id.pubhis_details_content));
		// the picture the offer shows is the one sent: the gallery's, cropped to 200 pixels
		ShopPublishModel offer = (ShopPublishModel) list.getAdapter().getItem(0);
		// The offer's image id becomes the id query parameter of the download address; the decoded
		// width of 200 ties the stored file to the picture that was sent.
		InputStream picture = new URL("http://files.example/fileserver/diskaccess.do?id=" + offer.getImgUrl()).openStream();
		assertEquals(200, BitmapFactory.decodeStream(picture).getWidth());
	}

	@Test
	public void anOfferWithoutTitleOrLoginIsNotPublished() throws Exception {
		// No login happens in this test, yet the empty title gets its own toast, so the title is
		// checked before the login.
		ShopPublishActivity untitled = fill("", "过桥米线一律八折。");
		tap(untitled, R.id.send);
		waitForToast("请输入优惠标题");

		ShopPublishActivity publish = fill("米线节", "过桥米线一律八折。");
		tap(publish, R.id.send);
		waitForToast("请先登录");
	}

	@Test
	public void aShopWithNoPassedOffersSaysSo() throws Exception {
		// Built for company 1003 with no login; the intent carries its extras directly rather than
		// coming from a publish.
		final PubHisActivity history = Robolectric.buildActivity(PubHisActivity.class,
				new Intent().putExtra("companyId", "1003").putExtra("other", true)).setup().get();
		waitForToast("您尚未发布优惠信息！");
		assertEquals(View.VISIBLE, history.findViewById(R.id.show_info).getVisibility());
	}

	private static ShopPublishActivity fill(String title, String content) {
		ShopPublishActivity publish = Robolectric.buildActivity(ShopPublishActivity.class,
				new Intent().putExtra(ShopPublishActivity.EXTRA_COMPANYID, "1001")).setup().get();
		type(publish, R.id.et_title, title);
		type(publish, R.id.et_content, content);
		type(publish, R.id.et_price, "20");
		return publish;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
