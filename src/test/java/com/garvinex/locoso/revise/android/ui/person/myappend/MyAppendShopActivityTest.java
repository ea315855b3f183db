/*
 * Checks the page listing the shops a user has added, with a new ServerRule for each test. The
 * first test registers a fresh user and sends a shop through ShopSetController.addShopData. It
 * waits for the success callback's id before building MyAppendShopActivity, so the page's list
 * request only runs once the shop exists. It then checks the single row's numbered name, status
 * and phone, and that tapping the row only raises the not-yet-reviewed toast. The second test
 * opens the page for a user with no shops and expects the empty-list toast.
 */
package com.garvinex.locoso.revise.android.ui.person.myappend;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.search.location.PostAddShopHelper;
import com.garvinex.locoso.revise.android.ui.shop.set.operate.ShopSetController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** The shops I added: a shop the user added (the add-shop form's request) lists here, not yet reviewed. */
@RunWith(RobolectricTestRunner.class)
public class MyAppendShopActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aShopThePersonAddedIsListedAsNotYetReviewed() throws Exception {
		register(newName("shp"), "first1");
		CompanyModel shop = new CompanyModel();
		// the add-shop form's fields the user leaves empty
		for (String field : new String[] { "Cname", "City", "Zipcode", "Categorie", "Categories", "Licensesn", "Details",
				"Englishname", "Businessrange", "Web", "Legalperson", "Regfund", "Lat", "Lon", "Region", "Entinfotype", "Email", "Phone" }) {
			// Each setter is looked up by reflection as "set" plus the field name and given an
			// empty string. A name with no matching String setter throws NoSuchMethodException and
			// fails the test before the shop is sent.
			CompanyModel.class.getMethod("set" + field, String.class).invoke(shop, "");
		}
		shop.setName("小巷烧烤");
		shop.setTel("0871-66660000");
		shop.setAddress("昆明市五华区钱局街1号");
		// A one-element array lets the anonymous callback write the id back, because a captured
		// local must be final. It stays null until onSucess runs.
		final String[] added = new String[1];
		new ShopSetController(RuntimeEnvironment.getApplication()).addShopData(shop, new PostAddShopHelper.PostAddShopCallBack() {
			@Override
			public void onSucess(String entid) {
				added[0] = entid;
			}

			// onFail and onError leave added[0] null, so a failed add shows up as the wait below
			// never being met rather than as an error here.
			@Override
			public void onFail(Object obj) {
			}

			@Override
			public void onError() {
			}
		});
		waitFor("the shop to be added", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return added[0] != null;
			}
		});

		// The page is built only after the add is confirmed, because setup runs the whole
		// create-to-resume lifecycle in one call and the list is requested from it.
		final Activity mine = Robolectric.buildActivity(MyAppendShopActivity.class, new Intent()).setup().get();
		waitFor("my shop", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// The adapter fills from a reply that can arrive after setup returns, so a count
				// of 0 straight after setup is expected. The wait is for exactly one row.
				return ((ListView) mine.findViewById(R.id.my_appendlist)).getAdapter().getCount() == 1;
			}
		});
		ListView list = rows(mine, R.id.my_appendlist);
		// The row number is the position plus one, so row 0 reads "1." followed by the shop name
		// set above.
		assertEquals("1.小巷烧烤", rowText(list, 0, R.id.my_appendname));
		assertEquals("未审核", rowText(list, 0, R.id.my_appendstatus));
		assertEquals("电话：0871-66660000", rowText(list, 0, R.id.append_tel));
		shadowOf(list).performItemClick(0);
		waitForToast("您添加的网店暂未审核!");
	}

	@Test
	public void someoneWhoAddedNoShopIsToldSo() throws Exception {
		register(newName("shp"), "first1");
		Robolectric.buildActivity(MyAppendShopActivity.class, new Intent()).setup();
		waitForToast("你还没有添加商户哦!");
	}
}
