/*
 * Builds the about, help and disclaimer activities and, through texts and collect, gathers the
 * text of every visible TextView in each window, then checks that the expected strings are there.
 * The about screen's address row must start CompanyMapActivity with the address in an ADDRESS
 * extra, and the help screen's back control must finish its activity.
 */
package com.garvinex.locoso.revise.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.company.CompanyMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The about, help and disclaimer screens show their texts. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

	@Test
	public void aboutShowsTheVersionAndContactsAndTheAddressOpensTheMap() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		List<String> texts = texts(about);
		// List.contains needs a whole-text match, so these strings must equal a TextView's text
		// exactly, spacing included.
		assertTrue(texts.contains("关于我们"));
		assertTrue(texts.contains("当前版本   3.0.1"));
		assertTrue(texts.contains("客服：4000000000或114转8"));
		assertTrue(texts.contains("service@mail.example"));

		about.findViewById(R.id.addressLY).performClick();
		Intent map = shadowOf(about).getNextStartedActivity();
		assertEquals(CompanyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("示例市示例区示例路1号", map.getStringExtra("ADDRESS"));
	}

	@Test
	public void helpAndDisclaimerShowTheirTexts() {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		assertTrue(texts(help).contains("帮助中心"));
		// Longer bodies are matched as substrings of the list's joined string form instead.
		assertTrue(String.valueOf(texts(help)).contains("意见反馈"));
		help.findViewById(R.id.center_back_home_page).performClick();
		assertTrue(help.isFinishing());

		DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
		assertTrue(texts(disclaimer).contains("免责声明"));
		assertTrue(String.valueOf(texts(disclaimer)).contains("仅供参考"));
	}

	/** The texts of the visible views of a screen. */
	private static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		// Starting at the decor view means texts outside the content view, such as a window title,
		// count too.
		collect(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view hides its whole subtree, so it is skipped before any of its children are
		// visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons and other TextView subclasses are collected here as well, each text taken
			// whole.
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
