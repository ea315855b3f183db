/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * does not have: the address book that the app reads and writes through ContactsContract. It keeps
 * raw contacts, their data rows (name, phones, e-mails, group memberships...) and groups in an
 * SQLite database in memory, and answers the ContactsContract URIs the app uses (contacts,
 * raw_contacts, data, data/phones, data/emails, groups, contacts/#/photo) with the selections
 * given, as the real provider does. Each raw contact is its own contact (no aggregation). A
 * contact's display name comes from its name row; its sort key puts a Chinese name under the
 * Latin letter of its pinyin, as a Chinese device sorts it. Deletes remove rows at once.
 * The device (device.Device, for the tests and the start) installs it with
 * Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY).
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.text.AlphabeticIndex;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The address book of the device, in memory. */
public class DeviceContactsProvider extends ContentProvider {

	private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;

	private static final String MEMBERSHIP = ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE;

	private static final Set<String> DATA_COLUMNS = new HashSet<String>(Arrays.asList("raw_contact_id", "mimetype",
			"is_primary", "is_super_primary", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8",
			"data9", "data10", "data11", "data12", "data13", "data14", "data15"));

	private static final Set<String> RAW_COLUMNS = new HashSet<String>(Arrays.asList("account_type", "account_name",
			"aggregation_mode", "starred"));

	private static final Set<String> GROUP_COLUMNS = new HashSet<String>(Arrays.asList("_id", "title", "notes",
			"account_type", "account_name", "sourceid", "system_id", "group_visible"));

	private SQLiteDatabase db;

	/** The letters of the Chinese alphabetic index (pinyin initials), made when first needed. */
	private AlphabeticIndex.ImmutableIndex<String> letters;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder data = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_type TEXT, account_name TEXT, aggregation_mode INTEGER DEFAULT 0, starred INTEGER DEFAULT 0,"
				+ " deleted INTEGER DEFAULT 0, display_name TEXT, sort_key TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT NOT NULL, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + data + ")");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT,"
				+ " account_type TEXT, account_name TEXT, sourceid TEXT, system_id TEXT, group_visible INTEGER DEFAULT 1,"
				+ " deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id,"
				+ " raw_contacts.display_name AS display_name, raw_contacts.sort_key AS sort_key,"
				+ " raw_contacts.account_type AS account_type, raw_contacts.account_name AS account_name"
				+ " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id WHERE raw_contacts.deleted = 0");
		// Unlike the Android contacts provider, lookup is just the contact id, not a lookup key,
		// and photo_id is always NULL. display_name_alt and sort_key_alt only copy the primary
		// values instead of giving the alternative (family-name-first) forms.
		db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, display_name, sort_key,"
				+ " display_name AS display_name_alt, sort_key AS sort_key_alt, starred, contact_id AS lookup,"
				+ " NULL AS photo_id, (SELECT COUNT(*) > 0 FROM view_data WHERE view_data.contact_id = raw_contacts.contact_id"
				+ " AND mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number"
				+ " FROM raw_contacts WHERE deleted = 0 GROUP BY contact_id");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		String table;
		String where = selection;
		String[] args = selectionArgs;
		// The Android provider returns a contact's stored photo here. This stub always returns an
		// empty cursor, so code that reads a photo always finds none.
		if (path.size() == 3 && "contacts".equals(path.get(0)) && "photo".equals(path.get(2))) {
			// no contact has a photo here
			return new MatrixCursor(projection != null ? projection : new String[] { "data15" });
		}
		switch (path.get(0)) {
		case "contacts":
			table = "view_contacts";
			break;
		case "raw_contacts":
			table = "raw_contacts";
			where = and(where, "deleted = 0");
			break;
		case "data":
			table = "view_data";
			if (path.size() > 1 && !isId(path.get(1))) {
				where = and(where, "mimetype = ?");
				args = plus(args, mimetypeOf(path.get(1)));
			}
			break;
		case "groups":
			table = "groups";
			where = and(where, "deleted = 0");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String last = path.get(path.size() - 1);
		if (path.size() > 1 && isId(last)) {
			where = and(where, "_id = ?");
			args = plus(args, last);
		}
		Cursor cursor = db.query(table, projection, where, args, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String kind = uri.getPathSegments().get(0);
		long id;
		if ("raw_contacts".equals(kind)) {
			id = db.insertOrThrow("raw_contacts", "account_type", only(values, RAW_COLUMNS));
			ContentValues contact = new ContentValues();
			// Instead of letting aggregation pick the contact, each new raw contact's contact_id
			// is set to its own _id. A raw contact with _id 7 therefore always shows up as contact
			// 7.
			contact.put("contact_id", id);
			db.update("raw_contacts", contact, "_id = ?", new String[] { String.valueOf(id) });
		} else if ("data".equals(kind)) {
			ContentValues row = only(values, DATA_COLUMNS);
			if (!row.containsKey("raw_contact_id") || !row.containsKey("mimetype")) {
				throw new IllegalArgumentException("a data row needs raw_contact_id and mimetype");
			}
			id = db.insertOrThrow("data", null, row);
			if (NAME.equals(row.getAsString("mimetype"))) {
				rename(row.getAsLong("raw_contact_id"));
			}
		} else if ("groups".equals(kind)) {
			id = db.insertOrThrow("groups", "title", only(values, GROUP_COLUMNS));
		} else {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		changed(uri);
		return ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, kind), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		String where = selection;
		String[] args = selectionArgs;
		if (path.size() > 1 && isId(path.get(path.size() - 1))) {
			where = and(where, "_id = ?");
			args = plus(args, path.get(path.size() - 1));
		}
		int count;
		switch (path.get(0)) {
		case "groups":
			count = db.update("groups", only(values, GROUP_COLUMNS), where, args);
			break;
		case "raw_contacts":
			count = db.update("raw_contacts", only(values, RAW_COLUMNS), where, args);
			break;
		case "data":
			List<Long> rows = ids("view_data", where, args);
			ContentValues row = only(values, DATA_COLUMNS);
			count = 0;
			for (Long id : rows) {
				count += db.update("data", row, "_id = ?", new String[] { String.valueOf(id) });
				for (Long raw : ids("data", "mimetype = ? AND _id = ?", new String[] { NAME, String.valueOf(id) }, "raw_contact_id")) {
					rename(raw);
				}
			}
			break;
		default:
			throw new IllegalArgumentException("Cannot update " + uri);
		}
		changed(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		String where = selection;
		String last = path.get(path.size() - 1);
		boolean byId = path.size() > 1 && isId(last);
		String[] args = byId ? plus(selectionArgs, last) : selectionArgs;
		int count = 0;
		switch (path.get(0)) {
		case "contacts":
			where = byId ? and(where, "contact_id = ?") : where;
			count = deleteRawContacts(ids("raw_contacts", where, args));
			break;
		case "raw_contacts":
			where = byId ? and(where, "_id = ?") : where;
			count = deleteRawContacts(ids("raw_contacts", where, args));
			break;
		case "data":
			where = byId ? and(where, "_id = ?") : where;
			for (Long row : ids("view_data", where, args)) {
				count += db.delete("data", "_id = ?", new String[] { String.valueOf(row) });
			}
			break;
		case "groups":
			where = byId ? and(where, "_id = ?") : where;
			for (Long group : ids("groups", where, args)) {
				db.delete("data", "mimetype = ? AND data1 = ?", new String[] { MEMBERSHIP, String.valueOf(group) });
				count += db.delete("groups", "_id = ?", new String[] { String.valueOf(group) });
			}
			break;
		default:
			throw new IllegalArgumentException("Cannot delete " + uri);
		}
		changed(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		List<String> path = uri.getPathSegments();
		boolean item = path.size() > 1 && isId(path.get(path.size() - 1));
		switch (path.get(0)) {
		case "contacts":
			return item ? ContactsContract.Contacts.CONTENT_ITEM_TYPE : ContactsContract.Contacts.CONTENT_TYPE;
		case "raw_contacts":
			return item ? ContactsContract.RawContacts.CONTENT_ITEM_TYPE : ContactsContract.RawContacts.CONTENT_TYPE;
		case "groups":
			return item ? ContactsContract.Groups.CONTENT_ITEM_TYPE : ContactsContract.Groups.CONTENT_TYPE;
		default:
			return ContactsContract.Data.CONTENT_TYPE;
		}
	}

	private int deleteRawContacts(List<Long> raws) {
		int count = 0;
		for (Long raw : raws) {
			db.delete("data", "raw_contact_id = ?", new String[] { String.valueOf(raw) });
			count += db.delete("raw_contacts", "_id = ?", new String[] { String.valueOf(raw) });
		}
		return count;
	}

	/** Sets a raw contact's display name and sort key from its name row. */
	private void rename(long rawContactId) {
		String display = null;
		Cursor name = db.query("data", new String[] { "data1", "data2", "data3", "data5" }, "raw_contact_id = ? AND mimetype = ?",
				new String[] { String.valueOf(rawContactId), NAME }, null, null, "_id");
		if (name.moveToFirst()) {
			display = name.getString(0);
			if (display == null || display.isEmpty()) {
				String given = nz(name.getString(1));
				String family = nz(name.getString(2));
				String middle = nz(name.getString(3));
				display = han(family + given) ? family + middle + given : (given + " " + middle + " " + family).trim().replaceAll(" +", " ");
			}
		}
		name.close();
		ContentValues values = new ContentValues();
		values.put("display_name", display);
		values.put("sort_key", display == null ? null : sortKey(display));
		db.update("raw_contacts", values, "_id = ?", new String[] { String.valueOf(rawContactId) });
	}

	/**
	 * A Chinese name's sort key begins with the Latin letter of its pinyin, as a Chinese device
	 * sorts contacts ("Z 张伟"); other names sort as they are.
	 */
	private String sortKey(String name) {
		if (!han(name)) {
			return name;
		}
		try {
			if (letters == null) {
				letters = new AlphabeticIndex<String>(Locale.SIMPLIFIED_CHINESE).buildImmutableIndex();
			}
			return letters.getBucket(letters.getBucketIndex(name)).getLabel() + " " + name;
		} catch (RuntimeException e) {
			return name;
		}
	}

	private static boolean han(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	private List<Long> ids(String table, String where, String[] args) {
		return ids(table, where, args, "_id");
	}

	private List<Long> ids(String table, String where, String[] args, String column) {
		List<Long> ids = new ArrayList<Long>();
		Cursor cursor = db.query(table, new String[] { column }, where, args, null, null, null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getLong(0));
		}
		cursor.close();
		return ids;
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/** The values whose columns the table has; the provider ignores the rest, as Android's does for pseudo columns. */
	private static ContentValues only(ContentValues values, Set<String> columns) {
		ContentValues kept = new ContentValues();
		if (values != null) {
			for (String key : values.keySet()) {
				if (columns.contains(key)) {
					Object value = values.get(key);
					kept.put(key, value == null ? null : value.toString());
				}
			}
		}
		return kept;
	}

	private static String mimetypeOf(String directory) {
		switch (directory) {
		case "phones":
			return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
		case "emails":
			return ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
		case "postals":
			return ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown data directory " + directory);
		}
	}

	private static String and(String selection, String condition) {
		return selection == null || selection.trim().isEmpty() ? condition : "(" + selection + ") AND " + condition;
	}

	private static boolean isId(String segment) {
		return segment.matches("\\d+");
	}

	/** The selection's arguments, then the value of a condition added after it. */
	private static String[] plus(String[] args, String value) {
		List<String> all = new ArrayList<String>();
		if (args != null) {
			all.addAll(Arrays.asList(args));
		}
		all.add(value);
		return all.toArray(new String[all.size()]);
	}

	private static String nz(String text) {
		return text == null ? "" : text;
	}
}
