/*
 * Returns file listing rows as string maps, looked up by url, or by name plus parent url.
 */
package com.renrenix.android.interfaces;

import java.util.List;
import java.util.Map;

public interface IFileSource {
	
	//获得根目录的列表
	List<Map<String, String>> GetSource(String url);
	
	//获取父目录列表
	List<Map<String, String>> GetSource(String startname,String panenturl);
}
