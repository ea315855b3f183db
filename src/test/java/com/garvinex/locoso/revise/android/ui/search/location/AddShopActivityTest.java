/*
 * Tests adding a shop under Robolectric, with open pre-filling a name and a number. In both place
 * tests the place comes back from another activity, and the test hands its result back with
 * receiveResult, since Robolectric does not return results by itself. The first test registers an
 * account through UserSteps so its submit is accepted. The last registers none, which is how it
 * reaches the login refusal.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.search.MapSelectedAddress;
import com.garvinex.locoso.revise.android.ui.shop.set.ShopSetAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ServerRule;

/**
 * Adding a shop: its place is picked on the map (the address comes with it) or found for a typed
 * address (in the current city), and the shop is sent; a bad number or a user who is not logged in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddShopActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aShopIsAddedWithItsPlaceFromTheMap() throws Exception {
		// Registering first is what lets the submit at the end succeed; compare
		// aBadNumberOrNoLoginIsRefused.
		register(newName("add"), "first1");
		AddShopActivity add = open();
		AMap map = ((MapView) add.findViewById(R.id.map)).getMap();
		// A map click does not set the place by itself; it starts MapSelectedAddress, whose answer
		// is supplied by the result below.
		map.click(new LatLng(25.04, 102.71));
		Intent picker = shadowOf(add).getNextStartedActivity();
		assertEquals(MapSelectedAddress.class.getName(), picker.getComponent().getClassName());
		shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("GLAT", 25.0452d)
				.putExtra("GLNG", 102.7219d).putExtra("Address", "昆明市盘龙区北京路88号附近"));

		assertEquals("昆明市盘龙区北京路88号附近", ((TextView) add.findViewById(R.id.et_org_adress)).getText().toString());
		// The marker sits at the returned 25.0452, not at the clicked 25.04, so the place comes
		// from the result.
		assertEquals(25.0452, map.getMarkers().get(0).getPosition().latitude, 1e-6);
		tap(add, R.id.submit);
		waitForToast("上传成功！");
	}

	@Test
	public void aPlaceFoundForTheTypedAddressPlacesTheShop() throws Exception {
		AddShopActivity add = open();
		// update_map opens a dialog for the address, and confirming it starts ShopSetAddress.
		tap(add, R.id.update_map);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("文林街");
		dialog.findViewById(R.id.btnconfir).performClick();
		Intent search = shadowOf(add).getNextStartedActivity();
		final ShopSetAddress places = Robolectric.buildActivity(ShopSetAddress.class, search).setup().get();
		waitFor("the places", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((ListView) places.findViewById(R.id.address_list)).getAdapter().getCount() > 0;
			}
		});
		ListView list = rows(places, R.id.address_list);
		assertEquals("滇味米线馆", rowText(list, 0, R.id.name));
		// Choosing the first place sets ShopSetAddress's result; its code and intent are read off
		// the shadow and passed back to the form.
		shadowOf(list).performItemClick(0);
		shadowOf(add).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

		// 25.0521 is the latitude of the place chosen in the list.
		assertEquals(25.0521, ((MapView) add.findViewById(R.id.map)).getMap().getMarkers().get(0).getPosition().latitude, 1e-6);
	}

	@Test
	public void aBadNumberOrNoLoginIsRefused() throws Exception {
		AddShopActivity add = open();
		type(add, R.id.et_org_adress, "昆明市五华区钱局街1号");
		// A two-digit number fails the format check, which runs before the login check: this test
		// never registers, yet the number toast comes first.
		type(add, R.id.et_org_tel, "12");
		tap(add, R.id.submit);
		waitForToast("电话号码格式不正确");

		type(add, R.id.et_org_tel, "0871-66660000");
		tap(add, R.id.submit);
		waitForToast("请先登录");
	}

	/**
	 * Fills in only the name and number, and leaves the address to each test.
	 */
	private static AddShopActivity open() {
		AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class).setup().get();
		type(add, R.id.et_org_name, "小巷烧烤");
		type(add, R.id.et_org_tel, "0871-66660000");
		return add;
	}
}
