/*
 * Base for file caches. Subclasses supply the cache directory and a save path for each URL.
 * getFile turns a URL into a File and creates its parent directory when it is missing. clear
 * deletes the whole cache directory.
 */
package com.renrenix.android.lazyloaderdemo.cache;

import android.content.Context;

import com.renrenix.android.lazyloaderdemo.util.FileHelper;

import java.io.File;

public abstract class AbstractFileCache {

	public abstract String getCacheDir();

	public abstract String getSavePath(String imageUrl);

	public AbstractFileCache(Context context) {

	}

	public File getFile(String url) {
		File f = new File(getSavePath(url));
		// 是否存在目录,不存在则创建
		if (f.getParentFile() == null || !f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		return f;

	}

	public void clear() {
		FileHelper.deleteDirectory(getCacheDir());
	}

}
