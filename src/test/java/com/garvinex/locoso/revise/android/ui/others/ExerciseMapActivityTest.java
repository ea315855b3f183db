/*
 * Opens the poster screen with url, title, label and phone extras and checks the text it shows. It
 * waits for the image to load, then follows the share and call buttons through the intents they
 * start. A second test passes the string "null" as the phone and expects the phone row to be
 * hidden.
 */
package com.garvinex.locoso.revise.android.ui.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** A picture (a surprise offer's poster) with its title and phone, loaded from the stand-in server, shared and called. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseMapActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Every screen here gets the same picture, title and label; only the phone differs.
	 */
	private static ExerciseMapActivity open(String phone) {
		Intent intent = new Intent().putExtra("url", "http://img.example/cms/category/0.png")
				.putExtra("title", "春节特惠").putExtra("label", "订购电话").putExtra("phone", phone);
		return Robolectric.buildActivity(ExerciseMapActivity.class, intent).setup().get();
	}

	@Test
	public void showsThePictureAndSharesItOrCallsItsNumber() throws Exception {
		// The trailing space is deliberate: the shown label drops it ("订购电话：0871114"), while the
		// dial URI keeps it ("tel:0871114 ").
		ExerciseMapActivity poster = open("0871114 ");
		assertEquals("春节特惠", ((TextView) poster.findViewById(R.id.title_view)).getText().toString());
		assertEquals("订购电话：0871114", ((TextView) poster.findViewById(R.id.show_phone_text)).getText().toString());

		View image = poster.findViewById(R.id.advert_image);
		// The image only becomes visible once loaded. The loop idles the main looper until then,
		// for at most 10 s, after which the wait view must be gone.
		for (long end = System.currentTimeMillis() + 10000; image.getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(View.GONE, poster.findViewById(R.id.wait_dialog).getVisibility());
		poster.findViewById(R.id.shareIV).performClick();
		Intent share = shadowOf(poster).getNextStartedActivity();
		assertEquals(ShareAllGird.class.getName(), share.getComponent().getClassName());
		// The share text embeds the poster's title and its image URL.
		assertEquals("我在114本地搜上发现春节特惠，更多详情：http://img.example/cms/category/0.png 114本地搜。",
				share.getStringExtra("share_txt"));

		poster.findViewById(R.id.call_bt).performClick();
		assertEquals("tel:0871114 ", shadowOf(poster).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutAPhoneTheCallRowIsHidden() {
		// The literal text "null", not a missing extra, is what hides the phone row here.
		assertEquals(View.GONE, open("null").findViewById(R.id.phone_part).getVisibility());
	}
}
