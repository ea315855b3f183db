/*
 * Two static helpers turn a "yyyy-MM-dd HH:mm:ss" timestamp into the time elapsed up to now.
 * getMinute gives whole minutes as a string. timeFromTo gives a Chinese relative label, counting
 * years and months by calendar and shorter spans by seconds.
 */
package com.renrenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeService {

	/**
	 * 计算当前时间与之前时间的差值（分钟）
	 * 
	 * @param oldtime
	 *            "yyyy-MM-dd HH:mm:ss"
	 * @return 分钟数
	 */
	public static String getMinute(String oldtime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定义一个格式化门的格式
		// Formatting and then reparsing now truncates it to whole seconds like the stored value;
		// an unparseable oldtime leaves the result "0".
		String nowtime = sdf.format(new Date());
		String s = "0";
		try {
			Date now = sdf.parse(nowtime);//现在时间
			Date old = sdf.parse(oldtime);//原时间
			// Integer division truncates toward zero: 119 seconds gives 1, and a future oldtime
			// gives a negative count.
			long minute = (now.getTime() - old.getTime()) / 60000;
			s = String.valueOf(minute);
		} catch (Exception e) {
		}
		return s;
	}

	public static String timeFromTo(String timeold) {
		Calendar ca = Calendar.getInstance();// 获得当前时间
		TimeZone timeZoneshanghai = TimeZone.getTimeZone("Asia/Shanghai");
		ca.setTimeZone(timeZoneshanghai);
		int yearnow = ca.get(Calendar.YEAR);// 年
		int monthnow = ca.get(Calendar.MONTH) + 1;// 月
		int daynow = ca.get(Calendar.DATE);// 日
		int minutenow = ca.get(Calendar.MINUTE);// 分
		int hournow = ca.get(Calendar.HOUR_OF_DAY);// 时
		int secondsnow = ca.get(Calendar.SECOND);// 秒
		// Splits by position: the last 8 characters are the time and everything before the
		// separating character is the date, so the input must end in HH:mm:ss.
		String[] olddate = timeold.substring(0, timeold.length() - 9).split("-");
		String[] oldtime = timeold.substring(timeold.length() - 8).split(":");
		
		int yearold = Integer.parseInt(olddate[0]);// 原年
		int monthold = Integer.parseInt(olddate[1]);// 原月
		int dayold = Integer.parseInt(olddate[2]);// 原日
		int hourold = Integer.parseInt(oldtime[0]);// 原时
		int minuteold = Integer.parseInt(oldtime[1]);// 原分
		int secondsold = Integer.parseInt(oldtime[2]);// 原秒
		
		// The clone keeps the Asia/Shanghai zone, so both instants are read in the same zone.
		Calendar oldca = (Calendar) ca.clone();
		oldca.set(yearold, monthold - 1, dayold, hourold, minuteold, secondsold);
		oldca.set(Calendar.MILLISECOND, 0);
		long elapsed = (ca.getTimeInMillis() - oldca.getTimeInMillis()) / 1000;// 相差秒数
		// Raw month difference; if the old day and time are later in the month than now's, adding
		// it overshoots now and one month is dropped. Example: old on day 20, now on day 5 of the
		// next month gives 1, then 0, and the label falls back to days.
		int months = (yearnow - yearold) * 12 + monthnow - monthold;
		oldca.add(Calendar.MONTH, months);
		if (oldca.after(ca)) {
			months--;
		}
		
		String returnTime;
    	if(months >= 12) {
    		returnTime = months / 12+"年前";
    	} else if(months >= 1) {
    		returnTime = (months+"月前");
    	} else if(elapsed >= 86400) {
    	    returnTime = (elapsed / 86400)+"天前";
    	} else if(elapsed >= 3600) {
    		returnTime = (elapsed / 3600)+"小时前";
    	} else if(elapsed >= 60){
    		returnTime = (elapsed / 60)+"分钟前";
    	} else if(elapsed > 0){
    		returnTime = elapsed+"秒前";
    	} else {
    	    returnTime = "刚刚更新";
    	}
		return returnTime;

		
	}
	
}
