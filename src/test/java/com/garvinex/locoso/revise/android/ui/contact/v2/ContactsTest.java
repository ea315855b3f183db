/*
 * Exercises the address-book screens against Robolectric's contacts provider, with ServerRule
 * applied. Contacts go in through Device.contact and the helpers addGroup and putInGroup, and
 * screens are built one at a time. Results are read back either through list adapters with rows or
 * from the provider with deviceNames, groupId and membersOf. step idles the main looper and
 * sleeps, and bounded loops around it wait for rows, started intents or toasts that arrive after
 * background work. The sync tests set a login with logIn before opening ContactMore's sync popup.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.contact.view.ListIndexView;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import device.Device;
import server.ServerRule;

/** The address book: the list and its letter index, details, groups, sending to a group, backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * JUnit applies this rule around each test method.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set before each test from the application Robolectric creates for it; every provider read
	 * and write below goes through it.
	 */
	private ContentResolver resolver;

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Advances the main looper's clock by 100 ms and runs what is due, then sleeps 10 ms of real
	 * time so work on other threads can post its results back.
	 */
	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(10);
	}

	/** The texts of a list's rows in one of their text views, as the adapter shows them. */
	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// Rows come from getView(i, null, list), so rows off screen are included and no layout is
		// needed.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private static void tapRow(ListView list, int position) {
		// The row view is built fresh from the adapter, and the position is passed as both the
		// position and the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static PopupWindow popup() {
		// Gives the latest popup shown in the application, so it must be read right after the
		// click that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Returns as soon as any listed text is the latest toast, so a failure toast ends the wait
	 * early. After 1500 steps, about 150 s of looper time and at least 15 s of real sleep, it
	 * returns whatever toast is latest so the caller's assertEquals shows it.
	 */
	private static String waitForToast(String... texts) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			String toast = ShadowToast.getTextOfLatestToast();
			for (String text : texts) {
				if (text.equals(toast)) {
					return toast;
				}
			}
			step();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private List<String> deviceNames() {
		List<String> names = new ArrayList<String>();
		// Reads display names in sort_key order, so the result follows the provider's sort order.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "display_name" }, null, null,
				"sort_key");
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	@Test
	public void contactsShowInTheListByTheirLetterAndOpenWithTheirPhones() throws Exception {
		Device.contact("张伟", "13800000011");
		Device.contact("王芳", "13800000012", "0871-65000012");
		Device.contact("李娜", "13800000013");

		// the address book's first tab (ContactManagerMain embeds it, which Robolectric cannot host)
		Activity home = Robolectric.buildActivity(ContactHome.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.homeContactList);
		// Waits at most 100 steps for the three contacts, which the list loads after setup.
		for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
			step();
		}
		// Rows follow the letter order of the names, not the order the contacts were added.
		assertEquals("[李娜, 王芳, 张伟]", rows(list, R.id.contactListPersonDisplayName).toString());

		// the finger on "Z" of the letter strip shows Z over the list
		ListIndexView index = (ListIndexView) home.findViewById(R.id.contactListIndexView);
		// The strip has no size until laid out; at 30 by 270, a touch at y 265 lands in the bottom
		// band, where Z is expected.
		index.layout(0, 0, 30, 270);
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent, so the strip is still being touched when the overlay is read.
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 265, 0));
		assertEquals("Z", overlayText(home));

		// Position 1 is the second name in letter order, the contact added with two numbers.
		tapRow(list, 1);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ContactDetail.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(ContactDetail.class, open).setup().get();
		assertEquals("王芳", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
		detail.findViewById(R.id.detail_call_phone).performClick();
		// two numbers: the user picks the second
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choose).clickOnItem(1);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0871-65000012", call.getDataString());
	}

	@Test
	public void aCommonNumberIsCalledFromItsService() {
		Activity common = Robolectric.buildActivity(ContactCommon.class).setup().get();
		ExpandableListView services = (ExpandableListView) common.findViewById(R.id.expandableListView);
		int fire = -1;
		// Scans every group for the label 火警; if several matched, the last one would win.
		for (int i = 0; i < services.getExpandableListAdapter().getGroupCount(); i++) {
			if ("火警".equals(services.getExpandableListAdapter().getGroup(i))) {
				fire = i;
			}
		}
		services.expandGroup(fire);
		// Converts group and child 0 into a flat list position, which holds only after the
		// expandGroup above.
		int row = services.getFlatListPosition(ExpandableListView.getPackedPositionForChild(fire, 0));
		// Clicks the first number under the group, passing the flat position and id 0.
		services.performItemClick(services.getAdapter().getView(row, null, services), row, 0);
		Intent call = shadowOf(common).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:119", call.getDataString());
	}

	/** The letter bubble that the contact list shows over itself while the letter strip is touched. */
	private static String overlayText(Activity activity) {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Looks through the views added via the window manager; the first visible TextView is
		// taken as the bubble, and null comes back when none is showing.
		for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
				return ((TextView) view).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void aGroupIsMadeAndGivenMembers() throws Exception {
		Device.contact("张伟", "13800000011");
		Device.contact("李娜", "13800000013");
		Device.contact("王芳", "13800000012");

		Activity groups = Robolectric.buildActivity(ContactEditGroup.class).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.group_list);
		// add_group shows a popup whose form holds the name field and its confirm button.
		groups.findViewById(R.id.add_group).performClick();
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.add_group_et)).setText("同学");
		form.findViewById(R.id.add_group_confirm).performClick();
		// The new group's row appears only after some idling, so the list is polled for up to 100
		// steps.
		for (int i = 0; i < 100 && list.getAdapter().getCount() < 1; i++) {
			step();
		}
		assertEquals("[同学]", rows(list, R.id.groupNameTextView).toString());

		// a second group of the same name, and one without a name, are refused
		groups.findViewById(R.id.add_group).performClick();
		((EditText) form.findViewById(R.id.add_group_et)).setText("同学");
		form.findViewById(R.id.add_group_confirm).performClick();
		assertEquals("分组已存在！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.add_group_confirm).performClick();
		assertEquals("请输入分组的名字", ShadowToast.getTextOfLatestToast());

		tapRow(list, 0);
		// Tapping a group row shows a popup whose manage_group entry starts ContactEditGroupDetail
		// for that group.
		popup().getContentView().findViewById(R.id.manage_group).performClick();
		Intent manage = shadowOf(groups).getNextStartedActivity();
		Activity members = Robolectric.buildActivity(ContactEditGroupDetail.class, manage).setup().get();
		ListView everyone = (ListView) members.findViewById(R.id.contact_group_edit_list);
		// All three contacts must be listed before ticking, since the positions tapped below count
		// from the first row.
		for (int i = 0; i < 100 && everyone.getAdapter().getCount() < 3; i++) {
			step();
		}
		// rows in letter order: 李娜, 王芳, 张伟; tick 王芳 and 张伟
		tapRow(everyone, 1);
		tapRow(everyone, 2);
		// Confirming should store the two ticked contacts in the group, which is checked below.
		members.findViewById(R.id.contact_group_edit_confirm).performClick();

		// A fresh ContactEditGroup reads the groups again, so its member count reflects what was
		// stored.
		Activity again = Robolectric.buildActivity(ContactEditGroup.class).setup().get();
		ListView listed = (ListView) again.findViewById(R.id.group_list);
		for (int i = 0; i < 100 && listed.getAdapter().getCount() < 1; i++) {
			step();
		}
		// groupNum shows the count in brackets, so two ticked contacts give (2).
		assertEquals("[(2)]", rows(listed, R.id.groupNum).toString());
		// Checks the provider, not the screen: the group's members are the two ticked contacts, in
		// sort order.
		assertEquals("[王芳, 张伟]", membersOf(String.valueOf(groupId("同学"))).toString());
	}

	private long groupId(String title) {
		// Takes the first group with this title; if none exists, moveToFirst returns false and
		// getLong throws.
		Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[] { "_id" }, "title = ?",
				new String[] { title }, null);
		cursor.moveToFirst();
		long id = cursor.getLong(0);
		cursor.close();
		return id;
	}

	private List<String> membersOf(String groupId) {
		List<String> names = new ArrayList<String>();
		// Membership rows hold the group's row id in data1, matched here as a string argument.
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { "display_name" },
				"mimetype = ? AND data1 = ?", new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
						groupId }, "sort_key");
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	private void putInGroup(long rawContactId, long groupId) {
		ContentValues member = new ContentValues();
		// One Data row of the group-membership type links a raw contact to a group row id.
		member.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		member.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		member.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
		resolver.insert(ContactsContract.Data.CONTENT_URI, member);
	}

	private long addGroup(String title) {
		ContentValues group = new ContentValues();
		group.put(ContactsContract.Groups.TITLE, title);
		// Returns the new group's row id, parsed from the URI that insert returns.
		return ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, group));
	}

	@Test
	public void anSmsGoesToTheChosenGroupsPhones() throws Exception {
		long family = addGroup("家人");
		long work = addGroup("同事");
		// Device.contact returns the new raw contact's id, used here as the member.
		putInGroup(Device.contact("张伟", "13800000011"), family);
		putInGroup(Device.contact("王芳", "13800000012"), family);
		putInGroup(Device.contact("李娜", "13800000013"), work);

		// The modol extra set to Sms picks the SMS mode of ContactSend.
		Intent sms = new Intent(RuntimeEnvironment.getApplication(), ContactSend.class).putExtra("modol", "Sms");
		Activity send = Robolectric.buildActivity(ContactSend.class, sms).setup().get();
		((RadioGroup) send.findViewById(R.id.select_radiogroup_view)).check(R.id.group_contact);
		ListView groups = (ListView) send.findViewById(R.id.group_select_lv);
		for (int i = 0; i < 100 && groups.getAdapter().getCount() < 2; i++) {
			step();
		}
		// Each row reads name(count): two members in the first group and one in the second.
		assertEquals("[家人(2), 同事(1)]", rows(groups, R.id.groupNameTextView).toString());
		// Picks the first group, the one with two members.
		tapRow(groups, 0);
		send.findViewById(R.id.contact_select_confirm).performClick();
		Intent out = null;
		// Polls up to 100 steps and keeps the first started intent once one appears.
		for (int i = 0; i < 100 && (out = shadowOf(send).getNextStartedActivity()) == null; i++) {
			step();
		}
		assertNotNull(out);
		assertEquals(Intent.ACTION_SENDTO, out.getAction());
		// in the group's letter order; the code ends the list with a ";"
		assertEquals("smsto:13800000012;13800000011;", out.getDataString());
	}

	private static void logIn(String casId) {
		// Sets the login flag and casid in DB_User directly, without any server call.
		DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		user.setIsLogin(true);
		user.setLoginCasid(casId);
	}

	private Activity syncMenu() {
		// contact_sync opens the popup holding sync_backup and sync_restore, read through popup()
		// right after.
		Activity more = Robolectric.buildActivity(ContactMore.class).setup().get();
		more.findViewById(R.id.contact_sync).performClick();
		return more;
	}

	@Test
	public void aBackupRestoredOntoAnEmptiedAddressBookBringsTheContactsBack() throws Exception {
		// Both backup tests log in under the same casid.
		logIn("90001");
		long friends = addGroup("朋友");
		putInGroup(Device.contact("张伟", "13800000011"), friends);
		Device.contact("李娜", "13800000013");

		Activity more = syncMenu();
		popup().getContentView().findViewById(R.id.sync_backup).performClick();
		// waitForToast also stops on the failure text, so a failed backup is reported at once.
		assertEquals("通讯录备份成功！", waitForToast("通讯录备份成功！", "通讯录备份失败！"));

		// the phone is emptied, then the backup comes back from the server
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		resolver.delete(ContactsContract.Groups.CONTENT_URI, null, null);
		assertTrue(deviceNames().isEmpty());
		// The sync button is clicked again, because the restore entry is read from a fresh popup
		// and popup() gives only the newest one.
		more.findViewById(R.id.contact_sync).performClick();
		popup().getContentView().findViewById(R.id.sync_restore).performClick();
		assertEquals("通讯录恢复成功！", waitForToast("通讯录恢复成功！", "通讯录恢复失败！"));

		// The restore must bring back both contacts and the group, with the grouped contact in it
		// again.
		assertEquals("[李娜, 张伟]", deviceNames().toString());
		assertEquals("[张伟]", membersOf(String.valueOf(groupId("朋友"))).toString());
	}

	@Test
	public void aRestoredContactKeepsTheSpellingOfItsName() throws Exception {
		logIn("90001");
		long raw = Device.contact("张伟", "13800000011");
		ContentValues spelling = new ContentValues();
		spelling.put(StructuredName.PHONETIC_FAMILY_NAME, "Zhang");
		spelling.put(StructuredName.PHONETIC_GIVEN_NAME, "Wei");
		// Sets the phonetic family and given names on that contact's StructuredName row, found by
		// raw contact id and mimetype.
		resolver.update(ContactsContract.Data.CONTENT_URI, spelling, "raw_contact_id = ? AND mimetype = ?",
				new String[] { String.valueOf(raw), StructuredName.CONTENT_ITEM_TYPE });

		Activity more = syncMenu();
		popup().getContentView().findViewById(R.id.sync_backup).performClick();
		assertEquals("通讯录备份成功！", waitForToast("通讯录备份成功！", "通讯录备份失败！"));
		// Only raw contacts are deleted here; groups stay.
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		more.findViewById(R.id.contact_sync).performClick();
		popup().getContentView().findViewById(R.id.sync_restore).performClick();
		assertEquals("通讯录恢复成功！", waitForToast("通讯录恢复成功！", "通讯录恢复失败！"));

		// Reads the first StructuredName row after the restore; the restored contact is the only
		// one there.
		Cursor name = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { StructuredName.PHONETIC_FAMILY_NAME, StructuredName.PHONETIC_GIVEN_NAME }, "mimetype = ?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE }, null);
		assertTrue(name.moveToFirst());
		// Both phonetic parts must survive the backup and the restore.
		assertEquals("Zhang Wei", name.getString(0) + " " + name.getString(1));
		name.close();
	}

	@Test
	public void restoringWithoutABackupFailsAndBackingUpLoggedOutAsksToLogIn() throws Exception {
		// The random UUID makes this casid unique to the run, and the test expects restore under
		// it to fail.
		logIn("90001-" + UUID.randomUUID());
		Device.contact("李娜", "13800000013");
		syncMenu();
		popup().getContentView().findViewById(R.id.sync_restore).performClick();
		assertEquals("通讯录恢复失败！", waitForToast("通讯录恢复成功！", "通讯录恢复失败！"));
		// A failed restore leaves the existing contact in place.
		assertEquals("[李娜]", deviceNames().toString());

		// After logging out through DB_User, a backup must send the user to PersonBangding
		// instead.
		new DB_User(RuntimeEnvironment.getApplication()).setIsLogin(false);
		Activity more = syncMenu();
		popup().getContentView().findViewById(R.id.sync_backup).performClick();
		assertEquals(PersonBangding.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}
