/*
 * Opens the spot list of area 101 and checks which spots play, with the area set in static Config
 * fields and the card and media player prepared before each test. The spots helper waits for the
 * list to fill before the tests tap a row. Playback is checked through the shared Config.player. A
 * free spot plays and shows its text, while a paid spot first asks to buy and then to log in.
 * Opened directly while unpaid, the paid spot's player stays silent.
 */
package com.renrenix.android.voice;

import static com.renrenix.android.Drive.dialogShowing;
import static com.renrenix.android.Drive.filled;
import static com.renrenix.android.Drive.follow;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.toastSaying;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.renrenix.android.Drive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** An area's spots to listen to: the free ones play, the others wait for a paid voice guide. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGuideTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void atShilin() {
		Drive.sdCard();
		Drive.mediaPlayer();
		Config.SCENICID = "101";
		Config.SCENICNAME = "石林风景区";
	}

	/**
	 * Returns the spot list only once it holds rows, so tapRow after it finds the spot.
	 */
	private static ListView spots(MoreMp3Activity screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.spot_lv);
		until("the spots", filled(list));
		return list;
	}

	@Test
	public void aFreeSpotsGuidePlays() throws Exception {
		MoreMp3Activity screen = open(MoreMp3Activity.class);
		ListView list = spots(screen);
		// The rows are numbered 1 to 4 in guide order.
		assertEquals("1 | 石林胜景\n2 | 剑峰池\n3 | 望峰亭\n4 | 阿诗玛\n", rows(list));

		tapRow(list, "石林胜景");
		final VoiceActivity2 player = follow(screen, VoiceActivity2.class);
		until("the guide playing", new Drive.Condition() {
			public boolean holds() {
				// Config.player is null until the player screen creates it, so the null check
				// comes before isPlaying.
				return Config.player != null && Config.player.isPlaying();
			}
		});
		// Sixty seconds in milliseconds, the same length that the favourites test expects.
		assertEquals(60000, ((SeekBar) player.findViewById(R.id.seekbar)).getMax());
		final TextView text = (TextView) player.findViewById(R.id.scenicinfo);
		until("the spot's text", new Drive.Condition() {
			public boolean holds() {
				return text.getText().toString().contains("石林胜景四个大字");
			}
		});
	}

	@Test
	public void aPaidSpotStaysLocked() throws Exception {
		// not logged in: a paid spot asks to buy, and buying asks to log in first
		MoreMp3Activity screen = open(MoreMp3Activity.class, new Intent().putExtra("vPrice", "5").putExtra("vTime", "30"));
		tapRow(spots(screen), "望峰亭");
		until("the offer", dialogShowing("每月5元"));
		tap(Drive.dialog(), "购买");
		// Without a login, 购买 leads to PersonBangding rather than to payment.
		assertEquals(PersonBangding.class.getName(), Drive.next(screen));

		// logged in, the paid spot's guide still does not play while the voice guide is unpaid
		Drive.login();
		// The player is opened directly, so the spot it plays is named only through these static
		// fields.
		Config.SPOTID = "10103";
		Config.SPOTNAME = "望峰亭";
		// paystatus is a boolean extra, while isfree is passed as the string "false".
		open(VoiceActivity2.class, new Intent().putExtra("paystatus", false).putExtra("isfree", "false"));
		until("the refusal", toastSaying("网络异常"));
		// The refusal must leave the shared player stopped, even though the player screen has
		// created it.
		assertFalse(Config.player.isPlaying());
	}
}
