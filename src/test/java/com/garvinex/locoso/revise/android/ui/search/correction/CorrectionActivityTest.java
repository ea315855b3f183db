/*
 * Drives the correction form for company 1002 under Robolectric, reached through openForm as a
 * user would reach it. One test sends a corrected number after the login offer is declined, then
 * checks the success toast and result code 10. The other test checks the refusals for a malformed
 * number, a missing contact and an email the form rejects, and that the form stays open.
 */
package com.garvinex.locoso.revise.android.ui.search.correction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.search.SearchErrorRreport;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** Correcting a company's details: from its page's report menu to the form, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void standInKunming() {
		// Set for each test and cleared in @After, because system properties outlive a single
		// test.
		System.setProperty("amap.location.lat", "25.0400");
		System.setProperty("amap.location.lon", "102.7100");
	}

	@After
	public void clearPosition() {
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
	}

	@Test
	public void aCorrectedPhoneNumberIsAcceptedByTheServer() throws Exception {
		CorrectionActivity form = openForm("1002");
		// The form opens prefilled with the company's current number.
		assertEquals("0871-63112233", text(form, R.id.company_phone));

		((EditText) form.findViewById(R.id.company_phone)).setText("0871-63119999");
		((EditText) form.findViewById(R.id.my_phone)).setText("13800000001");
		// all_restore sends the form; the login dialog comes up first.
		form.findViewById(R.id.all_restore).performClick();
		// a guest is offered the login first; 取消 sends the correction all the same
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Waits up to 10 s for the form to finish after the server accepts, then checks the toast
		// and result code 10.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !form.isFinishing();) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(10, shadowOf(form).getResultCode());
	}

	@Test
	public void aCorrectionWithoutContactOrWithABadNumberIsNotSent() throws Exception {
		CorrectionActivity form = openForm("1002");

		((EditText) form.findViewById(R.id.company_phone)).setText("63-abc");
		// The format check comes before the login dialog: no dialog is answered here, yet the
		// toast is already there.
		form.findViewById(R.id.all_restore).performClick();
		assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.company_phone)).setText("0871-63119999");
		form.findViewById(R.id.all_restore).performClick();
		// With a valid number the dialog shows, and declining it reaches the contact check;
		// my_phone and my_email are both empty in this test.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请留下您的号码或邮箱以便反馈", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.my_email)).setText("zhangsan@Mail");
		// Only an email is given, so the email format check runs, and the form stays open after
		// each refusal.
		form.findViewById(R.id.all_restore).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** The company's page, its report menu, then 信息纠错: the form with the company's details. */
	private static CorrectionActivity openForm(String id) throws InterruptedException {
		// Polls until the name shows, because the report menu is used only after the details load.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("CompanyDetail", id);
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& text(page, R.id.shopName).isEmpty();) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		page.findViewById(R.id.shop_error).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.check).performClick();
		Intent report = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchErrorRreport.class.getName(), report.getComponent().getClassName());
		// The started class is SearchErrorRreport; assigning it to a CorrectionActivity compiles
		// only because it is a subclass. correctionView being shown confirms that the correction
		// part of the form is displayed.
		CorrectionActivity form = Robolectric.buildActivity(SearchErrorRreport.class, report).setup().get();
		assertTrue(form.findViewById(R.id.correctionView).isShown());
		return form;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
