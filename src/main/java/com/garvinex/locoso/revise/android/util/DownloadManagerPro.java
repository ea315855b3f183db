package com.garvinex.locoso.revise.android.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the state of a download of the system's DownloadManager.
 */
public class DownloadManagerPro {
	/** The downloads of this app, to watch for changes with a ContentObserver. */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * The download's DownloadManager.STATUS_* value, or -1 when there is no such download.
	 */
	public int getStatusById(long downloadId) {
		// A query filtered to the one id gives at most one row.
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return -1;
		}
		try {
			// An empty cursor means no such download, for example one that was removed.
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the status column is
				// missing.
				return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
			return -1;
		} finally {
			// Closed on every path, including after the return above.
			cursor.close();
		}
	}
}
