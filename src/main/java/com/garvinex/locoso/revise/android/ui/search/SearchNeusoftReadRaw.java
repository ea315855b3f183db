package com.garvinex.locoso.revise.android.ui.search;

import android.content.res.Resources;
import android.text.TextUtils;

import com.garvinex.locoso.revise.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Looks names up in the code tables bundled as raw resources, one "name,code" a line (lines
 * starting with # are notes): cities to their area codes (raw/area), districts (raw/district)
 * and categories (raw/search_type) to the codes the Neusoft search takes.
 */
public class SearchNeusoftReadRaw {

	/**
	 * The area code of a city ("苏州" or "苏州市" give "0512"); "" when the city is not listed.
	 */
	public String getCityCode(String cityName, Resources resources) {
		// openRawResource throws Resources.NotFoundException rather than returning null when the
		// resource is missing.
		return getAreaCode(cityName, resources.openRawResource(R.raw.area));
	}

	/**
	 * The code of name in the table read from in, which is closed afterwards; a trailing "市" on
	 * either side is ignored. "" when the name is not listed or the table can't be read.
	 */
	public String getAreaCode(String name, InputStream in) {
		String code = "";
		if (in == null) {
			return code;
		}
		BufferedReader reader = null;
		try {
			// This check sits inside the try so that the finally block still closes in when the
			// name is empty.
			if (TextUtils.isEmpty(name)) {
				return code;
			}
			String wanted = trimCity(name.trim());
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// The code is taken after the last comma, so a name may contain commas. A comma at
				// position 0 leaves no name, and the line is skipped.
				int comma = line.lastIndexOf(',');
				if (line.length() == 0 || line.startsWith("#") || comma <= 0) {
					continue;
				}
				String entry = line.substring(0, comma).trim();
				// The exact name is tried first, then both sides without a trailing 市, so "苏州市"
				// matches the line "苏州,0512".
				if (entry.equals(name.trim()) || trimCity(entry).equals(wanted)) {
					code = line.substring(comma + 1).trim();
					break;
				}
			}
		} catch (IOException e) {
			code = "";
		} finally {
			try {
				if (reader != null) {
					reader.close();
				} else {
					in.close();
				}
			} catch (IOException e) {
				// nothing left to do with a table that won't close
			}
		}
		return code;
	}

	private static String trimCity(String name) {
		// The length check keeps a lone "市" from turning into an empty name.
		if (name.length() > 1 && name.endsWith("市")) {
			return name.substring(0, name.length() - 1);
		}
		return name;
	}
}
