package com.renrenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.config.Config;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import device.Device;

/**
 * The user's fingers and eyes on the voice-guide and ticket screens: opens a screen, waits
 * (at most ten seconds) for the stand-in server's answers to show, finds texts, rows and the next
 * screen. Also the device's state that the module needs: a logged-in user (as the login leaves
 * the preferences), an SD card, and a media player that streams what the server serves.
 */
public final class Drive {

	/** Something the screen should come to show. */
	public interface Condition {
		boolean holds();
	}

	private Drive() {
	}

	/** Runs the main thread until the condition holds; fails after ten seconds. */
	public static void until(String what, Condition condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Unlike idle(), idleFor also advances the clock, so delayed tasks due within 20 ms
			// run as well.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.holds()) {
				return;
			}
			// Checked only after the condition failed, so a condition that holds at the deadline
			// still passes.
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that from started last, opened as Android would open it; fails when it is another one. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// This takes the intent off the queue; a later follow or next call will not see it again.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/** Whether a text view under the view shows the text (a part of it). */
	public static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	public static boolean shows(Activity screen, String text) {
		return shows(screen.getWindow().getDecorView(), text);
	}

	/** The shown view under root whose text is text, else the first whose text contains it, or null. */
	public static View find(View root, String text) {
		View exact = find(root, text, true);
		// The exact pass covers the whole tree first. Searching "Pay" finds a later view showing
		// "Pay" before an earlier one showing "Payment".
		return exact != null ? exact : find(root, text, false);
	}

	private static View find(View root, String text, boolean exact) {
		// A view that is not VISIBLE hides its whole subtree, even when a child is visible.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Buttons are TextViews, so their labels can be found and tapped.
		if (root instanceof TextView) {
			String shown = ((TextView) root).getText().toString();
			if (exact ? shown.equals(text) : shown.contains(text)) {
				return root;
			}
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger drawn up across the view, from near its bottom (a list's end pulled up for more). */
	public static void dragUp(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// Starts 5 px above the bottom, moves up 40 px every 16 ms for ten steps, and lifts 400 px
		// above the start. On an 800 px view, it goes down at y 795 and up at y 395.
		float y = view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/** Taps the shown view with the text. */
	public static void tap(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		assertNotNull("nothing shows " + text, view);
		view.performClick();
		// Runs the work the click posted before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view with the text in the dialog shown last. */
	public static void tap(Dialog dialog, String text) {
		View view = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("the dialog shows no " + text, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list as the user sees them: each row's texts, joined. */
	public static String rows(AdapterView<?> list) {
		StringBuilder all = new StringBuilder();
		Adapter adapter = list.getAdapter();
		// A list without an adapter gives "".
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			all.append(texts(adapter.getView(i, null, list))).append('\n');
		}
		return all.toString();
	}

	/** Taps the row of a list that shows the text. */
	public static void tapRow(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (texts(row).contains(text)) {
				// Clicks with a freshly inflated row, not one attached to the list.
				list.performItemClick(row, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row shows " + text + " in\n" + rows(list));
	}

	/** The children of an expandable list, each group's rows after its title. */
	public static String rows(ExpandableListView list) {
		StringBuilder all = new StringBuilder();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			// Groups are drawn as expanded, and children are listed whether or not their group is
			// open.
			all.append(texts(adapter.getGroupView(g, true, null, list))).append('\n');
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				all.append("  ").append(texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list)))
						.append('\n');
			}
		}
		return all.toString();
	}

	/** Taps the child row of an expandable list that shows the text. */
	public static void tapChild(ExpandableListView list, String text) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				if (texts(row).contains(text)) {
					// ExpandableListView takes flat positions, so the child's packed position is
					// converted first.
					list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)),
							adapter.getChildId(g, c));
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		fail("no row shows " + text + " in\n" + rows(list));
	}

	/** The shown texts under a view, joined by " | ". */
	public static String texts(View view) {
		StringBuilder all = new StringBuilder();
		collect(view, all);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped so no blank parts appear between separators. A row with texts A,
		// "" and B gives "A | B".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			all.append(all.length() == 0 ? "" : " | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	/** The text of the last toast, or "". */
	public static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		// Never null, so toastSaying can call contains safely before any toast.
		return text == null ? "" : text;
	}

	/** The dialog shown last, or null. */
	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A dialog is showing with the text. */
	public static Condition dialogShowing(final String text) {
		return new Condition() {
			public boolean holds() {
				Dialog dialog = dialog();
				// The latest dialog may already be dismissed, hence the isShowing check.
				return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
			}
		};
	}

	/** The last toast says the text (a part of it). */
	public static Condition toastSaying(final String text) {
		return new Condition() {
			public boolean holds() {
				return toast().contains(text);
			}
		};
	}

	/** The list has its rows. */
	public static Condition filled(final AdapterView<?> list) {
		return new Condition() {
			public boolean holds() {
				// A list with no adapter yet counts as not filled.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		};
	}

	/** The user zhangsan (uid 90001) logged in, as the login leaves the module's preferences. */
	public static void login() {
		// Saved under the keys the login leaves. Call this before opening a screen that reads
		// them.
		Config.PREFERENCESLOGIN.save("dengluflag", "success");
		Config.PREFERENCESLOGIN.save("userid", "90001");
		Config.PREFERENCESLOGIN.save("username", "zhangsan");
		Config.PREFERENCESLOGIN.save("usernick", "张三");
		Config.PREFERENCESLOGIN.save("userface", "");
		Config.PREFERENCESLOGIN.save("userphone", "13800000001");
	}

	/** The device has an empty SD card in (device.Device plays it). */
	public static void sdCard() {
		Device.sdCard();
	}

	/** The class name of the screen that from started last, or null. */
	public static String next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Also null for an intent without a component. Like follow, this takes the intent off the
		// queue.
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	/** The media player plays what it can open (device.Device plays it). */
	public static void mediaPlayer() {
		Device.mediaPlayer();
	}
}
