/*
 * Stand-in for the device's media provider (authority media), which Robolectric does not have: the
 * media scanner that Android asks, when the app hands the camera a file to write (EXTRA_OUTPUT), for
 * that file's content URI (MediaStore.scanFile, the call "scan_file"), and that the gallery asks for
 * the URI of the picture it picks; the file is opened again under that URI. Files are numbered as
 * they are first scanned, as pictures (MediaStore.Images.Media.EXTERNAL_CONTENT_URI/#).
 * The device (device.Device, for the tests and the start) installs it with
 * Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY).
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The pictures the device's media store knows, by the order they were scanned. */
public class DeviceMediaProvider extends ContentProvider {

	/** The paths scanned; a file's id is its place in the list, from 1. */
	private final List<String> files = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!MediaStore.SCAN_FILE_CALL.equals(method)) {
			return null;
		}
		if (!files.contains(arg)) {
			files.add(arg);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.indexOf(arg) + 1));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		long id = ContentUris.parseId(uri);
		if (id < 1 || id > files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(files.get((int) id - 1)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always null here; Android's media store answers with a cursor of its rows.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// No row is made and null is returned, where Android's media store inserts one.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
