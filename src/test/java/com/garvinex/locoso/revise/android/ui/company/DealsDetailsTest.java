/*
 * Opens DealsDetails with a company id and a type extra and checks what the screen shows once its
 * data loads: title, counter, prices, validity and what the booking button does. Type "1" gives a
 * group deal with a booking page, and type "2" gives a coupon without one. A company with no deals
 * gives a toast, and a CompanyId of "null" also closes the screen. waitForText is shared with
 * CouponDetailsTest.
 */
package com.garvinex.locoso.revise.android.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** A company's group deals (DealsDetails), from the stand-in server's deals of 昆明 (data/deals_deals.json). */
@RunWith(RobolectricTestRunner.class)
public class DealsDetailsTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Idles the main looper and lays the screen out until the view with this id shows text (10 s at most). */
	static TextView waitForText(Activity activity, int id) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		View root = activity.getWindow().getDecorView();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Measures and lays out the decor view at a fixed 480 by 800 on each pass, so content
			// that appears only once the screen is laid out can be found.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			TextView view = (TextView) activity.findViewById(id);
			// A view that exists but is still empty counts as not ready.
			if (view != null && view.getText().length() > 0) {
				return view;
			}
			Thread.sleep(20);
		}
		// After 10 s the view is returned as it is, empty or null, and the caller's assertion then
		// fails.
		return (TextView) activity.findViewById(id);
	}

	private static Activity open(String company, String type) {
		// type picks the kind of deal: "1" for group deals and "2" for coupons in the tests below.
		Intent intent = new Intent().putExtra("CompanyId", company).putExtra("type", type);
		return Robolectric.buildActivity(DealsDetails.class, intent).setup().get();
	}

	@Test
	public void showsTheCompanysGroupDealAndOpensItsBookingPage() throws Exception {
		Activity activity = open("1001", "1");
		// The screen title is set before any data loads, so it is read without waiting.
		assertEquals("团购", ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString());

		assertEquals("过桥米线双人套餐", waitForText(activity, R.id.title).getText().toString());
		assertEquals("1/1", ((TextView) activity.findViewById(R.id.deals_details_page)).getText().toString());
		assertEquals("45.00", ((TextView) activity.findViewById(R.id.deals_details_price)).getText().toString());
		assertEquals("￥68", ((TextView) activity.findViewById(R.id.deals_details_cost)).getText().toString());
		assertEquals("有效期   2024-01-01 至   2030-12-31",
				((TextView) activity.findViewById(R.id.deals_details_validity)).getText().toString());
		// The bottom area stays hidden for this deal.
		assertEquals(View.GONE, activity.findViewById(R.id.deals_details_bottom).getVisibility());

		// The booking button opens the deal's own page in SitesWapPageActivity, passed as
		// param_wap_url.
		activity.findViewById(R.id.btn_search).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SitesWapPageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://m.portal.example/pages/deal9001.html", started.getStringExtra("param_wap_url"));
	}

	@Test
	public void aDealWithoutBookingPageOrACompanyWithoutDealsIsSaidSo() throws Exception {
		Activity coupon = open("1001", "2");
		assertEquals("满50减10代金券", waitForText(coupon, R.id.title).getText().toString());
		// A coupon carries the 惠 state label, and its booking button only gives a toast.
		assertEquals("惠", ((TextView) coupon.findViewById(R.id.src_state)).getText().toString());
		coupon.findViewById(R.id.btn_search).performClick();
		assertEquals("暂不支持在线预订", ShadowToast.getTextOfLatestToast());

		open("1003", "1");
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s, because the no-deals toast for company 1003 comes only after its
		// load returns empty.
		while (!"未获取到团购信息".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("未获取到团购信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutACompanyTheScreenCloses() {
		// CompanyId here is the text "null"; the screen must finish during setup and show the
		// failure toast.
		Activity activity = Robolectric.buildActivity(DealsDetails.class, new Intent().putExtra("CompanyId", "null"))
				.setup().get();
		assertTrue(activity.isFinishing());
		assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
	}
}
