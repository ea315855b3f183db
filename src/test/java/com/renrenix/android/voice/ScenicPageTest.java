/*
 * Opens the pages of area 101, the Stone Forest, and the screens they lead to, with the area given
 * through static Config fields set before each test. The page helper opens the area's page and
 * waits for its description before a test taps any part. The text helper builds the wait
 * conditions that find a phrase inside a view's text. The tests cover the listed parts and
 * traffic, the offline case, the introduction, one article, the photos, an empty column and an
 * unknown area.
 */
package com.renrenix.android.voice;

import static com.renrenix.android.Drive.follow;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.shows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.toast;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.renrenix.android.Drive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import server.ServerRule;

/** A scenic area's page and its parts: introduction, traffic, articles and photos. */
@RunWith(RobolectricTestRunner.class)
public class ScenicPageTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void atShilin() {
		Drive.sdCard();
		Config.SCENICID = "101";
		Config.SCENICNAME = "石林风景区";
	}

	/**
	 * The check uses contains rather than equals, because the view's text arrives later and may
	 * hold more than the phrase.
	 */
	private static Drive.Condition text(final TextView view, final String text) {
		return new Drive.Condition() {
			public boolean holds() {
				return view.getText().toString().contains(text);
			}
		};
	}

	/**
	 * The phrase in buyinfo marks the area's data as arrived, so taps made after this call reach a
	 * filled page.
	 */
	private static PayVoiceActivity page() throws InterruptedException {
		PayVoiceActivity page = open(PayVoiceActivity.class);
		until("the area's page", text((TextView) page.findViewById(R.id.buyinfo), "石峰如林"));
		return page;
	}

	@Test
	public void thePageOffersTheAreasPartsAndItsTraffic() throws Exception {
		PayVoiceActivity page = page();
		assertEquals("石林风景区", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// Each part must be shown under its label on the page.
		for (String part : new String[] { "游记攻略", "民俗文化", "交通", "景区图片", "门票预订" }) {
			assertTrue(part, shows(page, part));
		}
		// no article on food for this area
		assertFalse(shows(page, "美食特产"));

		tap(page, "交通");
		STrafficActivity traffic = follow(page, STrafficActivity.class);
		TextView text = (TextView) traffic.findViewById(R.id.strtv);
		until("the traffic", text(text, "昆明东部汽车客运站"));
		// Each paragraph of the traffic text begins with two ideographic spaces, and the
		// paragraphs are split by newlines; the two checks test both rules.
		assertTrue(text.getText().toString().startsWith("　　昆明东部"));
		assertTrue(text.getText().toString().contains("\n　　自驾沿昆石高速"));
	}

	@Test
	public void offlineThePageSaysSoAndTheTrialStillOpens() throws Exception {
		ConnectivityManager phone = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how Robolectric's ConnectivityManager shadow reports no
		// connection.
		Shadows.shadowOf(phone).setActiveNetworkInfo(null);
		PayVoiceActivity page = open(PayVoiceActivity.class);
		until("the error", Drive.toastSaying("网络异常"));
		// After the network error, no dialog may be left open over the page.
		assertFalse(Drive.dialog().isShowing());
		tap(page, "免费试听");
		// Even offline, the free trial button leads to VoiceActivity2.
		assertEquals(VoiceActivity2.class.getName(), Drive.next(page));
	}

	@Test
	public void theIntroductionReads() throws Exception {
		SIntroductionActivity intro = open(SIntroductionActivity.class);
		// The introduction opens on its own, with no page before it, and reads the area from
		// Config.
		until("the introduction", text((TextView) intro.findViewById(R.id.strtv), "石林以岩溶地貌著称"));
	}

	@Test
	public void anArticleOfTheTravelNotesOpens() throws Exception {
		PayVoiceActivity page = page();
		tap(page, "游记攻略");
		SActiveActivity notes = follow(page, SActiveActivity.class);
		final ListView list = (ListView) notes.findViewById(R.id.scenichuodonglist);
		// Waits only for an adapter to be set; the exact rows are checked right after.
		until("the articles", new Drive.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// Each row is a title and a date, and the expected rows follow in the given order.
		assertEquals("石林一日游攻略 | 2014-04-12\n雨季游石林 | 2014-06-20\n", rows(list));

		tapRow(list, "石林一日游攻略");
		SContentActivity article = follow(notes, SContentActivity.class);
		// The article screen's title names the column it was opened from.
		assertEquals("游记攻略", ((TextView) article.findViewById(R.id.title)).getText().toString());
		until("the article", text((TextView) article.findViewById(R.id.info), "午饭品尝撒尼风味"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePhotosShowAndOpenLarge() throws Exception {
		PayVoiceActivity page = page();
		tap(page, "景区图片");
		PhotoActivity photos = follow(page, PhotoActivity.class);
		final GridView grid = (GridView) photos.findViewById(R.id.imagesGridView);
		until("the photos", new Drive.Condition() {
			public boolean holds() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals("石林胜景\n剑峰池\n长湖\n", rows(grid));
		// each picture is decoded from its saved file, as the phone's own graphics do
		ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.photoItemIV);
		assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() > 0);

		tapRow(grid, "剑峰池");
		// peekNextStartedActivity leaves the intent queued, so the follow call after it can still
		// take the same start.
		Intent large = org.robolectric.Shadows.shadowOf(photos).peekNextStartedActivity();
		// Index 1 matches the tapped 剑峰池, the second row of the grid; the list holds the large
		// address of each photo.
		assertEquals("http://images.scenic-photos.example/MiddleImage/101/photo7002.png",
				large.getBundleExtra("data").getStringArrayList("images").get(1));
		follow(photos, SinglePhotoActivity.class);
	}

	@Test
	public void aColumnWithoutArticlesSaysSoAndAnUnknownAreaFails() throws Exception {
		// Area 103 has no articles in column 15, so the screen shows the no-data toast and
		// finishes itself; the wait ends on isFinishing.
		Config.SCENICID = "103";
		final SActiveActivity empty = open(SActiveActivity.class, new Intent().putExtra("cid", 15).putExtra("title", "美食特产"));
		until("the answer", new Drive.Condition() {
			public boolean holds() {
				return empty.isFinishing();
			}
		});
		assertEquals(empty.getString(R.string.responseNodata), toast());

		// Area 999 is not known, and the page ends with a toast that contains 网络异常.
		Config.SCENICID = "999";
		open(PayVoiceActivity.class);
		until("the error", new Drive.Condition() {
			public boolean holds() {
				return toast().contains("网络异常");
			}
		});
	}
}
