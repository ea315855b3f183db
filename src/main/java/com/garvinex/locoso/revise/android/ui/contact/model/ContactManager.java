/*
 * Reads and writes the device address book through the Android contacts provider, converting
 * between provider rows and the app's Contact and Group models. Read methods query the Data,
 * RawContacts, Contacts and Groups tables, close each cursor after use, and build on one another:
 * getAllGroupsWithContacts calls getAllGroups, which calls getContactsWithLessInfoByGroup for
 * every group it keeps. Write methods insert, update or delete provider rows, and the boolean ones
 * return true whatever the provider reports. Group id "-1" stands for all contacts and "-2" for
 * the static commonNum list.
 */
package com.garvinex.locoso.revise.android.ui.contact.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.garvinex.locoso.revise.android.ui.contact.util.StringUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人管理类
 */
public class ContactManager {

	/**
	 * Used for resources when turning type codes into labels, and for a second resolver lookup in
	 * a few methods.
	 */
	private Context context;
	/**
	 * Resolver taken once at construction; most queries and writes in this class go through it.
	 */
	private ContentResolver cr;

	/**
	 * Table of short numbers to display labels, filled once at class load.
	 * getContactsWithLessInfoByGroup("-2") turns each entry into a pseudo-contact whose local id
	 * is the number. Because the map is public, static and mutable, a change made anywhere is seen
	 * by every instance.
	 */
	public final static HashMap<String, String> commonNum = new HashMap<String, String>();
	static {
		commonNum.put("110", "匪警");
		commonNum.put("119", "火警");
		commonNum.put("120", "急救");
		commonNum.put("122", "交警");
		commonNum.put("12121", "天气预报");
		commonNum.put("12117", "报时服务");
		commonNum.put("118114", "查号");
		commonNum.put("10000", "电信客服");
	}

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public ContactManager(Context context) {
		// The context must be non-null, since its resolver is fetched here and cached for every
		// later call.
		this.context = context;
		this.cr = context.getContentResolver();
	}

	/**
	 * 获取所有的联系人和分组，并构建联系人和分组的关系
	 * 
	 * @return
	 */
	public List<Group> getAllGroupsWithContacts() {
		// getAllGroups already attaches lightweight contacts to each group; this method replaces
		// them with fully loaded ones.
		List<Group> groups = getAllGroups();
		Cursor contactCursor;
		// Keyed by contact id, so a contact in several groups is loaded once and the same Contact
		// object is shared by those groups' lists.
		Map<String, Contact> contactCache = new HashMap<String, Contact>();
		for (Group g : groups) {
			List<Contact> contacts = new ArrayList<Contact>();
			// Selects the contact_id of every Data row whose data1 equals the group id; no
			// mimetype is given, so any data row holding that value in data1 matches.
			contactCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "contact_id" }, "data1=?", new String[] { g.getLocalId() }, null);
			while (contactCursor.moveToNext()) {
				String contactId = contactCursor.getString(contactCursor.getColumnIndex("contact_id"));
				Contact contact;
				if (!contactCache.containsKey(contactId)) {
					contact = getContactByLocalId(contactId);
					contactCache.put(contactId, contact);
				} else {
					contact = contactCache.get(contactId);
				}
				contacts.add(contact);
			}
			// Replaces the list set by getAllGroups; the group's num still holds the count
			// computed there.
			g.setContacts(contacts);
			contactCursor.close();
		}
		return groups;
	}

	/**
	 * 通过localId获取完整的联系人信息
	 * 
	 * @param contactLocalId
	 * @return
	 */
	public Contact getContactByLocalId(String contactLocalId) {
		Contact contact = new Contact();
		// Stays empty unless a raw contact is found below; the phone query depends on it.
		String rawContactsId = "";
		contact.setLocalId(contactLocalId);
		//获取姓名，别名等信息
		Cursor names = cr.query(ContactsContract.Data.CONTENT_URI, null, "contact_id =  ? AND mimetype =  ?", new String[] { contactLocalId,
				"vnd.android.cursor.item/name" }, null);
		// Only the first structured-name row is read, and every name part goes through getUtf8, so
		// null or empty parts become "".
		if (names.moveToNext()) {
			String givenName = names.getString(names.getColumnIndex("data2"));
			String familyName = names.getString(names.getColumnIndex("data3"));
			String displayName = names.getString(names.getColumnIndex("data1"));
			String middleName = names.getString(names.getColumnIndex("data5"));
			String prefixName = names.getString(names.getColumnIndex("data4"));
			String suffixName = names.getString(names.getColumnIndex("data6"));
			String phoneticGivenName = names.getString(names.getColumnIndex("data7"));
			String phoneticMiddleName = names.getString(names.getColumnIndex("data8"));
			String phoneticFamilyName = names.getString(names.getColumnIndex("data9"));
			contact.setFamilyName(getUtf8(familyName));
			contact.setGivenName(getUtf8(givenName));
			contact.setDisplayName(getUtf8(displayName));
			contact.setMiddleName(getUtf8(middleName));
			contact.setPrefixName(getUtf8(prefixName));
			contact.setSuffixName(getUtf8(suffixName));
			contact.setPhoneticFamilyName(getUtf8(phoneticFamilyName));
			contact.setPhoneticMiddleName(getUtf8(phoneticMiddleName));
			contact.setPhoneticGivenName(getUtf8(phoneticGivenName));
		}
		names.close();

		Cursor nicknameCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"contact_id=? AND mimetype='vnd.android.cursor.item/nickname'", new String[] { contactLocalId }, null);
		// Only the first nickname row is used.
		if (nicknameCursor.moveToFirst()) {
			String nickname = nicknameCursor.getString(nicknameCursor.getColumnIndex("data1"));
			contact.setNickname(getUtf8(nickname));
		}
		nicknameCursor.close();

		Cursor orgCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1", "data4" },
				"contact_id=? AND mimetype='vnd.android.cursor.item/organization'", new String[] { contactLocalId }, null);
		// The first organization row is used. Company and position are stored as read, without the
		// getUtf8 pass that names get, so they may be null.
		if (orgCursor.moveToFirst()) {
			String company = orgCursor.getString(orgCursor.getColumnIndex("data1"));
			String position = orgCursor.getString(orgCursor.getColumnIndex("data4"));
			contact.setCompany(company);
			contact.setPosition(position);
		}
		orgCursor.close();

		Cursor noteCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" }, "contact_id = ? AND mimetype='"
				+ ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'", new String[] { contactLocalId }, null);
		// The first note row is used, stored as read and possibly null.
		if (noteCursor.moveToFirst()) {
			String note = noteCursor.getString(noteCursor.getColumnIndex("data1"));
			contact.setNote(note);
		}
		noteCursor.close();

		Cursor rawContactsIdCur = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, "contact_id = ?", new String[] { contactLocalId }, null);
		// A contact can aggregate several raw contacts; only the first row returned supplies the
		// raw id and the account type and name.
		if (rawContactsIdCur.moveToFirst()) {
			rawContactsId = rawContactsIdCur.getString(rawContactsIdCur.getColumnIndex("_id"));
			String rawContactsAccountType = rawContactsIdCur.getString(rawContactsIdCur.getColumnIndex("account_type"));
			contact.setAccountType(rawContactsAccountType);
			String rawContactsAccountName = rawContactsIdCur.getString(rawContactsIdCur.getColumnIndex("account_name"));
			contact.setAccountName(rawContactsAccountName);
		}
		rawContactsIdCur.close();
		//获取电话信息
		Cursor phoneCur = cr.query(Phone.CONTENT_URI, null, "raw_contact_id = ?", new String[] { rawContactsId }, null);
		List<KeyValuePair<String, String>> phoneList = new ArrayList<KeyValuePair<String, String>>();
		String number = "";
		while (phoneCur.moveToNext()) {
			// Get type & label
			number = phoneCur.getString(phoneCur.getColumnIndex(Phone.NUMBER));
			int numberType = phoneCur.getInt(phoneCur.getColumnIndex(Phone.TYPE));
			String numberLabel = phoneCur.getString(phoneCur.getColumnIndex(Phone.LABEL));
			// getTypeLabel gives a localized label for a standard type, or the stored label for a
			// custom type. That label becomes the pair key and the number becomes its value.
			phoneList.add(new KeyValuePair<String, String>((String) Phone.getTypeLabel(context.getResources(), numberType, numberLabel), number));
		}
		phoneCur.close();
		contact.setPhones(phoneList);

		//获取email信息
		Cursor emailCur = cr.query(Email.CONTENT_URI, null, "contact_id = ?", new String[] { contactLocalId }, null);
		List<KeyValuePair<String, String>> emailList = new ArrayList<KeyValuePair<String, String>>();
		String email = "";
		while (emailCur.moveToNext()) {
			// Get type & label
			email = emailCur.getString(emailCur.getColumnIndex(Email.DATA));
			int emailType = emailCur.getInt(emailCur.getColumnIndex(Email.TYPE));
			String emailLabel = emailCur.getString(emailCur.getColumnIndex(Email.LABEL));
			// Same pairing as phones, with the email type label as key and the address as value.
			emailList.add(new KeyValuePair<String, String>((String) Email.getTypeLabel(context.getResources(), emailType, emailLabel), email));
		}
		emailCur.close();
		contact.setEmails(emailList);

		//获取地址信息
		String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
		String[] addrWhereParams = new String[] { contactLocalId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
		Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);
		List<KeyValuePair<String, String>> addrList = new ArrayList<KeyValuePair<String, String>>();
		// Builds "region city street postcode" with single spaces, and nulls become "". For
		// example, a null region, city "X", street "Y" and null postcode give " X Y ".
		while (addrCur.moveToNext()) {
			StringBuffer strBuf = new StringBuffer();
			String street = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.STREET));
			String city = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.CITY));
			String state = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.REGION));
			String postalCode = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.POSTCODE));
			String addrLabel = addrCur.getString(addrCur.getColumnIndex(StructuredPostal.LABEL));
			int addrType = addrCur.getInt(addrCur.getColumnIndex(StructuredPostal.TYPE));
			if (state == null) {
				state = "";
			}
			strBuf.append(state).append(" ");
			if (city == null) {
				city = "";
			}
			strBuf.append(city).append(" ");
			if (street == null) {
				street = "";
			}
			strBuf.append(street).append(" ");
			if (postalCode == null) {
				postalCode = "";
			}
			strBuf.append(postalCode);

			// The pair key is the postal type label and the value is the composed string.
			addrList.add(new KeyValuePair<String, String>((String) StructuredPostal.getTypeLabel(context.getResources(), addrType, addrLabel), strBuf.toString()));
		}
		contact.setAddresses(addrList);
		addrCur.close();

		//获取即时通讯的信息
		List<KeyValuePair<String, String>> imList = new ArrayList<KeyValuePair<String, String>>();
		Cursor imCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, "contact_id=? AND mimetype='vnd.android.cursor.item/im'", new String[] { contactLocalId },
				null);
		while (imCursor.moveToNext()) {
			String IM = imCursor.getString(imCursor.getColumnIndex(Im.DATA));
			int type = imCursor.getInt(imCursor.getColumnIndex(Im.PROTOCOL));
			// Protocol codes not handled by these cases add nothing. The name keys written here
			// are the same keys the map in newContact turns back into protocol codes.
			switch (type) {
			case Im.PROTOCOL_AIM:
				imList.add(new KeyValuePair<String, String>("AIM", IM));
				break;
			case Im.PROTOCOL_MSN:
				imList.add(new KeyValuePair<String, String>("MSN", IM));
				break;
			case Im.PROTOCOL_YAHOO:
				imList.add(new KeyValuePair<String, String>("YAHOO", IM));
				break;
			case Im.PROTOCOL_SKYPE:
				imList.add(new KeyValuePair<String, String>("SKYPE", IM));
				break;
			case Im.PROTOCOL_QQ:
				imList.add(new KeyValuePair<String, String>("QQ", IM));
				break;
			case Im.PROTOCOL_GOOGLE_TALK:
				imList.add(new KeyValuePair<String, String>("GoogleTalk", IM));
				break;
			case Im.PROTOCOL_ICQ:
				imList.add(new KeyValuePair<String, String>("ICQ", IM));
				break;
			case Im.PROTOCOL_JABBER:
				imList.add(new KeyValuePair<String, String>("JABBER", IM));
				break;
			case Im.PROTOCOL_NETMEETING:
				imList.add(new KeyValuePair<String, String>("NETMEETING", IM));
				break;
			case Im.PROTOCOL_CUSTOM:
				imList.add(new KeyValuePair<String, String>("Custom", IM));
				break;
			}
		}

		imCursor.close();
		contact.setImList(imList);
		//获取website信息
		List<KeyValuePair<String, String>> webSiteList = new ArrayList<KeyValuePair<String, String>>();
		Cursor websiteCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"contact_id = ? AND mimetype='vnd.android.cursor.item/website'", new String[] { contactLocalId }, null);
		while (websiteCursor.moveToNext()) {
			String website = websiteCursor.getString(websiteCursor.getColumnIndex("data1"));
			// Websites carry an empty key; newContact ignores the key and writes only the URL.
			webSiteList.add(new KeyValuePair<String, String>("", website));
		}
		contact.setWebSiteList(webSiteList);
		websiteCursor.close();
		return contact;
	}

	/**
	 * 获取所有的联系人，除去contactIds里的
	 * 
	 * @param contactIds
	 * @return
	 */
	public List<Contact> getContactsExcept(List<String> contactIds) {
		List<Contact> contacts;
		// An empty exclusion list falls back to getAllContacts, which also returns null when the
		// address book is empty.
		if (contactIds.isEmpty()) {
			contacts = getAllContacts();
		} else {
			// The ids are joined with commas directly into a not-in clause, so each must be a
			// numeric literal for the selection to parse.
			Cursor cur = cr.query(Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID }, ContactsContract.Contacts._ID + " not in ("
					+ StringUtil.joinFromList(contactIds, ",") + ")", null, null);
			// Returns null rather than an empty list when no contact remains. Each remaining
			// contact is fully loaded through getContactByLocalId, which runs a set of queries per
			// contact.
			if (cur.getCount() > 0) {
				contacts = new ArrayList<Contact>();
				while (cur.moveToNext()) {
					contacts.add(getContactByLocalId(cur.getString((cur.getColumnIndex(ContactsContract.Contacts._ID)))));
				}
				cur.close();
			} else {
				contacts = null;
				cur.close();
			}
		}
		return contacts;
	}

	/**
	 * 根据分组ID获得联系人数量，仅对全部联系人（-1）统计
	 * 
	 * @param groupId
	 * @return
	 */
	public int getContactCount(String groupId) {
		Cursor cur;
		int number = 0;
		// Only the all-contacts id "-1" is counted, and it counts RawContacts rows rather than
		// aggregated contacts. Any other id returns 0.
		if ("-1".equals(groupId)) {
			cur = cr.query(RawContacts.CONTENT_URI, new String[] { "_id" }, null, null, null);
			number = cur.getCount();
			cur.close();
		}
		return number;
	}

	/**
	 * 根据id，组装成基本Contact对象，包括姓名、头像和id
	 * 
	 * @param contactLocalId
	 * @return
	 */
	public Contact getContactWithLessInfoByLocalId(String contactLocalId) {
		Contact contact = new Contact();
		contact.setLocalId(contactLocalId);
		Cursor names;
		//获取姓名信息
		names = cr.query(ContactsContract.Data.CONTENT_URI, null, "contact_id =  ? AND mimetype =  ?", new String[] { contactLocalId,
				"vnd.android.cursor.item/name" }, null);
		// Only family and given names are loaded, without getUtf8, so they can be null.
		if (names.moveToNext()) {
			String givenName = names.getString(names.getColumnIndex("data2"));
			String familyName = names.getString(names.getColumnIndex("data3"));
			contact.setFamilyName(familyName);
			contact.setGivenName(givenName);
		}
		names.close();

		//获取照片的信息
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contact.getLocalId()));
		// openContactPhotoInputStream returns null when the contact has no photo, and the photo is
		// then left unset.
		InputStream input = Contacts.openContactPhotoInputStream(cr, uri);
		if (input != null) {
			contact.setPhoto(android.graphics.BitmapFactory.decodeStream(input));
		}
		return contact;
	}

	/**
	 * 根据分组ID获得组内所有联系人信息
	 * 
	 * @param groupId
	 * @return
	 */
	public List<Contact> getContactsWithLessInfoByGroup(String groupId) {
		Cursor cur;
		List<Contact> contacts = null;
		// Three cases: a real group id reads its membership rows, "-2" builds pseudo-contacts from
		// commonNum, and "-1" lists every aggregated contact.
		if (!"-1".equals(groupId) && !"-2".equals(groupId)) {
			// Rows are matched on data1 alone and sorted case-insensitively by the primary sort
			// key. Only the id, display name and sort key are filled in.
			Cursor contactCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.SORT_KEY_PRIMARY,
					ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME }, "data1=?", new String[] { String.valueOf(groupId) }, ContactsContract.Data.SORT_KEY_PRIMARY
					+ " collate nocase asc");
			// With no rows, contacts stays null, so callers must handle null as well as a list.
			if (contactCursor.getCount() > 0) {
				contacts = new ArrayList<Contact>();
				while (contactCursor.moveToNext()) {
					Contact contact = new Contact();
					String contactId = contactCursor.getString(contactCursor.getColumnIndex("contact_id"));
					contact.setLocalId(contactId);
					contact.setDisplayName((contactCursor.getString(contactCursor.getColumnIndex("display_name"))));
					contact.setSortKey(contactCursor.getString(contactCursor.getColumnIndex("sort_key")));
					contacts.add(contact);
				}
			}
			contactCursor.close();
		} else if ("-2".equals(groupId)) {
			// Produces one entry per commonNum pair, eight with the table as filled at class load.
			// Each entry is flagged with commNum "1", and the order follows the map's unspecified
			// iteration order.
			contacts = new ArrayList<Contact>();
			Set<Map.Entry<String, String>> set = commonNum.entrySet();
			Iterator<Map.Entry<String, String>> itor = set.iterator();
			while (itor.hasNext()) {
				Map.Entry<String, String> entry = itor.next();
				Contact contact = new Contact();
				String contactId = entry.getKey();
				contact.setLocalId(contactId);
				contact.setDisplayName((String) entry.getValue());
				contact.setCommNum("1");
				contacts.add(contact);
			}
		} else {
			// Lists every aggregated contact with id, sort key and display name, sorted
			// case-insensitively by sort key; it returns null when there are none.
			cur = cr.query(Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.SORT_KEY_PRIMARY,
					ContactsContract.Contacts.DISPLAY_NAME }, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY + " collate nocase asc");
			if (cur.getCount() > 0) {
				contacts = new ArrayList<Contact>();
				while (cur.moveToNext()) {
					Contact contact = new Contact();
					String contactId = cur.getString((cur.getColumnIndex(ContactsContract.Contacts._ID)));
					contact.setLocalId(contactId);
					contact.setDisplayName((cur.getString(cur.getColumnIndex("display_name"))));
					contact.setSortKey(cur.getString(cur.getColumnIndex("sort_key")));
					contacts.add(contact);
				}
			}
			cur.close();
		}
		return contacts;
	}

	/**
	 * 获取手机上所有的组信息
	 * 
	 * @return
	 */
	public List<Group> getAllGroups() {
		// Reads every group row with its id, title and deleted flag.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[] {"_id", ContactsContract.Groups.TITLE,ContactsContract.Groups.DELETED }, null, null, null);
		List<Group> groups = new ArrayList<Group>();
		while (cursor.moveToNext()) {
			Group group = new Group();
			group.setLocalId(cursor.getString(cursor.getColumnIndex("_id")));
			String groupTitle = cursor.getString(cursor.getColumnIndex("title"));
			// The deleted flag is read as a string, so only the exact text "0" counts as not
			// deleted.
			String de_String = cursor.getString(cursor.getColumnIndex("deleted"));
			//当组为非删除组
			if ("0".equals(de_String)) {
				//系统组标题转为中文: Family 家人, Coworkers 同事, Friends 朋友
				//My Contacts、Favorite、Frequent、Starred in Android 组不显示
				if (groupTitle == null || "".equals(groupTitle.trim())) {
					// A null or blank title gets a default label instead of the group being
					// dropped.
					groupTitle = "联系人";
				} else {
					// Titles are matched by substring in this order, so "Family Friends" gets the
					// family label. A title containing any of the four listed system names skips
					// the group entirely through continue.
					if (groupTitle.contains("Family")) {
						groupTitle = "家人";
					} else if (groupTitle.contains("Coworkers")) {
						groupTitle = "同事";
					} else if (groupTitle.contains("Friends")) {
						groupTitle = "朋友";
					} else if (groupTitle.contains("My Contact")
							|| groupTitle.contains("Favorite")
							|| groupTitle.contains("Frequent")
							|| groupTitle.contains("Starred in Android")) {
						continue;
					}
				}
				String temp;
				// Titles longer than 50 characters are cut to their first 50; a 60-character title
				// keeps characters 0 to 49.
				if (groupTitle.length() > 50) {
					temp = groupTitle.substring(0, 50);
				} else {
					temp = groupTitle;
				}
				group.setGroupTitle(getUtf8(temp));

				// Runs one membership query for each kept group. A null or empty result sets num
				// to 0 and leaves contacts unset.
				List<Contact> contacts = getContactsWithLessInfoByGroup(cursor.getString(cursor.getColumnIndex("_id")));
				if (contacts == null || contacts.isEmpty()) {
					group.setNum(0);
				} else {
					group.setContacts(contacts);
					group.setNum(contacts.size());
				}
				groups.add(group);
			}
		}
		cursor.close();
		return groups;
	}

	/**
	 * 获取手机上的所有联系人信息
	 * 
	 * @return
	 */
	public List<Contact> getAllContacts() {
		// Loads every aggregated contact in full, with several queries per contact, and returns
		// null rather than an empty list when there are none.
		Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);
		List<Contact> contacts;
		if (cur.getCount() > 0) {
			contacts = new ArrayList<Contact>();
			while (cur.moveToNext()) {
				contacts.add(getContactByLocalId(cur.getString((cur.getColumnIndex(ContactsContract.Contacts._ID)))));
			}
			cur.close();
		} else {
			contacts = null;
			cur.close();
		}
		return contacts;
	}

	/**
	 * 新建一个组
	 * 
	 * @param groupTitle
	 * @return
	 */
	public long newGroup(String groupTitle) {
		ContentValues values = new ContentValues();
		values.put("title", groupTitle);
		Uri groupUri = cr.insert(ContactsContract.Groups.CONTENT_URI, values);
		// The new group's id is parsed from the URI of the inserted row.
		return ContentUris.parseId(groupUri);
	}

	/**
	 * 用指定的id在手机上创建分组
	 * 
	 * @param group
	 * @return
	 */
	public boolean newGroup(Group group) {
		ContentValues values = new ContentValues();
		values.put("title", group.getGroupTitle());
		// Forces the row _id from group.getLocalId(), which must parse as a long; the insert
		// result is not checked.
		values.put("_id", Long.parseLong(group.getLocalId()));
		cr.insert(ContactsContract.Groups.CONTENT_URI, values);
		return true;
	}

	/**
	 * 修改Group名
	 * 
	 * @param groupId
	 * @param groupTitle
	 * @return
	 */
	public boolean updateGroupTitle(String groupId, String groupTitle) {
		Long group_id = Long.parseLong(groupId);
		// Updates the single group row addressed by an id URI; groupId must be numeric.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, group_id);
		ContentValues values = new ContentValues();
		values.put("title", groupTitle);
		cr.update(uri, values, null, null);
		return true;
	}

	/**
	 * 删除多组
	 * 
	 * @param groups
	 * @return
	 */
	public boolean deleteGroups(List<String> groups) {
		// The caller_is_syncadapter=true flag makes the provider remove rows outright instead of
		// only marking them deleted. The ids are joined into an in clause, so they must be
		// numeric.
		cr.delete(Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"), ContactsContract.Groups._ID + " in ("
				+ StringUtil.joinFromList(groups, ",") + ")", null);
		return true;
	}

	/**
	 * 删除指定的组
	 * 
	 * @param groupId
	 * @return
	 */
	public boolean deleteGroup(String groupId) {
		// Removes one group through the same sync-adapter URI, passing the id as a bound argument.
		cr.delete(Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"), ContactsContract.Groups._ID + "=?", new String[] { String.valueOf(groupId) });
		return true;
	}

	/**
	 * 修改群组
	 * 
	 * @param srcGroup
	 * @param destGroup
	 * @return
	 */
	public boolean changeGroup(String srcGroup, String destGroup) {
		ContentValues cv = new ContentValues();
		// Rewrites every group-membership row that points at srcGroup so it points at destGroup,
		// moving all members at once; group_sourceid is set to the same value.
		cv.put("data1", destGroup);
		cv.put("group_sourceid", destGroup);
		cr.update(Data.CONTENT_URI, cv, "data1 = ? AND mimetype = ? ", new String[] { srcGroup, GroupMembership.CONTENT_ITEM_TYPE });
		return true;

	}

	/**
	 * 修改group到另外一个group
	 * 
	 * @param groups
	 * @return
	 */
	public boolean changeGroups(List<String> groups, String destGroup) {
		ContentValues cv = new ContentValues();
		cv.put("data1", destGroup);
		cv.put("group_sourceid", destGroup);
		// Applies the same rewrite for every source id in the list, joined into an in clause. The
		// mimetype filter leaves other data rows with a matching data1 untouched.
		cr.update(Data.CONTENT_URI, cv, "data1 in ( " + StringUtil.joinFromList(groups, ",") + " ) AND mimetype = ? ", new String[] { GroupMembership.CONTENT_ITEM_TYPE });
		return true;
	}

	/**
	 * 获取某联系人所有的组
	 * 
	 * @param contactId
	 * @return
	 */
	public List<Group> getGroupsOfContact(String contactId) {
		String[] fileds = { "data1" };
		String where = "contact_id=? AND mimetype= 'vnd.android.cursor.item/group_membership' ";
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, fileds, where, new String[] { String.valueOf(contactId) }, null);
		// Stays null when the contact has no membership rows.
		List<Group> list = null;
		if (cursor.getCount() > 0) {
			list = new ArrayList<Group>();
			// getAllGroups also loads each group's members, and it omits deleted groups and groups
			// whose titles it skips. Memberships in those groups are therefore not returned.
			List<Group> groups = getAllGroups();
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("data1"));
				for (int i = 0; i < groups.size(); i++) {
					Group g = groups.get(i);
					if (g.getLocalId().equals(id)) {
						list.add(g);
						// Removing the matched group stops a repeated membership id from adding
						// the same group twice. The break is needed because the list shifts after
						// the removal.
						groups.remove(i);
						break;
					}
				}
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取联系人头像
	 * 
	 * @param contactId
	 * @return
	 */
	public Bitmap getContactPhoto(String contactId) {
		// Uses the same photo lookup as getContactWithLessInfoByLocalId: contactId must be
		// numeric, and the result is null when there is no photo.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
		Bitmap b = null;
		if (input != null) {
			b = android.graphics.BitmapFactory.decodeStream(input);
		}
		return b;
	}

	/**
	 * 清空通讯录和组
	 * 
	 * @return
	 */
	public boolean truncateContactsAndGroups() {
		// Deletes groups first, then raw contacts, both with the sync-adapter flag so rows are
		// removed rather than marked deleted.
		cr.delete(Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"), null, null);
		cr.delete(Uri.parse(ContactsContract.RawContacts.CONTENT_URI + "?caller_is_syncadapter=true"), null, null);
		return true;
	}

	/**
	 * 清空所有组（包括系统组）
	 * 
	 * @return
	 */
	public boolean cleanAllGroups() {
		// Removes every group row, including system groups, through the sync-adapter URI.
		cr.delete(Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"), null, null);
		return true;
	}

	/**
	 * 删除所有联系人
	 * 
	 * @return
	 */
	public boolean cleanAllContacts() {
		// Removes every raw contact through the sync-adapter URI, which removes the aggregated
		// contacts with them.
		cr.delete(Uri.parse(ContactsContract.RawContacts.CONTENT_URI + "?caller_is_syncadapter=true"), null, null);
		return true;
	}

	/**
	 * 删除多个联系人
	 * 
	 * @param contacts
	 * @return
	 */
	public boolean deleteContacts(List<String> contacts) {
		// Deletes every raw contact whose contact_id is in the list; the ids are joined into an in
		// clause and must be numeric.
		cr.delete(Uri.parse(ContactsContract.RawContacts.CONTENT_URI + "?caller_is_syncadapter=true"), "contact_id in ("
				+ StringUtil.joinFromList(contacts, ",") + ") ", null);
		return true;
	}

	/**
	 * 删除指定联系人
	 * 
	 * @param contactId
	 * @return
	 */
	public boolean deleteContact(String contactId) {
		// Deletes all raw contacts under one aggregated contact id.
		cr.delete(Uri.parse(ContactsContract.RawContacts.CONTENT_URI + "?caller_is_syncadapter=true"), "contact_id = ? ", new String[] { contactId });
		return true;
	}

	/**
	 * Maps protocol names to protocol codes so newContact can turn the IM keys produced by
	 * getContactByLocalId back into stored values. Each newContact call refills it with the same
	 * entries, which simply overwrite the old ones.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * 新建联系人
	 * 
	 * @param contact
	 */
	public long newContact(Contact contact) {
		map.put("Custom", "-1");
		map.put("AIM", "0");
		map.put("MSN", "1");
		map.put("YAHOO", "2");
		map.put("SKYPE", "3");
		map.put("QQ", "4");
		map.put("GoogleTalk", "5");
		map.put("ICQ", "6");
		map.put("JABBER", "7");
		map.put("NETMEETING", "8");

		// The raw contact is created with aggregation suspended, which keeps the provider from
		// aggregating it, and nothing below changes the mode back.
		ContentValues cv = new ContentValues();

		//新建联系人
		cv.put(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED);

		// HTC设备上新建联系人时指定HTC账户
		if ("htc".equals(android.os.Build.MANUFACTURER) || "HTC".equals(android.os.Build.MANUFACTURER)) {
			// Only on devices whose manufacturer string equals one of the two checked spellings
			// does the raw contact get this fixed account type and name; elsewhere no account is
			// set.
			cv.put(RawContacts.ACCOUNT_TYPE, "com.htc.android.pcsc");
			cv.put(RawContacts.ACCOUNT_NAME, "pcsc");
		}
		Uri rawContactUri = cr.insert(RawContacts.CONTENT_URI, cv);
		// Every data row below is tied to this raw contact id, which is also the return value.
		// Because it is a raw id, it fits groupAddPerson with isNewContactId true.
		long rawContactId = ContentUris.parseId(rawContactUri);
		//添加姓名信息
		cv.clear();
		// The name row is always inserted, even when every name field is null.
		cv.put(StructuredName.RAW_CONTACT_ID, rawContactId);
		cv.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		cv.put(StructuredName.GIVEN_NAME, contact.getGivenName());
		cv.put(StructuredName.FAMILY_NAME, contact.getFamilyName());
		cv.put(StructuredName.DISPLAY_NAME, contact.getDisplayName());
		cv.put(StructuredName.MIDDLE_NAME, contact.getMiddleName());
		cv.put(StructuredName.PREFIX, contact.getPrefixName());
		cv.put(StructuredName.SUFFIX, contact.getSuffixName());
		cv.put(StructuredName.PHONETIC_GIVEN_NAME, contact.getPhoneticGivenName());
		cv.put(StructuredName.PHONETIC_GIVEN_NAME, contact.getPhoneticGivenName());
		cv.put(StructuredName.PHONETIC_FAMILY_NAME, contact.getPhoneticFamilyName());
		cr.insert(Data.CONTENT_URI, cv);

		//添加别名信息
		cv.clear();
		// Optional sections are written only when their values are non-null and non-empty. cv is
		// cleared after each insert so columns from one row do not carry into the next.
		if (contact.getNickname() != null && !"".equals(contact.getNickname())) {
			cv.put(Nickname.RAW_CONTACT_ID, rawContactId);
			cv.put(Nickname.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
			cv.put(Nickname.NAME, contact.getNickname());
			cr.insert(Data.CONTENT_URI, cv);
			cv.clear();
		}

		//添加公司等信息
		if ((contact.getCompany() != null && !"".equals(contact.getCompany())) || (contact.getPosition() != null && !"".equals(contact.getPosition()))) {
			cv.put(Organization.RAW_CONTACT_ID, rawContactId);
			cv.put(Organization.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
			cv.put(Organization.COMPANY, contact.getCompany());
			cv.put(Organization.TITLE, contact.getPosition());
			// The organization is stored with the work type in the TYPE column.
			cv.put(Organization.TYPE, Organization.TYPE_WORK);
			cr.insert(Data.CONTENT_URI, cv);
			cv.clear();
		}

		//添加note信息
		if (contact.getNote() != null && !"".equals(contact.getNote())) {
			cv.put(Note.RAW_CONTACT_ID, rawContactId);
			cv.put(Note.MIMETYPE, Note.CONTENT_ITEM_TYPE);
			cv.put(Note.NOTE, contact.getNote());
			cr.insert(Data.CONTENT_URI, cv);
			cv.clear();
		}

		if (contact.getWebSiteList() != null && contact.getWebSiteList().size() > 0) {
			Iterator<KeyValuePair<String, String>> it = contact.getWebSiteList().iterator();
			while (it.hasNext()) {
				KeyValuePair<String, String> kv = it.next();
				cv.clear();
				cv.put(Website.RAW_CONTACT_ID, rawContactId);
				cv.put(Website.MIMETYPE, Website.CONTENT_ITEM_TYPE);
				cv.put(Website.URL, kv.getValue());
				cr.insert(Data.CONTENT_URI, cv);
			}
		}

		if (contact.getImList() != null && contact.getImList().size() > 0) {
			Iterator<KeyValuePair<String, String>> it = contact.getImList().iterator();
			while (it.hasNext()) {
				KeyValuePair<String, String> kv = it.next();
				cv.clear();
				// An IM entry is written only if splitting its value on the marker yields at least
				// two parts, as "a@newitemmessage@b" does, and the unsplit value is what goes into
				// DATA. A key of "QQ", for example, is stored with protocol "4".
				String[] messages = kv.getValue().split("@newitemmessage@");
				if (messages != null && messages.length >= 2) {
					cv.put(Im.RAW_CONTACT_ID, rawContactId);
					cv.put(Im.MIMETYPE, Im.CONTENT_ITEM_TYPE);
					cv.put(Im.DATA, kv.getValue());
					// Known protocol names are stored as their protocol number; other keys are
					// stored as given into PROTOCOL.
					cv.put(Im.PROTOCOL, map.containsKey(kv.getKey()) ? map.get(kv.getKey()) : kv.getKey());
					cr.insert(Data.CONTENT_URI, cv);
				}
			}
		}

		//添加电话信息
		if (contact.getPhones() != null && contact.getPhones().size() > 0) {
			Iterator<KeyValuePair<String, String>> it = contact.getPhones().iterator();
			while (it.hasNext()) {
				KeyValuePair<String, String> kv = it.next();
				cv.clear();
				cv.put(Phone.RAW_CONTACT_ID, rawContactId);
				cv.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				cv.put(Phone.NUMBER, kv.getValue());
				// Phones are stored as a custom type with the pair key as the label. Reading back
				// through getContactByLocalId therefore returns the same key text.
				cv.put(Phone.TYPE, Phone.TYPE_CUSTOM);
				cv.put(Phone.LABEL, kv.getKey());
				cr.insert(Data.CONTENT_URI, cv);
			}
		}

		//添加地址信息
		if (contact.getAddresses() != null && contact.getAddresses().size() > 0) {
			Iterator<KeyValuePair<String, String>> it = contact.getAddresses().iterator();
			while (it.hasNext()) {
				KeyValuePair<String, String> kv = it.next();
				cv.clear();
				cv.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
				cv.put(StructuredPostal.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
				// The whole address string goes into STREET. Read back through
				// getContactByLocalId, with region, city and postcode null, a value "X" becomes "
				// X ".
				cv.put(StructuredPostal.STREET, kv.getValue());
				cv.put(StructuredPostal.TYPE, StructuredPostal.TYPE_CUSTOM);
				cv.put(StructuredPostal.LABEL, kv.getKey());
				cr.insert(Data.CONTENT_URI, cv);
			}
		}

		//添加email信息
		if (contact.getEmails() != null && contact.getEmails().size() > 0) {
			Iterator<KeyValuePair<String, String>> it = contact.getEmails().iterator();
			while (it.hasNext()) {
				KeyValuePair<String, String> kv = it.next();
				cv.clear();
				cv.put(Email.RAW_CONTACT_ID, rawContactId);
				cv.put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
				cv.put(Email.DATA, kv.getValue());
				// Emails, like phones, are stored as a custom type with the pair key as the label.
				cv.put(Email.TYPE, Email.TYPE_CUSTOM);
				cv.put(Email.LABEL, kv.getKey());
				cr.insert(Data.CONTENT_URI, cv);
			}
		}
		return rawContactId;
	}

	/**
	 * 添加联系人到组
	 * 
	 * @param contactId
	 * @param groupId
	 * @return
	 */
	public boolean addContactToGroup(String contactId, String groupId, boolean isNewContactId) {
		// The arguments are swapped when delegating. isNewContactId true means contactId already
		// holds a raw contact id.
		return groupAddPerson(groupId, contactId, isNewContactId);
	}

	/**
	 * 从组里去掉联系人
	 * 
	 * @param contactId
	 * @param groupId
	 * @return
	 */
	public boolean removeContactFromGroup(String contactId, String groupId) {
		// The arguments are swapped when delegating to groupRemovePerson.
		return groupRemovePerson(groupId, contactId);
	}

	/**
	 * Returns the _id of the first raw contact under the contact, or "" when there is none.
	 */
	public String getRawContactId(String contactId) {
		String rawContactsId = "";
		Cursor rawContactsIdCur = cr.query(RawContacts.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
		if (rawContactsIdCur.moveToFirst()) {
			rawContactsId = rawContactsIdCur.getString(rawContactsIdCur.getColumnIndex("_id"));
		}
		rawContactsIdCur.close();
		return rawContactsId;
	}

	/**
	 * 添加一个联系人到组
	 * 
	 * @param groupId
	 * @param contactId
	 * @param isNewContactId
	 * @return
	 */
	public boolean groupAddPerson(String groupId, String contactId, boolean isNewContactId) {
		ContentValues cv = new ContentValues();
		// When the flag is false, the aggregated id is resolved to its first raw contact; if there
		// is no raw contact, "" is written as the raw id.
		if (isNewContactId) {
			cv.put(GroupMembership.RAW_CONTACT_ID, contactId);
		} else {
			cv.put(GroupMembership.RAW_CONTACT_ID, getRawContactId(contactId));
		}
		// GROUP_ROW_ID is the data1 column, which is the column every membership query in this
		// class matches on.
		cv.put(GroupMembership.GROUP_ROW_ID, groupId);
		cv.put(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
		cr.insert(Data.CONTENT_URI, cv);
		return true;
	}

	/**
	 * 将联系人从组中删除
	 * 
	 * @param groupId
	 * @param contactId
	 * @return
	 */
	public boolean groupRemovePerson(String groupId, String contactId) {
		// Matching by contact_id removes the membership rows of every raw contact under the
		// contact.
		cr.delete(Data.CONTENT_URI, "contact_id=? and data1=? and mimetype=?", new String[] { "" + contactId, "" + groupId, GroupMembership.CONTENT_ITEM_TYPE });
		return true;
	}

	public List<String> getContactPhones(String contactId) {
		// Phones come from the first raw contact only, as in getContactByLocalId.
		String rawId = getRawContactId(contactId);
		List<String> phones = new ArrayList<String>();
		Cursor phoneCur = cr.query(Phone.CONTENT_URI, null, "raw_contact_id = ?", new String[] { rawId }, null);
		while (phoneCur.moveToNext()) {
			String number = phoneCur.getString(phoneCur.getColumnIndex(Phone.NUMBER));
			phones.add(number);
		}
		phoneCur.close();
		return phones;
	}

	public List<String> getContactEmails(String contactId) {
		// Emails are matched by contact_id, so they cover every raw contact of the contact.
		Cursor emailCur = cr.query(Email.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
		List<String> emails = new ArrayList<String>();
		String email = "";
		while (emailCur.moveToNext()) {
			email = emailCur.getString(emailCur.getColumnIndex(Email.DATA));
			emails.add(email);
		}
		emailCur.close();
		return emails;
	}

	/**
	 * 将得到的数据转换成utf-8格式
	 * 
	 * @param s
	 * @return
	 */
	private String getUtf8(String s) {
		String s1;
		// Null or empty input becomes "". Otherwise the string is encoded with the platform
		// default charset and decoded as UTF-8, so with a UTF-8 default the text comes back
		// unchanged.
		if (!TextUtils.isEmpty(s)) {
			try {
				s1 = new String(s.getBytes(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				s1 = "";
			}
		} else {
			s1 = "";
		}
		return s1;
	}
}
