/*
 * Builds a six-day sequence that starts at the given Chinese weekday name and lists the next five
 * days in order, wrapping from 星期日 back to 星期一.
 */
package com.garvinex.locoso.revise.android.view;

public class GetWeeks
{
	/**
	 * w must be non-null, as equals is called on it. Example: 星期五 gives 星期五, 星期六, 星期日, 星期一, 星期二,
	 * 星期三; any string other than the seven weekday names fills all six slots with 暂缺.
	 */
	public static String[] getWeeks(String w)
	{
		String[] week = new String[6];
		week[0] = w;
		if (week[0].equals("星期一"))
		{
			week[1] = "星期二";
			week[2] = "星期三";
			week[3] = "星期四";
			week[4] = "星期五";
			week[5] = "星期六";
		} else if (week[0].equals("星期二"))
		{
			week[1] = "星期三";
			week[2] = "星期四";
			week[3] = "星期五";
			week[4] = "星期六";
			week[5] = "星期日";
		} else if (week[0].equals("星期三"))
		{
			week[1] = "星期四";
			week[2] = "星期五";
			week[3] = "星期六";
			week[4] = "星期日";
			week[5] = "星期一";
		} else if (week[0].equals("星期四"))
		{
			week[1] = "星期五";
			week[2] = "星期六";
			week[3] = "星期日";
			week[4] = "星期一";
			week[5] = "星期二";
		} else if (week[0].equals("星期五"))
		{
			week[1] = "星期六";
			week[2] = "星期日";
			week[3] = "星期一";
			week[4] = "星期二";
			week[5] = "星期三";
		} else if (week[0].equals("星期六"))
		{
			week[1] = "星期日";
			week[2] = "星期一";
			week[3] = "星期二";
			week[4] = "星期三";
			week[5] = "星期四";
		} else if (week[0].equals("星期日"))
		{
			week[1] = "星期一";
			week[2] = "星期二";
			week[3] = "星期三";
			week[4] = "星期四";
			week[5] = "星期五";
		} else
		{
			week[0] = "暂缺";
			week[1] = "暂缺";
			week[2] = "暂缺";
			week[3] = "暂缺";
			week[4] = "暂缺";
			week[5] = "暂缺";
		}
		return week;
	}

}
