/*
 * Tests the shop settings screen reached the way an owner reaches it. open logs the dianwei
 * account in through ShopController, fetches its company, starts ShopActivity with it, clicks the
 * settings entry and builds ShopSetActivity from the intent that click started. Because open waits
 * until the name field shows the company's name, the fields are loaded before any test reads or
 * types into them. Opening again after a save shows what was kept, and the map test follows the
 * address dialog to the lookup screen it starts.
 */
package com.garvinex.locoso.revise.android.ui.shop.set;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.shop.ShopActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.model.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ServerRule;

/**
 * The shop's settings, opened from My shop: what the owner saves is shown the next time; a shop
 * without a name is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSetActivityTest {

	/**
	 * JUnit applies this rule around every test here.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theSettingsAreSavedAndShownAgain() throws Exception {
		logIn("zhangsan", "secret1");
		ShopSetActivity set = open();
		// The phone and town are already filled in from the stored company before anything is
		// typed.
		assertEquals("0871-65312345", text(set, R.id.et_org_tel));
		assertEquals("昆明市", text(set, R.id.tv_town));
		type(set, R.id.et_org_shortname, "滇味");
		type(set, R.id.et_org_zipcode, "650031");
		type(set, R.id.et_org_adress, "昆明市五华区文林街14号");
		tap(set, R.id.btn_submit);
		waitForToast("上传成功！");

		// A second, fresh open reads the fields back, so the check is on saved values, not on what
		// is still typed in the first screen.
		ShopSetActivity again = open();
		assertEquals("滇味", text(again, R.id.et_org_shortname));
		assertEquals("650031", text(again, R.id.et_org_zipcode));
		assertEquals("昆明市五华区文林街14号", text(again, R.id.et_org_adress));
	}

	@Test
	public void aShopWithoutANameIsNotSaved() throws Exception {
		logIn("zhangsan", "secret1");
		ShopSetActivity set = open();
		// Blanking the name alone is enough for the save to be refused with a toast.
		type(set, R.id.et_org_name, "");
		tap(set, R.id.btn_submit);
		waitForToast("请填写商户名称、电话和地址");
	}

	@Test
	public void theMapButtonLooksUpATypedAddressInTheShopsCity() throws Exception {
		logIn("zhangsan", "secret1");
		ShopSetActivity set = open();
		tap(set, R.id.update_map);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("文林街");
		// Confirming the dialog starts the lookup, with the typed text as address and the town the
		// screen shows as city.
		dialog.findViewById(R.id.btnconfir).performClick();
		Intent lookUp = shadowOf(set).getNextStartedActivity();
		assertEquals(ShopSetAddress.class.getName(), lookUp.getComponent().getClassName());
		assertEquals("文林街", lookUp.getStringExtra("address"));
		assertEquals("昆明市", lookUp.getStringExtra("city"));
	}

	/** My shop of the owner's account (its login and company, as the Mine tab fetches them), then its settings. */
	private static ShopSetActivity open() throws InterruptedException {
		// One slot for the latest reply; the callback overwrites it each time.
		final Message[] answer = new Message[1];
		ShopController controller = new ShopController(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message.obtain(msg) takes a copy, because the dispatched Message may be recycled
				// after the callback returns.
				answer[0] = Message.obtain(msg);
				return true;
			}
		});
		controller.login("dianwei", "mixian88");
		waitFor("the login", answered(answer));
		// The login reply's LoginModel supplies the session that getMyCompany needs.
		String session = ((LoginModel) answer[0].obj).getSession();
		// Cleared so that answered waits for the company reply rather than seeing the login reply
		// still in the slot.
		answer[0] = null;
		controller.getMyCompany(session);
		waitFor("the company", answered(answer));
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
				new Intent().putExtra("companyModel", (CompanyModel) answer[0].obj)).setup().get();

		// The settings entry records ShopSetActivity as the shop's next start, and that intent is
		// used as it stands to build the settings screen.
		shop.findViewById(R.id.ly_set).performClick();
		final ShopSetActivity set = Robolectric.buildActivity(ShopSetActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		waitFor("the shop's settings", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// The name field holding the company's name marks that the settings have loaded.
				return "滇味米线馆".equals(text(set, R.id.et_org_name));
			}
		});
		return set;
	}

	/**
	 * True once the callback has stored any reply, whatever its kind.
	 */
	private static UserSteps.Condition answered(final Message[] answer) {
		return new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return answer[0] != null;
			}
		};
	}

	private static String text(ShopSetActivity set, int id) {
		return ((TextView) set.findViewById(id)).getText().toString();
	}
}
