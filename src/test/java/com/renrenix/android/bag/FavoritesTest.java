/*
 * Drives the favourites screens of a saved area, with the ServerRule field applied around each
 * test. The helper download starts a save from the area's map, and Device.services then runs the
 * service that the save started. The first two tests then poll the ticker of notification 0
 * through notice until the download ends. The static Config fields are shared with the app's
 * screens, so they are set before any screen opens. One test walks from the saved area down to
 * playing a spot, one checks a download that stops early, and one deletes a spot laid out directly
 * on the card.
 */
package com.renrenix.android.bag;

import static com.renrenix.android.Drive.dialog;
import static com.renrenix.android.Drive.filled;
import static com.renrenix.android.Drive.follow;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.toastSaying;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.renrenix.android.Drive;
import com.renrenix.android.service.MusicService;
import com.renrenix.android.view.StaticMapView;
import com.renrenix.android.voice.StaticMapActivity;
import com.renrenix.android.voice.VoicefActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import device.Device;
import server.ServerRule;

/** An area's voice guide saved from its map (MusicService) lies in the favourites and plays from there. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * JUnit applies this rule around every test method of the class.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loggedInWithACard() {
		// This runs before each test in the order shown, so every test starts with these three
		// Drive calls already done.
		Drive.sdCard();
		Drive.mediaPlayer();
		Drive.login();
	}

	/** Taps 下载 on the area's map; the download service it starts runs, as Android would run it. */
	private static void download(String id, String name) throws InterruptedException {
		// The map is opened with no intent extras, so these static fields are the only place this
		// helper names the area.
		Config.SCENICID = id;
		Config.SCENICNAME = name;
		StaticMapActivity map = open(StaticMapActivity.class);
		final StaticMapView view = (StaticMapView) map.findViewById(R.id.staticMapFL);
		// The map counts as drawn once the view holds more than one child; clicking earlier could
		// reach a map without its controls.
		until("the map", new Drive.Condition() {
			public boolean holds() {
				return view.getChildCount() > 1;
			}
		});
		// bt1 is the 下载 button; the toast after it shows that the app took the click.
		map.findViewById(R.id.bt1).performClick();
		until("the download starting", toastSaying("正在下载"));
		// Device.services creates each service started since its last call and hands it its intent
		// through onStartCommand. Without this call nothing would run the download, and
		// Device.running would return null.
		Device.services();
		assertNotNull("the download service was not started", Device.running(MusicService.class));
	}

	private static String notice() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only notification id 0 is read, so both download tests expect the service's progress to
		// be posted under that id.
		return String.valueOf(shadowOf(manager).getNotification(0).tickerText);
	}

	@Test
	public void aSavedAreaLiesInTheFavouritesAndPlays() throws Exception {
		download("102", "滇池");
		// Keeps polling the ticker until it reads 下载完成; intermediate tickers simply fail the
		// check.
		until("the download", new Drive.Condition() {
			public boolean holds() {
				return "下载完成".equals(notice());
			}
		});

		FavoritesActivity favourites = open(FavoritesActivity.class);
		ListView areas = (ListView) favourites.findViewById(R.id.FolderContainer);
		until("the saved areas", filled(areas));
		// The expected text is exactly one row followed by a newline, so any second saved area
		// would fail here.
		assertEquals("滇池\n", rows(areas));
		tapRow(areas, "滇池");
		Favorites2Activity lines = follow(favourites, Favorites2Activity.class);
		ListView folders = (ListView) lines.findViewById(R.id.FolderContainer);
		until("the area's folders", filled(folders));
		tapRow(folders, "全部分景点");
		FavoritesListActivity saved = follow(lines, FavoritesListActivity.class);
		ListView spots = (ListView) saved.findViewById(R.id.slist);
		until("the saved spots", filled(spots));
		String shown = rows(spots);
		// Only membership is checked, so the order and number of the saved spots may vary.
		for (String spot : new String[] { "海埂大坝", "西山龙门", "大观楼" }) {
			assertEquals(shown, true, shown.contains(spot));
		}

		tapRow(spots, "大观楼");
		VoicefActivity player = follow(saved, VoicefActivity.class);
		// The expected maximum is one minute in milliseconds. Device.mediaPlayer derives a length
		// from a WAV header as data bytes × 1000 / byte rate, for example 960000 × 1000 / 16000 =
		// 60000.
		assertEquals(60000, ((SeekBar) player.findViewById(R.id.seekbar)).getMax());
	}

	@Test
	public void aPaidSpotStopsTheDownloadWhileUnpaid() throws Exception {
		// Area 101 is the one whose spot list also holds the paid 望峰亭.
		download("101", "石林风景区");
		until("the download ending", new Drive.Condition() {
			public boolean holds() {
				return "下载失败".equals(notice());
			}
		});
		// the two free spots were saved, the paid 望峰亭 was refused and the download stopped there
		File line = new File(Config.SDPATH + "/AUDIO/石林风景区_101/全部分景点");
		// Exactly two files: a third would mean the paid spot was saved as well, and fewer would
		// mean the free ones were lost.
		assertEquals(2, line.list().length);
		// The key carries the area id, and a failed download must leave nothing stored under it.
		assertNull(Config.PREFERENCESLOGIN.read("download_v_101"));
	}

	@Test
	public void deletingTheLastSavedSpotEmptiesTheList() throws Exception {
		// Lays out the saved state by hand in the same AUDIO/<name>_<id>/<folder> layout that the
		// failed-download test checks, instead of downloading.
		File line = new File(Config.SDPATH + "/AUDIO/滇池_102/全部分景点");
		line.mkdirs();
		new File(line, "大观楼").createNewFile();
		// The extras name the area and the folder directly, so the list opens without passing
		// through the two screens before it.
		FavoritesListActivity saved = open(FavoritesListActivity.class, new Intent().putExtra("scenicname", "滇池")
				.putExtra("scenicId", "102").putExtra("folderJMName", "全部分景点"));
		ListView spots = (ListView) saved.findViewById(R.id.slist);
		until("the saved spots", filled(spots));
		// The long press is delivered by calling the list's listener with a row view built by the
		// adapter for position 0. The confirm dialog it opens is answered next.
		spots.getOnItemLongClickListener().onItemLongClick(spots, spots.getAdapter().getView(0, null, spots), 0, 0);
		tap(dialog(), "确定");
		// An empty string means the list has no rows left after the deletion.
		assertEquals("", rows(spots));
	}
}
