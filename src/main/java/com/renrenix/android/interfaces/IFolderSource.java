/*
 * Returns folder rows as maps with object values, for the root or for a given url.
 */
package com.renrenix.android.interfaces;

import java.util.ArrayList;
import java.util.Map;

public interface IFolderSource {

	//获得根目录
	ArrayList<Map<String, Object>> GetSource();
	
	//获得子目录
	ArrayList<Map<String, Object>> GetSource1(String url);
}
