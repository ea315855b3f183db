package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvinex.locoso.revise.android.config.Config;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import contacts.DeviceContactsProvider;
import media.DeviceMediaProvider;

/**
 * The rest of the phone that the app runs on, played as Android would play it, for the tests
 * (through server.ServerRule) and the start (start.AppDriver) alike: the address book, the SD card,
 * the gallery, camera, crop and media scanner, the media player, the services that the app starts,
 * page loads in WebViews, broadcasts to the receivers of the manifest, alarms that fall due,
 * messages pushed through Umeng, and the notification shade.
 */
public final class Device {

	/** The services that run, by class name. */
	private static final Map<String, Service> running = new HashMap<String, Service>();

	/** The page each WebView was last told it had loaded. */
	private static final Map<WebView, String> loaded = new WeakHashMap<WebView, String>();

	/**
	 * This counts starts across all services, and each start gets the next number. setUp never
	 * resets it, so numbers keep rising from test to test.
	 */
	private static int startId;

	/** The wall clock and the app's clock when the phone was set up. */
	private static long setUpAt, setUpElapsed;

	private Device() {
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh phone: no service runs; its address book (the system's authority) is empty, its media store knows no file. */
	public static void setUp() {
		// Both maps are static. Without clearing them here, services and pages from an earlier
		// test would carry over.
		running.clear();
		loaded.clear();
		// These two readings anchor wallClock: the phone's wall clock moves on as far as
		// elapsedRealtime has moved since this point.
		setUpAt = System.currentTimeMillis();
		setUpElapsed = SystemClock.elapsedRealtime();
		// A provider is registered for each test, so the app's queries meet an empty store.
		Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Puts a contact in the address book as the phone's contacts app does: its name and phones. Returns its raw id. */
	public static long contact(String name, String... numbers) {
		ContentResolver resolver = app().getContentResolver();
		// An empty raw contact comes first, because its id is what links the name row and the
		// phone rows.
		long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues row = new ContentValues();
		row.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		row.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// a Chinese name: the family name is its first character
		row.put(StructuredName.FAMILY_NAME, name.substring(0, 1));
		row.put(StructuredName.GIVEN_NAME, name.substring(1));
		row.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, row);
		// Each number is stored as a mobile phone row. With no numbers, the contact has a name
		// only.
		for (String number : numbers) {
			ContentValues phone = new ContentValues();
			phone.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
			phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			phone.put(Phone.NUMBER, number);
			phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
			resolver.insert(ContactsContract.Data.CONTENT_URI, phone);
		}
		return raw;
	}

	/**
	 * The device has an SD card in (Config reads the card's state once, when it loads), empty but for
	 * one picture in the camera's folder.
	 */
	public static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Config.SDFLAG = true;
		// Leftovers from an earlier test are wiped, so the card holds only what this method puts
		// there.
		delete(new File(Config.SDPATH));
		new File(Config.SDPATH).mkdirs();
		delete(cameraFolder());
		cameraFolder().mkdirs();
		try {
			// This is the one picture a gallery pick finds on a fresh card.
			save(picture(Color.rgb(70, 130, 180)), Uri.fromFile(new File(cameraFolder(), "IMG_20140318_100000.jpg")), null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The camera's folder on the SD card, where the gallery finds the pictures. */
	private static File cameraFolder() {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
	}

	/** A plain picture of the colour, as big as the camera takes them. */
	private static Bitmap picture(int color) {
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		return picture;
	}

	/** Writes the picture where the address (a file or a content URI) points, in the format named (JPEG if none). */
	private static void save(Bitmap picture, Uri where, String format) throws IOException {
		// The content resolver opens both file: and content: addresses, which is why one save
		// serves the camera and the crop.
		OutputStream out = app().getContentResolver().openOutputStream(where);
		// The format must name a CompressFormat constant, such as "PNG"; any other name makes
		// valueOf throw.
		picture.compress(Bitmap.CompressFormat.valueOf(format == null ? "JPEG" : format), 90, out);
		out.close();
	}

	/**
	 * The phone's app for what the activity started for a result answers it, as Android hands an
	 * activity its result: the gallery a picture pick with the newest picture of the camera's folder,
	 * under the URI the media store gives it (cropped first where the pick asks for a crop); the
	 * camera writes the picture it takes where EXTRA_OUTPUT points; the crop crops the picture it is
	 * given as its extras ask. A picture that cannot be read or written, or an empty gallery, leaves
	 * the user back without one. False where the phone has no app for the intent.
	 */
	public static boolean answer(Activity from, Intent intent) {
		String action = intent.getAction();
		int code = Activity.RESULT_OK;
		Intent result = null;
		try {
			// Only picture picks are answered. Any other GET_CONTENT returns false below, and
			// nothing answers it.
			if (Intent.ACTION_GET_CONTENT.equals(action) && intent.getType() != null && intent.getType().startsWith("image/")) {
				File newest = null;
				File[] pictures = cameraFolder().listFiles();
				for (int i = 0; pictures != null && i < pictures.length; i++) {
					// Using >= means that, of two files with the same time, the one listed later
					// wins.
					if (newest == null || pictures[i].lastModified() >= newest.lastModified()) {
						newest = pictures[i];
					}
				}
				// An empty gallery cancels the pick, as if the user had backed out.
				if (newest == null) {
					throw new IOException("no picture in the gallery");
				}
				// The app is given the media store's URI for the file, not the file's path.
				Uri picked = MediaStore.scanFile(app().getContentResolver(), newest);
				result = intent.hasExtra("crop") ? crop(picked, intent) : new Intent().setData(picked);
			} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
				// what the camera sees: a plain frame
				save(picture(Color.rgb(210, 105, 30)), intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT), null);
			} else if ("com.android.camera.action.CROP".equals(action)) {
				result = crop(intent.getData(), intent);
			} else {
				// The phone has no app for this intent, so the caller gets no result at all.
				return false;
			}
		} catch (IOException e) {
			// Any failure to read or write a picture cancels the request, and result stays null.
			code = Activity.RESULT_CANCELED;
		}
		// The result goes to the activity's onActivityResult together with the request it started.
		// idle then runs what the app posts in answer.
		shadowOf(from).receiveResult(intent, code, result);
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/**
	 * The middle of the picture in the aspect asked (aspectX, aspectY), at the size asked (outputX,
	 * outputY): as a "data" bitmap for return-data, else written to "output" in "outputFormat".
	 */
	private static Intent crop(Uri picture, Intent asked) throws IOException {
		InputStream in = app().getContentResolver().openInputStream(picture);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		if (bitmap == null) {
			throw new IOException("not a picture: " + picture);
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int aspectX = asked.getIntExtra("aspectX", 0), aspectY = asked.getIntExtra("aspectY", 0);
		if (aspectX > 0 && aspectY > 0) {
			// Integer arithmetic is used here. A 640x480 picture cropped at 1:1 gives 480x480,
			// taken from x 80. At 16:9 it gives 640x360, taken from y 60.
			width = Math.min(width, height * aspectX / aspectY);
			height = width * aspectY / aspectX;
		}
		bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
		// Without outputX or outputY, the crop keeps its own size.
		bitmap = Bitmap.createScaledBitmap(bitmap, asked.getIntExtra("outputX", width), asked.getIntExtra("outputY", height), true);
		// When return-data is asked, it wins over output: nothing is written.
		if (asked.getBooleanExtra("return-data", false)) {
			return new Intent().putExtra("data", bitmap);
		}
		Uri output = asked.getParcelableExtra("output");
		save(bitmap, output, asked.getStringExtra("outputFormat"));
		return new Intent().setData(output);
	}

	/**
	 * Children are deleted first, because File.delete does not remove a folder that still holds
	 * files.
	 */
	private static void delete(File file) {
		File[] inside = file.listFiles();
		for (int i = 0; inside != null && i < inside.length; i++) {
			delete(inside[i]);
		}
		file.delete();
	}

	/**
	 * The media player plays what it can open: a file that exists, or an address whose server
	 * answers 200 (a refused address cannot be opened). Lengths come from the WAV header.
	 */
	public static void mediaPlayer() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				try {
					// The shadow keeps the address in a private field, so it is read by
					// reflection. If that read fails, the catch below makes every source
					// unopenable.
					Field field = DataSource.class.getDeclaredField("dataSource");
					field.setAccessible(true);
					String address = (String) field.get(source);
					// A canonical WAV header is 44 bytes, little-endian: the byte rate sits at
					// offset 28 and the data size at offset 40. Only the low three bytes of each
					// are read.
					byte[] head = new byte[44];
					InputStream in;
					if (address.startsWith("http")) {
						HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
						// Any status other than 200 gives null, and then the player cannot prepare
						// the source.
						if (connection.getResponseCode() != 200) {
							return null;
						}
						in = connection.getInputStream();
					} else if (new File(address).isFile()) {
						in = new java.io.FileInputStream(address);
					} else {
						return null;
					}
					int read = 0;
					// read may return fewer bytes than asked, so the loop keeps reading until the
					// header is full or the stream ends. A short file leaves zeros in the header.
					for (int n; read < head.length && (n = in.read(head, read, head.length - read)) > 0;) {
						read += n;
					}
					in.close();
					int byteRate = (head[28] & 0xff) | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16;
					int bytes = (head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16;
					// For example, a byte rate of 16000 with 960000 data bytes gives 60000 ms. A
					// zero byte rate gives length 0 instead of dividing by zero.
					return new ShadowMediaPlayer.MediaInfo(byteRate == 0 ? 0 : bytes * 1000 / byteRate, 0);
				} catch (Exception e) {
					return null;
				}
			}
		});
	}

	/**
	 * Runs the services that the app has started (or stopped) since: as Android does, a service
	 * that does not run yet is created, then each start hands it its intent; a stopped one is destroyed.
	 */
	public static void services() {
		// Stops are handled before starts, so a service stopped and started in the same pass is
		// created anew.
		for (Intent stopped; (stopped = shadowOf(app()).getNextStoppedService()) != null;) {
			Service service = stopped.getComponent() == null ? null : running.remove(stopped.getComponent().getClassName());
			if (service != null) {
				service.onDestroy();
			}
		}
		// The loop walks a copy, because entries are removed while it iterates.
		for (Map.Entry<String, Service> entry : new HashMap<String, Service>(running).entrySet()) {
			if (shadowOf(entry.getValue()).isStoppedBySelf()) {
				running.remove(entry.getKey());
				entry.getValue().onDestroy();
			}
		}
		for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null;) {
			ResolveInfo info = app().getPackageManager().resolveService(started, 0);
			// Starts that resolve to nothing, or to another package's service, are dropped.
			if (info == null || !app().getPackageName().equals(info.serviceInfo.packageName)) {
				continue;
			}
			String name = info.serviceInfo.name;
			Service service = running.get(name);
			if (service == null) {
				try {
					// create() runs onCreate once. Later starts of the same class reuse this
					// instance until it is stopped.
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				running.put(name, service);
			}
			// The start is given the resolved component, as Android hands it over, with flags 0.
			service.onStartCommand(started.setComponent(new ComponentName(app(), name)), 0, ++startId);
		}
	}

	/** The running service of the class, or null. */
	public static <T extends Service> T running(Class<T> type) {
		// This returns null when no service of exactly that class is running.
		return type.cast(running.get(type.getName()));
	}

	/** Each WebView under root that was given a page hears, as from a phone's WebView, that the page has loaded. */
	public static void pages(View root) {
		if (root instanceof WebView) {
			WebView web = (WebView) root;
			String url = shadowOf(web).getLastLoadedUrl();
			// Callbacks fire only for a URL not already reported, so calling pages again does not
			// replay a load. The map is weak, so WebViews that are gone drop out.
			if (url != null && !url.equals(loaded.get(web))) {
				loaded.put(web, url);
				WebViewClient client = shadowOf(web).getWebViewClient();
				WebChromeClient chrome = shadowOf(web).getWebChromeClient();
				// The callbacks come in a phone's order: started, then progress 100, then
				// finished.
				if (client != null) {
					client.onPageStarted(web, url, null);
				}
				if (chrome != null) {
					chrome.onProgressChanged(web, 100);
				}
				if (client != null) {
					client.onPageFinished(web, url);
				}
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				pages(((ViewGroup) root).getChildAt(i));
			}
		}
	}

	/** Sends the broadcast to the app's receivers (those the manifest registers too), as the system would. */
	public static void broadcast(Intent intent) {
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// the phone is in the call state that the broadcast tells of
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			// A missing or unknown state counts as idle.
			int call = TelephonyManager.EXTRA_STATE_RINGING.equals(state) ? TelephonyManager.CALL_STATE_RINGING
					: TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
			shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(call,
					intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
		}
		// setPackage limits delivery to the app's own receivers, and idle then runs their
		// onReceive.
		app().sendBroadcast(intent.setPackage(app().getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The phone's wall clock: this machine's, or ahead of it as far as the app's clock (which moves
	 * only as the main looper is run on) has gone further since the phone was set up.
	 */
	private static long wallClock() {
		// For example, if the phone was set up at wall time 1000000 and the app's clock has since
		// moved 300000 ms, the wall clock is at least 1300000.
		return Math.max(System.currentTimeMillis(), setUpAt + SystemClock.elapsedRealtime() - setUpElapsed);
	}

	/** Fires the alarms that have fallen due, by the clock each is set on; a repeating one is set again. */
	public static void alarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
			// RTC alarms are compared with the wall clock; all other types are compared with
			// elapsed time.
			if (alarm.triggerAtTime <= (wall ? wallClock() : SystemClock.elapsedRealtime())) {
				alarms.fireAlarm(alarm);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Fired alarms often start services, and this runs them.
		services();
	}

	/** A message arrives through Umeng's push: its payload is the app's JSON, its notification shows its title and text. */
	public static UMessage push(String payload) {
		UMessage msg = new UMessage();
		JSONObject json;
		try {
			json = new JSONObject(payload);
		} catch (Exception e) {
			// A payload that is not JSON still arrives: its title and text are the raw payload.
			json = new JSONObject();
		}
		msg.title = json.optString("msgtitle", payload);
		msg.text = json.optString("msgcontent", payload);
		// after_open and custom carry the whole payload to the app's custom handler.
		msg.after_open = "go_custom";
		msg.custom = payload;
		PushAgent.getInstance(app()).deliver(msg);
		shadowOf(Looper.getMainLooper()).idle();
		return msg;
	}

	/**
	 * The user taps, in the notification shade, the shown notification whose ticker, title or text
	 * is the given text: its content intent is sent, and it goes away if it cancels itself. False
	 * when no such notification shows.
	 */
	public static boolean tapNotification(String text) throws PendingIntent.CanceledException {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification shown : manager.getActiveNotifications()) {
			Notification notice = shown.getNotification();
			// String.valueOf turns a missing field into "null", so a missing field never matches
			// the text. Only the first match is tapped.
			if (text.equals(String.valueOf(notice.tickerText)) || text.equals(String.valueOf(shadowOf(notice).getContentTitle()))
					|| text.equals(String.valueOf(shadowOf(notice).getContentText()))) {
				if (notice.contentIntent != null) {
					notice.contentIntent.send();
				}
				// Auto-cancel removes the notification by its tag and id, as the shade would.
				if ((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					manager.cancel(shown.getTag(), shown.getId());
				}
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
		}
		return false;
	}
}
