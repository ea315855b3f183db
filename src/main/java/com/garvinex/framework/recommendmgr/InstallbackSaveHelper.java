/*
 * Stores and loads the serialized activation record in three places: a private SharedPreferences
 * file named by PREFS_NAME, a file on external storage in a folder named after the app code, and a
 * read-only asset that supplies the default recommender. Read and write errors are printed and
 * turned into an empty or null result rather than thrown.
 */
package com.garvinex.framework.recommendmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InstallbackSaveHelper
{

	private SharedPreferences sp;

	public InstallbackSaveHelper(Context context)
	{
		sp = context.getSharedPreferences(
				ConfigInstall.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * For appcode "demo" this gives <external storage>/demo/recommand.cfg, a file separate from
	 * the asset of the same name.
	 */
	public String getFilePath(String appcode)
	{
		String filepath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + appcode + "/" + ConfigInstall.ASSETS_FILE_NAME;
		return filepath;
	}

	public void save2SharedPreferences(String key, String value)
	{
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public void save2File(String filepath, String str_resp)
	{
		// An empty path or empty content leaves any existing file untouched.
		if (TextUtils.isEmpty(filepath)
				|| TextUtils.isEmpty(str_resp))
		{
			return;
		}
		FileOutputStream fos = null;
		try
		{
			File file = new File(filepath);
			// Only the immediate parent folder is created; mkdir does not create missing
			// ancestors.
			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdir();
			}
			// Opening the stream replaces any previous content of the file.
			fos = new FileOutputStream(file);
			byte[] buf = str_resp.getBytes(ConfigInstall.CHARSET);
			fos.write(buf);
			fos.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public String getAssetsString(Context context, String assetsFileName)
	{
		String result = "";
		if (context == null
				|| assetsFileName == null)
		{
			return result;
		}
		InputStream is = null;
		try
		{
			is = context.getResources().getAssets().open(assetsFileName);
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
			StringBuffer strBuffer = new StringBuffer();
			String line = "";
			// readLine drops line breaks, so a multi-line asset is joined into one string with no
			// separators.
			while ((line = bufReader.readLine()) != null)
			{
				strBuffer.append(line);
			}
			result = strBuffer.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 本地SP取出字符串
	 **/
	public String getSharedPreferencesString(Context context, String key, String defValue)
	{
		if (sp == null)
		{
			return null;
		}
		// The entry is always looked up under PREFS_VALUE, and defValue comes back when it is
		// absent.
		return sp.getString(ConfigInstall.PREFS_VALUE, defValue);
	}

	/**
	 * 从本地文件取出字符串
	 **/
	public String getFileString(Context context, String filePath)
	{
		// Stays null when the file is missing or reading fails, which lets the controller fall
		// through to its defaults.
		String result = null;
		try
		{
			File file = new File(filePath);
			if (file != null && file.exists())
			{
				InputStream is = new FileInputStream(file);
				// The whole file is read into a buffer sized to its length and decoded with the
				// platform default charset, which is UTF-8 on Android and matches the bytes
				// save2File writes.
				byte[] buf = new byte[(int) file.length()];
				is.read(buf);
				is.close();
				result = new String(buf);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
