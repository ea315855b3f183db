/*
 * Opens CouponDetails for company 1001 and, once the coupon has loaded, checks its screen title,
 * name, page counter, validity and explanation.
 */
package com.garvinex.locoso.revise.android.ui.company;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** A company's coupons (CouponDetails), from the stand-in server's deals of type "2". */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailsTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void showsTheCompanysCoupon() throws Exception {
		// CompanyId is the only extra; the screen title is checked at once, while the coupon
		// itself arrives later.
		Activity activity = Robolectric.buildActivity(CouponDetails.class,
				new Intent().putExtra("CompanyId", "1001")).setup().get();
		assertEquals("优惠信息", ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString());

		// Borrows DealsDetailsTest's package-level waitForText, since the name fills in only after
		// the load.
		TextView name = DealsDetailsTest.waitForText(activity, R.id.coupon_details_businesses_name);
		assertEquals("满50减10代金券", name.getText().toString());
		// The counter reads 1/1: the first of one coupon.
		assertEquals("1/1", ((TextView) activity.findViewById(R.id.deals_details_page)).getText().toString());
		assertEquals("有效期   2024-01-01 至   2030-12-31",
				((TextView) activity.findViewById(R.id.coupon_details_validity)).getText().toString());
		assertEquals("每桌限用一张全店通用",
				((TextView) activity.findViewById(R.id.coupon_details_explain)).getText().toString());
	}
}
