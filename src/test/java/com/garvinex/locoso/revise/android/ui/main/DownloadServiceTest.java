/*
 * Starts DownloadService with a z.downloader intent carrying fileUrl, fileName and fileId extras,
 * then polls the main looper until the service's work shows. For a package the host has, it checks
 * the stored file's size and the ACTION_VIEW install intent started on the application. For one
 * the host lacks, it waits for the failure toast and checks that no file was left. count adds one
 * download through DownloadCounter and returns the server's new count, from which the service's
 * own earlier count can be seen.
 */
package com.garvinex.locoso.revise.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.garvinex.aclient.download.DLoadMgr;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.ui.apprecommend.DownloadCounter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ServerRule;

/**
 * Downloading an app as the home screen asks DownloadService to ("z.downloader"): the package is
 * stored, offered for installing and counted; a package the download host lacks fails with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void mountTheCard() {
		// Each test needs external storage reported as mounted before the service runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void anAppIsStoredOfferedForInstallingAndCounted() throws Exception {
		// The expected file is built from the same apk path the download manager reports, so the
		// test follows wherever that path points.
		File apk = new File(DLoadMgr.getinstance().getApkPath(), "lianliankan.apk");
		download("http://d.download.example/apk/lianliankan.apk", "lianliankan.apk", "201");
		Intent install = waitForStartedActivity();

		assertEquals(2048, apk.length());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the service's count was the first; this one is the second
		assertEquals(2, count("201"));
	}

	@Test
	public void aPackageTheHostLacksFailsWithAToast() throws Exception {
		download("http://d.download.example/apk/nosuch.apk", "nosuch.apk", "999");
		long deadline = System.currentTimeMillis() + 10000;
		// Polls for up to 10 seconds until any toast has appeared; the assert then checks that it
		// is this failure's text.
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals("nosuch.apk下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(DLoadMgr.getinstance().getApkPath(), "nosuch.apk").exists());
	}

	private static void download(String url, String name, String id) {
		Intent intent = new Intent("z.downloader");
		intent.putExtra("fileUrl", url);
		intent.putExtra("fileName", name);
		intent.putExtra("fileId", id);
		// After create, startCommand delivers the intent with no flags and start id 1.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	private static Intent waitForStartedActivity() throws InterruptedException {
		Intent started = null;
		long deadline = System.currentTimeMillis() + 10000;
		while (started == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			// The install intent is started on the application rather than on an activity, so it
			// is read from the application's shadow.
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Fails here with a message rather than with a null intent in the caller.
		assertTrue("nothing was offered for installing", started != null);
		return started;
	}

	/** Counts one more download of the app as DownloadService does; the server's new count. */
	private static int count(String id) throws Exception {
		// A one-element array lets the anonymous listener hand its answer back; null means no
		// answer yet.
		final String[] answer = new String[1];
		DownloadCounter.addDownloadCount(new HttpRequestCompletedListener() {
			@Override
			public void httprequestCompleted(HttpResponseResultModel result, boolean needSave) {
				answer[0] = result.getResult();
			}

			@Override
			public void httprequestException(HttpResponseResultModel result) {
				// A failed request stores an empty JSON object, so count then returns optInt's
				// default of 0 instead of throwing.
				answer[0] = "{}";
			}
		}, id);
		long deadline = System.currentTimeMillis() + 10000;
		while (answer[0] == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return new JSONObject(answer[0]).optInt("count");
	}
}
