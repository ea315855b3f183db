/*
 * Builds the save folder under CommonUtil's root file path, adding a trailing slash only when an
 * SD card is present.
 */
package com.renrenix.android.lazyloaderdemo.util;

public class FileManager {

	public static String getSaveFilePath() {
		String Path;
		if (CommonUtil.hasSDCard()) {
			Path = CommonUtil.getRootFilePath() + "Unicom/";
		} else {
			Path = CommonUtil.getRootFilePath() + "Unicom";
		}
		return Path;
	}
}
