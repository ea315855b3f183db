package com.garvinex.locoso.revise.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.main.aboutus.AboutUsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/**
 * The version check from 关于我们 → 检查更新: the installed version (R.string.version_name) is the
 * server's newest, so no update is offered; an app the release server does not know is a failure
 * with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theNewestVersionIsNotOfferedAnUpdate() throws Exception {
		checkForUpdate();

		assertEquals("该版本已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNoDialogShown();
	}

	@Test
	public void anAppTheServerDoesNotKnowFailsWithItsMessage() throws Exception {
		// APP_TAG is static; the finally block restores it even if the check throws, so later
		// tests see the real tag.
		String tag = Config.APP_TAG;
		Config.APP_TAG = "nosuchapp";
		try {
			checkForUpdate();
		} finally {
			Config.APP_TAG = tag;
		}

		assertEquals("未知的应用", ShadowToast.getTextOfLatestToast());
		assertNoDialogShown();
	}

	/** The wait dialog is gone and no 新版本 dialog came. */
	private static void assertNoDialogShown() {
		// The latest dialog may be the wait dialog, so the check passes when there is none or it
		// is no longer showing.
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog != null && dialog.isShowing());
	}

	private static void checkForUpdate() throws InterruptedException {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ListView list = about.findViewById(R.id.person_personcenter_list);
		// Position 1 is 检查更新 in the entry order that AboutUsActivityTest asserts.
		shadowOf(list).performItemClick(1);
		long deadline = System.currentTimeMillis() + 10000;
		// The toast is the only sign that the check ended; after 10 s the method returns and the
		// caller's assertion reports the missing toast.
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
