package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.renrenix.android.Drive;

import device.Device;
import server.ServerRule;

/**
 * The README's start: runs the app under Robolectric with the stand-in server. It launches the
 * manifest's launcher activity (the Application class first, as Android does), then reads commands,
 * one a line, from the file that the system property start.commands names:
 * tap TEXT|ID [N], touch ID X Y, type ID TEXT, swipe left|right [ID], swipe up ID, back, wait MS, show, shot FILE.png,
 * start CLASS [key=value ...], broadcast ACTION [key=value ...], push PAYLOAD, notification TEXT, contact NAME NUMBER...
 * After each command it prints the current activity, the visible texts of its window, dialogs,
 * popups and toasts, new notifications, and any intent that left the app. It plays the user's
 * fingers; the rest of the phone (SD card, gallery, camera and crop, media player, services, page
 * loads, broadcasts, alarms, pushed messages, notification shade, address book) is played by
 * device.Device, which the tests share.
 * Not a test (its name matches no test pattern): run it with -Dtest=AppDriver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The opened activities, with the current screen on top (peek).
	 */
	private final Deque<Activity> stack = new ArrayDeque<Activity>();
	/** The intent each activity started for a result was started with, to hand its result back. */
	private final Map<Activity, Intent> forResult = new IdentityHashMap<Activity, Intent>();
	private final Application app = RuntimeEnvironment.getApplication();
	/** The notifications printed. */
	private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
	/** How far ahead idle() runs what falls due: a second after a command, none in and after a wait. */
	private long ahead = 1000;

	@Test
	public void run() throws Exception {
		Device.sdCard();
		Device.mediaPlayer();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		// An app with no launcher opens no screen, so a start command must open one.
		if (!launchers.isEmpty()) {
			main.setClassName(app, launchers.get(0).activityInfo.name);
			launch(main);
		}
		settle();
		String file = System.getProperty("start.commands");
		// Without a command file, the run prints the first screen and ends.
		if (file == null || file.isEmpty()) {
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// Each command starts with the one second of look-ahead that a wait had set to zero.
			ahead = 1000;
			try {
				command(line);
			} catch (Exception | AssertionError e) {
				System.out.println("! " + e);
			}
			settle();
		}
		in.close();
	}

	private void command(String line) throws Exception {
		// This splits off the command word only, so the rest keeps its spaces for type, push and
		// notification.
		String[] words = line.split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "tap":
			// tap ID N: the Nth shown view with that id
			String[] which = rest.split("\\s+");
			// The index form applies only to exactly two words whose second is all digits.
			// Anything else is looked up whole, so a text with spaces works, but a text such as
			// "OK 2" is read as an id and an index.
			View target = which.length == 2 && which[1].matches("\\d+") ? nth(which[0], Integer.parseInt(which[1])) : find(rest);
			if (target == null) {
				throw new IllegalArgumentException("nothing shows " + rest);
			}
			tap(target);
			break;
		case "touch":
			// a finger presses and lifts at x, y of the view
			String[] at = rest.split("\\s+");
			View touched = find(at[0]);
			if (touched == null) {
				throw new IllegalArgumentException("nothing shows " + at[0]);
			}
			long now = SystemClock.uptimeMillis();
			float x = Float.parseFloat(at[1]), y = Float.parseFloat(at[2]);
			// The coordinates are in the view's own frame. The finger lifts 100 ms after it
			// presses, short of a long press.
			touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			touched.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
			break;
		case "type":
			String[] parts = rest.split("\\s+", 2);
			((EditText) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
			break;
		case "swipe":
			// a finger swiped across a pager (the named one, else the outermost that shows):
			// left brings the next page, right the previous one; up drags a finger up across the
			// named view (pulling a list's end up to load more)
			String[] how = rest.split("\\s+");
			if ("up".equals(how[0])) {
				Drive.dragUp(find(how[1]));
				break;
			}
			ViewPager pager = how.length > 1 ? (ViewPager) find(how[1]) : pager(window());
			if (pager == null) {
				throw new IllegalArgumentException("no pager shows");
			}
			// The page changes without smooth scrolling, and ViewPager keeps it within its pages.
			pager.setCurrentItem(pager.getCurrentItem() + ("right".equals(how[0]) ? -1 : 1), false);
			break;
		case "back":
			// the back key, pressed and released on the window on top: a dialog or popup, else the activity
			View on = window();
			// The key goes to the top window, so an open dialog or popup takes the back press
			// before the activity does.
			on.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			on.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			// the app's clock moves on by the wait, in at most a hundred steps of 50 ms real time each
			// (for the server's answers), so its delayed work runs and its alarms fall due; nothing runs
			// ahead meanwhile, where a task that comes back (a cursor's blink) would add a second a step
			long wait = Long.parseLong(rest);
			// For example, a wait of 10000 takes 100 steps of 100 ms, while a wait of 30 takes one
			// step of 50 ms and so runs a little longer than asked.
			long step = Math.max(50, wait / 100);
			ahead = 0;
			for (long waited = 0; waited < wait; waited += step) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
				Device.alarms();
				follow();
				Thread.sleep(50);
			}
			break;
		case "show":
			break;
		case "shot":
			View root = window();
			// At least 1x1, since createBitmap refuses a zero size, as before layout.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			OutputStream out = new FileOutputStream(rest);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			break;
		case "start":
			String[] args = rest.split("\\s+");
			// Extras arrive as strings only.
			launch(extras(new Intent().setClassName(app, args[0]), args));
			break;
		case "broadcast":
			String[] sent = rest.split("\\s+");
			Device.broadcast(extras(new Intent(sent[0]), sent));
			break;
		case "push":
			Device.push(rest);
			break;
		case "notification":
			if (!Device.tapNotification(rest)) {
				throw new IllegalArgumentException("no notification shows " + rest);
			}
			break;
		case "contact":
			String[] card = rest.split("\\s+");
			Device.contact(card[0], Arrays.copyOfRange(card, 1, card.length));
			break;
		default:
			throw new IllegalArgumentException("unknown command " + words[0]);
		}
	}

	/** The intent with the extras key=value that follow the first word. */
	private static Intent extras(Intent intent, String[] args) {
		for (int i = 1; i < args.length; i++) {
			// The pair splits at the first '=' only, so a value may contain '='. A word with no
			// '=' gets an empty value.
			String[] pair = args[i].split("=", 2);
			intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
		}
		return intent;
	}

	/** Clicks a view, or the list row that holds it; a list (or gallery) itself: its first shown row. */
	private void tap(View view) {
		// A list with no rows is clicked as itself.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getChildCount() > 0) {
			view = ((AdapterView<?>) view).getChildAt(0);
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// A row with no listener of its own goes through the list's item click, as a finger on
			// the row would. A view inside a row that has its own listener takes the click itself.
			if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.hasOnClickListeners() || v.isClickable()) {
				v.performClick();
				return;
			}
		}
		// When nothing up the tree is clickable, the view is clicked anyway.
		view.performClick();
	}

	/** The outermost pager that shows, or null. */
	private ViewPager pager(View view) {
		// Hidden pagers, and everything inside them, are not searched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ViewPager found = pager(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view whose id name or visible text is the given word, in the dialog on top or the activity. */
	private View find(String what) {
		// An id name wins over a text. getIdentifier gives 0 for an unknown name, which falls
		// through to the text search.
		int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
		View root = window();
		// findViewById also finds hidden views, whereas byText looks only at visible ones.
		View found = id != 0 ? root.findViewById(id) : null;
		return found != null ? found : byText(root, what);
	}

	/** The nth (from 1) shown view with the id name, or null. */
	private View nth(String what, int n) {
		List<View> shown = new ArrayList<View>();
		withId(window(), app.getResources().getIdentifier(what, "id", app.getPackageName()), shown);
		// An n out of range gives null, so the tap fails with "nothing shows".
		return n >= 1 && n <= shown.size() ? shown.get(n - 1) : null;
	}

	private void withId(View view, int id, List<View> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (id != 0 && view.getId() == id) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (onPage(group, group.getChildAt(i))) {
					withId(group.getChildAt(i), id, out);
				}
			}
		}
	}

	private View byText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must be equal; a part of it does not match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!onPage(group, group.getChildAt(i))) {
					continue;
				}
				View found = byText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The window on top: of the popup, the dialog and the activity that show, the one shown last. */
	private View window() {
		List<View> shown = new ArrayList<View>();
		Activity top = stack.peek();
		if (top != null) {
			shown.add(top.getWindow().getDecorView());
		}
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			shown.add(dialog.getWindow().getDecorView());
		}
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			shown.add(popup.getContentView().getRootView());
		}
		if (shown.isEmpty()) {
			throw new IllegalStateException("no activity shows");
		}
		// Windows listed later in the window manager are on top. A view not listed gets index -1,
		// so it never replaces another.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The search starts from the last one added, so if none is listed, a popup beats a dialog
		// and a dialog beats the activity.
		View onTop = shown.get(shown.size() - 1);
		for (View window : shown) {
			if (windows.indexOf(window) > windows.indexOf(onTop)) {
				onTop = window;
			}
		}
		return onTop;
	}

	private Activity launch(Intent intent) {
		// setup takes the activity through create, start and resume until it shows.
		Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		stack.push(activity);
		return activity;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The intent must name a component: launch is only given intents with a class set.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Follows the app, then prints the screen. */
	private void settle() {
		follow();
		print();
	}

	/** Runs what is due on the main looper and the services started, tells pages they loaded, follows started activities and finished ones. */
	private void follow() {
		idle();
		// Each pass opens or closes at most one activity, and the loop ends when a pass changes
		// nothing.
		for (Activity top = stack.peek(); top != null; top = stack.peek()) {
			Device.services();
			Device.pages(top.getWindow().getDecorView());
			idle();
			ShadowActivity.IntentForResult wanted = shadowOf(top).getNextStartedActivityForResult();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next == null) {
				// Activities started from the application context are queued on the application,
				// not on the top activity.
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next != null) {
				ComponentName component = next.resolveActivity(app.getPackageManager());
				// Only the app's own activities open here; any other intent is printed and, where
				// it asks for a result, answered by the phone.
				if (component != null && app.getPackageName().equals(component.getPackageName())) {
					next.setComponent(component);
					try {
						Activity started = launch(next);
						if (wanted != null) {
							forResult.put(started, wanted.intent);
						}
					} catch (RuntimeException e) {
						// a screen that fails to open leaves the user where they were
						System.out.println("! " + component.getClassName() + " did not open: " + e);
					}
				} else {
					System.out.println("intent left the app: " + next.toUri(0));
					// A negative request code means the intent was not started for a result, so
					// nothing answers it.
					if (wanted != null && wanted.requestCode >= 0) {
						// the phone's gallery, camera or crop answers
						Device.answer(top, wanted.intent);
					}
				}
				shadowOf(Looper.getMainLooper()).idle();
				// The screen on top may have changed, so the loop runs another pass for it.
				continue;
			}
			if (top.isFinishing()) {
				stack.pop();
				// The result goes to the activity now on top, which started this one for a result.
				Intent request = forResult.remove(top);
				if (request != null && stack.peek() != null) {
					shadowOf(stack.peek()).receiveResult(request, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				}
				continue;
			}
			break;
		}
	}

	/** Runs what is due on the main looper and what falls due within a second (an animation, a pager's scroll). */
	private void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		// getNextScheduledTaskTime is zero when nothing is queued, which ends the loop. Only tasks
		// due within ahead ms are run, each after moving the clock to it.
		long until = SystemClock.uptimeMillis() + ahead;
		for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= until; next = looper.getNextScheduledTaskTime()) {
			looper.runToNextTask();
		}
		Activity top = stack.peek();
		if (top == null) {
			return;
		}
		// a pager scrolls on the frames a screen draws: give it those frames until it rests on its page
		List<ViewPager> pagers = new ArrayList<ViewPager>();
		pagers(top.getWindow().getDecorView(), pagers);
		// This gives at most 120 frames of 16 ms, about 2 s of the app's clock, so a pager that
		// never comes to rest cannot stall the run.
		for (int frame = 0; frame < 120 && scrolling(pagers); frame++) {
			looper.idleFor(Duration.ofMillis(16));
			for (ViewPager pager : pagers) {
				pager.computeScroll();
			}
		}
	}

	private void pagers(View view, List<ViewPager> out) {
		if (view instanceof ViewPager) {
			out.add((ViewPager) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				pagers(group.getChildAt(i), out);
			}
		}
	}

	private boolean scrolling(List<ViewPager> pagers) {
		for (ViewPager pager : pagers) {
			// A pager rests on page i at i times (width plus margin): for example, with width 480
			// and no margin, page 2 rests at 960.
			if (pager.getWidth() > 0 && pager.getScrollX() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
				return true;
			}
		}
		return false;
	}

	private void print() {
		Activity top = stack.peek();
		System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
		List<String> texts = new ArrayList<String>();
		if (top != null) {
			texts(top.getWindow().getDecorView(), texts);
		}
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.add("[dialog]");
			texts(dialog.getWindow().getDecorView(), texts);
		}
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			texts.add("[popup]");
			texts(popup.getContentView().getRootView(), texts);
		}
		List<Notification> notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (Notification notice : notices) {
			// The set compares by identity, so each notification object is printed once, while a
			// newly posted one prints again.
			if (!notified.add(notice)) {
				continue;
			}
			texts.add("[notification] " + (notice.tickerText != null ? notice.tickerText : shadowOf(notice).getContentTitle() + ": " + shadowOf(notice).getContentText()));
		}
		if (ShadowToast.getLatestToast() != null) {
			texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
			// Reset so the same toast is not printed again after the next command.
			ShadowToast.reset();
		}
		for (String text : texts) {
			System.out.println("  " + text);
		}
	}

	private void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				// Views without an id have none to name. An id that is not in the resources gives
				// an empty name.
				String name = view.getId() > 0 ? idName(view.getId()) : "";
				// Edit fields are marked, so typed text can be told apart from labels.
				out.add((view instanceof EditText ? "[edit " + name + "] " : name.isEmpty() ? "" : "[" + name + "] ") + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!onPage(group, group.getChildAt(i))) {
					continue;
				}
				texts(group.getChildAt(i), out);
			}
		}
	}

	/** False for a pager's page that is not the one it shows (the pages beside it are kept, off screen). */
	private boolean onPage(ViewGroup parent, View child) {
		// Before a pager is laid out, all its children count as shown.
		if (!(parent instanceof ViewPager) || parent.getWidth() == 0) {
			return true;
		}
		int shown = parent.getScrollX();
		// The shown page is the child that holds the scroll x: left <= x < right.
		return child.getLeft() <= shown && shown < child.getRight();
	}

	private String idName(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return "";
		}
	}
}
