/*
 * Lists the names of the entries under the AUDIO folder, or under one named subfolder of it, as
 * maps with the key "folderName". Both methods create the folder first, so a missing folder gives
 * an empty list. Both return null when Config.SDFLAG is false.
 */
package com.renrenix.android.util;

import android.content.Context;

import com.renrenix.android.interfaces.IFolderSource;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FolderSource implements IFolderSource {
	public Context context;

	public FolderSource(Context localFolderActivity) {
		context = localFolderActivity;
	}
	@Override
	public ArrayList<Map<String, Object>> GetSource() {
		if (Config.SDFLAG) {
			File Audios_DIR = new File(Config.SDPATH + "/" + "AUDIO");
			// Creating the folder first means listFiles below sees an existing directory instead
			// of a missing one.
			Audios_DIR.mkdirs();
			File[] files = Audios_DIR.listFiles();
			ArrayList<Map<String, Object>> FolderListItem = new ArrayList<Map<String, Object>>();
			if (files.length > 0) {
				for (File file : files) {
					// Skips entries whose names are blank after trimming; the stored value is the
					// untrimmed name.
					if (file.getName().trim() != null&&!"".equals(file.getName().trim())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("folderName", file.getName());
						FolderListItem.add(map);
					}
				}

			}
			return FolderListItem;
		} else {
			return null;
		}
	}
	@Override
	public ArrayList<Map<String, Object>> GetSource1(String name) {
		if (Config.SDFLAG) {
			File Audios_DIR = new File(Config.SDPATH + "/" + "AUDIO"+"/"+name);
			Audios_DIR.mkdirs();
			File[] files = Audios_DIR.listFiles();
			ArrayList<Map<String, Object>> FolderListItem = new ArrayList<Map<String, Object>>();
			if (files.length > 0) {
				for (File file : files) {
					if (file.getName().trim() != null&&!"".equals(file.getName().trim())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("folderName", file.getName());
						FolderListItem.add(map);
					}
				}

			}
			return FolderListItem;
		} else {
			return null;
		}
	}

}
