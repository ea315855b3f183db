/*
 * Reads an input stream fully into a string, and maps backend service keys to large and small
 * drawable resource ids through two long chains of exact, case-sensitive string comparisons. The
 * two chains have different key sets and different starting values, so one key can resolve
 * differently by size; a key matched by neither chain falls back to home_icon_moren in both. A
 * null key throws NullPointerException at the first comparison.
 */
package com.garvinex.locoso.revise.android.util;

import com.garvinex.locoso.revise.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtil {
	/**
	 * 读取输入流内容为字符串
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String getStringByinput(InputStream inputStream)
			throws IOException {
		// All bytes are collected before any decoding, so the whole stream is held in memory and
		// the call blocks until the stream ends; the stream is left open for the caller to close.
		ByteArrayOutputStream content = new ByteArrayOutputStream();

		// Read stream into a buffer
		int readBytes = 0;
		byte[] sBuffer = new byte[512];
		while ((readBytes = inputStream.read(sBuffer)) != -1) {
			// Only readBytes bytes are copied because the last read usually fills part of the
			// buffer; a 1300-byte stream reads 512, 512 and then 276.
			content.write(sBuffer, 0, readBytes);
		}
		// Return result from buffered stream
		String result = new String(content.toByteArray());
		// The decoding above runs once over the full byte array with the platform default charset,
		// so multi-byte characters that straddle a 512-byte boundary stay intact.
		return result;
	}

	/**
	 * 根据名称获取本地图片资源
	 * 
	 * @param backendName
	 * @return
	 */
	public static int getLocalImage(String backendName) {
		// This film icon survives only for movie and hb_film; every other branch, including the
		// final else, overwrites it.
		int drawableId = R.drawable.home_icon_film;
		// 添加判断图片ID开始
		if (backendName.equals("surprise")) {
			// Keys must match exactly, so Surprise or a key with trailing spaces falls through to
			// the final else.
			drawableId = R.drawable.home_icon_surprise;
		} else if (backendName.equals("login")) {
			drawableId = R.drawable.home_icon_login;
		} else if (backendName.equals("game")) {
			// The game key uses the market image in both sizes.
			drawableId = R.drawable.home_icon_market;
		} else if (backendName.equals("traffic")) {
			drawableId = R.drawable.home_icon_traffic;
		} else if (backendName.equals("travel")) {
			drawableId = R.drawable.home_icon_travel;
		} else if (backendName.equals("116114travel")) {
			// Because equals compares whole strings, 116114travel never hits the travel branch
			// above, and the same holds for the other 116114 keys.
			drawableId = R.drawable.home_icon_116114_travel;
		} else if (backendName.equals("workflow")) {
			drawableId = R.drawable.home_icon_workflow;
		} else if (backendName.equals("person")) {
			drawableId = R.drawable.home_icon_person;
		} else if (backendName.equals("116114scenic")) {
			drawableId = R.drawable.home_icon_scenic;
		} else if (backendName.equals("116114healthy")) {
			drawableId = R.drawable.home_icon_116114healthy;
		} else if (backendName.equals("116114law")) {
			drawableId = R.drawable.home_icon_116114law;
		} else if (backendName.equals("store")) {
			drawableId = R.drawable.home_icon_store;
		} else if (backendName.equals("coupon")) {
			drawableId = R.drawable.home_icon_coupon;
		} else if (backendName.equals("movie")) {
			// 保留默认图片
		} else if (backendName.equals("follow")) {
			drawableId = R.drawable.home_icon_follow;
		} else if (backendName.equals("hb_info")) {
			drawableId = R.drawable.home_icon_info;
		} else if (backendName.equals("hb_ticket")) {
			drawableId = R.drawable.home_icon_ticket;
		} else if (backendName.equals("hb_hotel")) {
			drawableId = R.drawable.home_icon_hotel;
		} else if (backendName.equals("hb_film")) {
			// 保留默认图片
		} else if (backendName.equals("hb_cater")) {
			drawableId = R.drawable.home_icon_cater;
		} else if (backendName.equals("hb_hospitalorder")) {
			drawableId = R.drawable.home_icon_register;
		} else if (backendName.equals("voice_guide")) {
			drawableId = R.drawable.home_icon_voice_guide;
		} else if (backendName.equals("scenicspot_ticket")) {
			// From scenicspot_ticket on, several keys use nic_main_ images rather than home_icon_
			// ones, while the small chain uses home_icon_small_ images for those same keys.
			drawableId = R.drawable.nic_main_ticket;
		} else if (backendName.equals("knapsack")) {
			drawableId = R.drawable.home_icon_voice_knapsack;
		} else if (backendName.equals("116114business")) {
			drawableId = R.drawable.home_icon_business;
		} else if (backendName.equals("epay")) {
			// epay and yizhifu share this image here, while the small chain keeps its
			// home_yizhifu_small starting value for both.
			drawableId = R.drawable.diskaccess;
		} else if (backendName.equals("airticket")) {
			drawableId = R.drawable.home_icon_airticket;
		} else if (backendName.equals("recharge")) {
			drawableId = R.drawable.home_icon_youxi;
		} else if (backendName.equals("hotels")) {
			drawableId = R.drawable.nic_main_hotel;
		} else if (backendName.equals("yxtenglish")) {
			drawableId = R.drawable.home_icon_english;
		} else if (backendName.equals("hb_job")) {
			drawableId = R.drawable.home_icon_job;
		} else if (backendName.equals("querynumber")) {
			drawableId = R.drawable.nic_main_search;
		} else if (backendName.equals("near")) {
			drawableId = R.drawable.nic_main_near;
		} else if (backendName.equals("messagecenter")) {
			drawableId = R.drawable.nic_main_message;
		} else if (backendName.equals("alipay")) {
			// alipay uses nic_main_life here but home_icon_small_alipay in the small chain, so the
			// two maps are not name-parallel and both need checking when a key is added.
			drawableId = R.drawable.nic_main_life;
		} else if (backendName.equals("preferential")) {
			drawableId = R.drawable.prefer;
		} else if (backendName.equals("yizhifu")) {
			drawableId = R.drawable.diskaccess;
		} else if (backendName.equals("lottery")) {
			drawableId = R.drawable.nic_main_lottery;
		} else if (backendName.equals("taxi")) {
			drawableId = R.drawable.nic_main_texi;
		} else if (backendName.equals("weather")) {
			drawableId = R.drawable.nic_main_weather;
		} else if (backendName.equals("train")) {
			drawableId = R.drawable.nic_main_train;
		} else {
			// Keys known only to the small chain, such as quicklife, center_message, hotline and
			// search, land here, as does any unknown key.
			drawableId = R.drawable.home_icon_moren;
		}
		// 添加判断图片ID结束
		return drawableId;
	}

	// 查询小图标
	public static int getSmallLocalImage(String backendName) {
		// This starting value is kept only for epay and yizhifu; every other path, including the
		// else, replaces it.
		int drawableId = R.drawable.home_yizhifu_small;
		// 添加判断图片ID开始
		if (backendName.equals("surprise")) {
			drawableId = R.drawable.home_icon_small_surprise;
		} else if (backendName.equals("knapsack")) {
			drawableId = R.drawable.home_icon_small_knapsack;
		} else if (backendName.equals("scenicspot_ticket")) {
			drawableId = R.drawable.home_icon_small_scenicspot_ticket;
		} else if (backendName.equals("voice_guide")) {

			drawableId = R.drawable.home_icon_small_guide;
		} else if (backendName.equals("login")) {
			drawableId = R.drawable.home_icon_small_login;
		} else if (backendName.equals("traffic")) {
			drawableId = R.drawable.home_icon_small_traffic;
		} else if (backendName.equals("epay")) {
			// 保留默认图片
		} else if (backendName.equals("travel")) {
			drawableId = R.drawable.home_icon_small_travel;
		} else if (backendName.equals("116114travel")) {
			drawableId = R.drawable.home_icon_small_116114_travel;
		} else if (backendName.equals("workflow")) {
			drawableId = R.drawable.home_icon_small_workflow;
		} else if (backendName.equals("quicklife")) {
			drawableId = R.drawable.home_icon_small_quicklife;
		} else if (backendName.equals("person")) {
			drawableId = R.drawable.home_icon_small_person;
		} else if (backendName.equals("116114business")) {
			drawableId = R.drawable.home_icon_small_business;
		} else if (backendName.equals("center_message")) {
			drawableId = R.drawable.home_icon_small_message;
		} else if (backendName.equals("hotline")) {
			drawableId = R.drawable.home_icon_small_hotline;
		} else if (backendName.equals("116114scenic")) {
			drawableId = R.drawable.home_icon_small_116114scenic;
		} else if (backendName.equals("116114healthy")) {
			drawableId = R.drawable.home_icon_small_116114_healthy;
		} else if (backendName.equals("116114law")) {
			drawableId = R.drawable.home_icon_small_116114_law;
		} else if (backendName.equals("search")) {
			// search is mapped to the same id as the fallback, so removing this branch would not
			// change its result.
			drawableId = R.drawable.home_icon_moren;
		} else if (backendName.equals("store")) {
			drawableId = R.drawable.home_icon_small_store;
		} else if (backendName.equals("coupon")) {
			drawableId = R.drawable.home_icon_small_coupon;
		} else if (backendName.equals("follow")) {
			drawableId = R.drawable.home_icon_small_follow;
		} else if (backendName.equals("hb_info")) {
			drawableId = R.drawable.home_icon_small_info;
		} else if (backendName.equals("hb_ticket")) {
			drawableId = R.drawable.home_icon_small_ticket;
		} else if (backendName.equals("hb_hotel")) {
			drawableId = R.drawable.home_icon_small_hotel;
		} else if (backendName.equals("hb_film")) {
			// hb_film gets its own small image here, whereas the large chain leaves it on the film
			// default.
			drawableId = R.drawable.home_icon_small_film;
		} else if (backendName.equals("hb_cater")) {
			drawableId = R.drawable.home_icon_small_cater;
		} else if (backendName.equals("hb_hospitalorder")) {
			drawableId = R.drawable.home_icon_small_register;
		} else if (backendName.equals("airticket")) {
			drawableId = R.drawable.home_icon_small_airticket;
		} else if (backendName.equals("recharge")) {
			drawableId = R.drawable.home_icon_small_youxi;
		} else if (backendName.equals("hotels")) {
			drawableId = R.drawable.home_icon_small_local_hotel;
		} else if (backendName.equals("yxtenglish")) {
			drawableId = R.drawable.home_icon_small_english;
		} else if (backendName.equals("game")) {
			drawableId = R.drawable.home_icon_small_market;
		} else if (backendName.equals("hb_job")) {
			drawableId = R.drawable.home_icon_small_job;
		} else if (backendName.equals("querynumber")) {
			drawableId = R.drawable.home_icon_small_querynum;
		} else if (backendName.equals("near")) {
			drawableId = R.drawable.home_icon_small_near;
		} else if (backendName.equals("messagecenter")) {
			drawableId = R.drawable.home_icon_small_messagecenter;
		} else if (backendName.equals("alipay")) {
			drawableId = R.drawable.home_icon_small_alipay;
		} else if (backendName.equals("preferential")) {
			// preferential uses small_perfer here and prefer in the large chain, outside the
			// home_icon_ naming that most keys follow.
			drawableId = R.drawable.small_perfer;
		} else if (backendName.equals("yizhifu")) {
			// 保留默认图片
		} else if (backendName.equals("lottery")) {
			drawableId = R.drawable.home_icon_small_lottery;
		} else if (backendName.equals("taxi")) {
			drawableId = R.drawable.home_icon_small_texi;
		} else if (backendName.equals("weather")) {
			drawableId = R.drawable.home_icon_small_weather;
		} else if (backendName.equals("train")) {
			drawableId = R.drawable.home_icon_small_train;
		} else {
			// movie has no branch in this chain, so it lands here with home_icon_moren, unlike the
			// large chain where it keeps the film icon.
			drawableId = R.drawable.home_icon_moren;
		}
		// 添加判断图片ID结束
		return drawableId;
	}
}
