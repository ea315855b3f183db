package com.garvinex.framework.recommendmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * What the install report says about this device: its id, the time, whether it is an emulator,
 * the app's version, and the MD5 that signs the report.
 */
public class InstallDeviceUtil
{

	private static final String KEY_DEVICE_ID = "deviceid";

	/**
	 * The device's Android id; where it has none, an id made once and kept in the app's settings.
	 */
	public String getDeviceID(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id))
		{
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences(ConfigInstall.PREFS_NAME,
				Context.MODE_PRIVATE);
		id = sp.getString(KEY_DEVICE_ID, null);
		// Reached only when ANDROID_ID is null or empty. The made id is 32 hex digits: a UUID
		// without its four dashes.
		if (TextUtils.isEmpty(id))
		{
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes at once, so the next call, even right away, reads this id back instead
			// of making another.
			sp.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	/**
	 * The current time in milliseconds since 1970.
	 */
	public String getTimeSpan()
	{
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 1 on an emulator, 0 on a device.
	 */
	public int getIsEmulator(Context context)
	{
		// Any Build field may be null. Using "" keeps startsWith and contains from throwing, and
		// it simply matches nothing.
		String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
		boolean emulator = fingerprint.startsWith("generic")
				|| fingerprint.contains("emulator")
				|| model.contains("Emulator")
				|| model.contains("Android SDK built for")
				|| "goldfish".equals(hardware)
				|| "ranchu".equals(hardware);
		return emulator ? 1 : 0;
	}

	/**
	 * The app's version name, "" when it cannot be read.
	 */
	public String getAppVersion(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		}
		catch (Exception e)
		{
			// Any failure, including the package not being found, reads as no version.
			return "";
		}
	}

	/**
	 * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public String getMD5(String text)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(ConfigInstall.CHARSET));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				// Masking to 0..255 gives each byte exactly two digits. For example, -1 becomes
				// "ff" and 10 becomes "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
