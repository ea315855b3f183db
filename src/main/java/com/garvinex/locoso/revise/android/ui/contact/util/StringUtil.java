/*
 * Small string helpers: null and blank checks, joining, regex matching with an email pattern,
 * numbered placeholder substitution, and image URLs built from server paths. Relative paths get
 * the image host prefix, and for thumbnails the extension is swapped for a _160x160.png suffix.
 */
package com.garvinex.locoso.revise.android.ui.contact.util;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具
 * 
 */
public class StringUtil {
	
	public static final String PATTERN_TYPE_EMAIL = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
	
	
	public static boolean isStringWithAnyText(String str) {
		return isStringWithAnyText(str, false);
	}

	public static boolean isStringWithAnyText(String str, boolean trimIt) {
		// With trimIt true, a string of only whitespace counts as empty.
		return str != null && (trimIt ? str.trim() : str).length() > 0;
	}
	/**
	 * 从list中拼接字符串
	 * @param list
	 * @param separator			分隔符，默认空字符串
	 * @return
	 */
	public static String joinFromList(Collection<String> list, String separator) {
		if(list == null || list.isEmpty()) {
			return "";
		}
		if(separator == null) {
			separator = "";
		}
		StringBuffer strBuf = new StringBuffer();
		for(String str : list) {
			// Each element gets a leading separator, which substring then strips once: [a, b] with
			// a comma builds ,a,b and returns a,b.
			strBuf.append(separator).append(str);
		}
		return strBuf.toString().substring(separator.length());
	}

	public static String replaceNull(String src) {
		return replaceNull(src, "");
	}

	public static String replaceNull(String src, String target) {
		return src != null ? src : target;
	}

	//邮箱验证  
	public static boolean isMail(String src) {
		return match(src, PATTERN_TYPE_EMAIL);
	}
	
	/**
	 * 模式匹配
	 * @param str		需要匹配的字符串
	 * @param patternStr	正则表达式
	 * @return	是否匹配
	 */
	public static boolean match(String str, String patternStr){ 
		Pattern pattern = Pattern.compile(patternStr); 
		// The pattern is compiled again on every call, and a null str throws because
		// Pattern.matcher does not accept null.
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	} 
	
	/**
	 * 格式化内容中的占位字符串${1}...${n}
	 * @param str	字符串模板
	 * @param args	格式化参数
	 * @return	格式化后的新的字符串
	 */
	public static String format(String str, Object... args) {
		String target = str;
		int i = 1;
		for(Object arg : args) {
			// Placeholders are numbered from 1 and replaced literally in order. For example,
			// format("${1}-${2}", "a", 5) gives a-5, and a placeholder with no matching argument
			// stays as it is.
			target = target.replace("${" + (i++) + "}", String.valueOf(arg));
		}
		return target;
	}
	
	/**
	 * 得到缩略图的网络地址
	 * @param path		原图网络路径 ,如：/upload/2012/11/58/7be/e7e/105764400-291876e7suo.jpg
	 * @return	缩略图的网络路径（160x160）
	 */
	public static String getImageThumbPath(String path) {
		if(!StringUtil.isStringWithAnyText(path, true)) {
			return null;
		}
		if(path.startsWith("http")) {	//三方的图片路径
			// Drops everything from the last dot onward, so a path ending in /b.jpg becomes
			// /b_160x160.png.
			return path.substring(0, path.lastIndexOf(".")) + "_160x160.png";
		} else {
			//图片大小160 *160
			return "http://image.photohost.example" + path.substring(0, path.lastIndexOf(".")) + "_160x160.png";
		}
	}
	
	/**
	 * 得到原图的网络地址
	 * @param path		原图网络路径，如：/upload/2012/11/58/7be/e7e/105764400-291876e7suo.jpg
	 * @return	原图的完整网络路径
	 */
	public static String getImagePath(String path) {
		if(!StringUtil.isStringWithAnyText(path, true)) {
			return null;
		}
		// Paths starting with http pass through unchanged; any other path gets the image host
		// prefix.
		if(path.startsWith("http")) {	//三方的图片路径
			return path;
		} else {
			return "http://image.photohost.example" + path;
		}
	}
}
