/*
 * Keeps one Downloader per URL in a map and runs their work on a shared thread pool. It also hands
 * the current UI Handler to each of them. Callers register a task with addDownLoader and then call
 * startDownloading, and the Downloader reports START/PROGRESS/FINISH/ERROR codes to that Handler.
 * The same DInfoDao instance is passed to every Downloader, so database access and the
 * pause/resume monitor are shared. Completed files are recognised through the stored record
 * matching the file size on disk.
 */
package com.garvinex.aclient.download;

import android.os.Handler;
import android.text.TextUtils;

import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DLoadMgr {
	/**
	 * This instance is created on the first getinstance call.
	 */
	private static DLoadMgr dmgr;
	/**
	 * These are the Message.what values Downloader sends. The URL is always carried under the
	 * "fileUrl" key.
	 */
	public static final int DOWNLOAD_START = 100;
	public static final int DOWNLOAD_PROGRESS = 101;
	public static final int DOWNLOAD_FINISH = 102;
	public static final int DOWNLOAD_ERROR = 103;
	/**
	 * The map is keyed by the download URL, the same string used as the path column in the
	 * database.
	 */
	private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	private ExecutorService executorService = null;
	private Handler handler;
	private String mSavePath = "";
	private DInfoDao dao;

	private DLoadMgr() {
		dao = new DInfoDao(MicrolifeApplication.getInstance());
		executorService = Executors.newFixedThreadPool(4);
	}

	public static DLoadMgr getinstance() {
		if (dmgr == null)
			dmgr = new DLoadMgr();
		return dmgr;
	}

	/**
	 * The directory is computed once from the SD card root and cached. Later calls return the same
	 * string.
	 */
	public String getApkPath() {
		if (TextUtils.isEmpty(mSavePath)) {
			mSavePath = FileUtils.getsdcardDir().getAbsolutePath() + "/"
					+ "microlife/cache/download";
		}
		return mSavePath;
	}

	public void runBackground(Runnable runnable) {
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(6);
		executorService.execute(runnable);
	}

	/**
	 * The new handler is pushed to every registered downloader, so tasks already running report to
	 * it from then on.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		Iterator<String> iterator = downloaders.keySet().iterator();

		while (iterator.hasNext()) {
			String url = iterator.next();
			Downloader downloadFile = downloaders.get(url);
			if (downloadFile != null) {
				downloadFile.setHandler(this.handler);
			} else {
				downloaders.remove(url);
			}
		}
	}

	public Downloader getDownLoaderByTag(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		return downloaders.get(url);
	}

	public String getAppIdByTag(String url) {
		Downloader downloadFile = getDownLoaderByTag(url);
		return downloadFile != null ? downloadFile.getAppId() : "";
	}

	/**
	 * Nothing happens when the URL is already registered or any argument is empty. The task is
	 * only registered here and does not start until startDownloading is called.
	 */
	public void addDownLoader(String url, String localfilename, String appid) {
		if (getDownLoaderByTag(url) != null) {
			return;
		}
		if (TextUtils.isEmpty(localfilename) || TextUtils.isEmpty(url)
				|| TextUtils.isEmpty(appid)) {
			return;
		}
		Downloader downloadFile = new Downloader(dao, handler);
		downloadFile.setPathAndName(url, localfilename, appid);
		downloaders.put(url, downloadFile);
		return;
	}

	public void startDownloading(String url) {
		Downloader downloadFile = getDownLoaderByTag(url);
		if (downloadFile != null) {
			downloadFile.startDownload();
		}
	}

	/**
	 * Every registered task that is not currently loading is started again, including ones that
	 * failed earlier.
	 */
	public void reStartDownloading() {
		Iterator<String> iterator = downloaders.keySet().iterator();

		while (iterator.hasNext()) {
			String url = iterator.next();
			Downloader downloadFile = downloaders.get(url);
			if (downloadFile != null && !downloadFile.isLoading()) {
				downloadFile.startDownload();
			}
		}
	}

	public boolean hasDownLoader(String url) {
		return downloaders.containsKey(url);
	}

	/**
	 * This returns 0 until a real length is known (fileLen starts at -1) and once done has reached
	 * that length. For example, fileLen 1000 with done 400 returns the downloader's current
	 * percent.
	 */
	public int checkProgress(String url) {
		Downloader downloadFile = getDownLoaderByTag(url);
		return (downloadFile != null && downloadFile.getFileLen() > 1 && downloadFile
				.getFileLen() > downloadFile.getDone()) ? downloadFile
				.getProgress() : 0;
	}

	/**
	 * A file counts as finished only when the stored done and filelen both equal its on-disk
	 * length and that length is over 10 bytes. For example, a 5000-byte file with a row of
	 * 5000/5000 qualifies. Any exception yields null.
	 */
	public File getDownLoadFile(String url, String localfilename) {
		try {
			String savedir = DLoadMgr.getinstance().getApkPath();
			File zsfile = new File(savedir, localfilename);
			DInfo info = dao.query(url);
			if (info != null && zsfile != null && zsfile.exists()
					&& info.getDone() == zsfile.length()
					&& info.getFilelen() == zsfile.length()
					&& info.getFilelen() > 10)
				return zsfile;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Only the in-memory entry is dropped. The database row remains, so getDownLoadFile can still
	 * find the file.
	 */
	public void deleteFinishedTask(String url) {
		downloaders.remove(url);
	}

	/**
	 * The database row is deleted first, then the map entry is removed. The file on disk is not
	 * touched here.
	 */
	public void deleteLocalFile(String url) {
		try {
			dao.delete(url);
			downloaders.remove(url);
		} catch (Exception e) {
		}
	}

	public void closeDB() {
		if (dao != null)
			dao.closeDb();
	}

	public boolean isLoading() {
		Iterator<String> iterator = downloaders.keySet().iterator();
		while (iterator.hasNext()) {
			String url = iterator.next();
			Downloader downloader = downloaders.get(url);
			if (downloader != null && downloader.isLoading()) {
				return true;
			}
		}
		return false;
	}

	public boolean checkIsLoading(String url) {
		Downloader downloader = getDownLoaderByTag(url);
		return downloader != null ? downloader.isLoading() : false;
	}

	/**
	 * This builds a '|'-joined list of names. The mainUrl task comes first whether or not it is
	 * loading, followed by the other tasks that are loading. For example, main "a.apk" plus
	 * loading "b.apk" gives "a.apk|b.apk" once the trailing bar is removed.
	 */
	public String getDownLoadingApps(String mainUrl) {
		String str = "";
		Iterator<String> iterator = downloaders.keySet().iterator();
		if (!TextUtils.isEmpty(mainUrl)) {
			Downloader downloader = downloaders.get(mainUrl);
			if (downloader != null)
				str = downloader.getName() + "|";
		}
		while (iterator.hasNext()) {
			String url = iterator.next();
			if (url.equals(mainUrl)) {
				continue;
			}
			Downloader downloader = downloaders.get(url);
			if (downloader != null && downloader.isLoading()) {
				str = str + downloader.getName() + "|";
			}
		}
		if (!TextUtils.isEmpty(str) && str.length() > 0)
			str = str.substring(0, str.length() - 1);
		return str;

	}

	/**
	 * This returns the URL of the first loading task in HashMap iteration order, which has no
	 * defined order, or "" when none is loading.
	 */
	public String getDownLoadTopApp() {
		Iterator<String> iterator = downloaders.keySet().iterator();
		while (iterator.hasNext()) {
			String url = iterator.next();
			Downloader downloader = downloaders.get(url);
			if (downloader != null && downloader.isLoading()) {
				return downloader.getUrl();
			}
		}
		return "";
	}
}
