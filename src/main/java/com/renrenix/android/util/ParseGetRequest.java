package com.renrenix.android.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.domain.Baren;
import com.renrenix.android.domain.CityInfo;
import com.renrenix.android.domain.PointL;
import com.renrenix.android.domain.Root;
import com.renrenix.android.domain.SPoint;
import com.renrenix.android.domain.ScenicActive;
import com.renrenix.android.domain.ScenicInfo;
import com.renrenix.android.domain.ScenicInfoExistData;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.domain.ScenicList;
import com.renrenix.android.domain.SmallPhoto;
import com.renrenix.android.domain.VoiceOrder;
import com.renrenix.android.domain.XPoint;
import com.renrenix.android.exception.NetErrorException;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The voice-guide and ticket screens' requests to the scenic portal (Config.URL_NEW_BASE...):
 * each method builds its address, fetches it and hands the answer to its parser (ParseXml and
 * XmlUtil for XML, ParseJson and Gson for JSON). Every answer is also kept in a file under
 * Config.SDPATH, named as GetRequest names its copies. Online, data is fetched afresh (the
 * regions, the hot lists and pictures only when their copy is two hours old) and the copy is the
 * fallback when the fetch fails; offline only the copy is read. With neither, the request fails
 * with NetErrorException.
 */
public class ParseGetRequest {

	/**
	 * XML holds the answers for ParseXml, JSON the answers for the JSON parsers, and INDEX the
	 * search and index pages.
	 */
	private static final String XML = Config.URL_NEW_BASE_XML;
	private static final String JSON = Config.URL_NEW_BASE03;
	private static final String INDEX = Config.URL_NEW_BASE04;

	/** 用户已购买的语音服务 */
	public static List<VoiceOrder> getVoiceOrder(boolean hasNetConnection, String uid)
			throws IOException, NetErrorException {
		return ParseXml.getVoiceOrderInfo(open(hasNetConnection,
				XML + "/getVoiceOrder.aspx?uid=" + enc(uid)));
	}

	/** 客服电话；scenicId 为 null 时是总台电话 */
	public static String gettell(boolean hasNetConnection, String scenicId)
			throws XmlPullParserException, IOException, NetErrorException {
		String path = XML + "/getTel.aspx";
		// Without scenicId the path has no query, so the front-desk number has its own copy, apart
		// from each area's.
		if (scenicId != null) {
			path += "?scenicId=" + enc(scenicId);
		}
		return ParseXml.gettell(open(hasNetConnection, path));
	}

	/** 景区一条线路上的景点（lineId 为 "0" 时是全部景点） */
	public static List<PointL> getLBSXMLL(boolean hasNetConnection, String scenicId, String lineId)
			throws IOException, NetErrorException {
		return ParseXml.getLBSXMLLInfo(open(hasNetConnection, XML + "/getLineSpots.aspx?scenicId="
				+ enc(scenicId) + "&lineId=" + enc(lineId)));
	}

	/** 景区导览图上的景点 */
	public static List<XPoint> getLBSXML(boolean hasNetConnection, String scenicId)
			throws XmlPullParserException, IOException, NetErrorException {
		return ParseXml.getLBSXMLInfo(open(hasNetConnection,
				XML + "/getMapSpots.aspx?scenicId=" + enc(scenicId)));
	}

	/** 景区及周边设施的经纬度（星图） */
	public static List<SPoint> getLBSXMLS(boolean hasNetConnection, String scenicId)
			throws XmlPullParserException, IOException, NetErrorException {
		return ParseXml.getLBSXMLSInfo(open(hasNetConnection,
				XML + "/getGpsSpots.aspx?scenicId=" + enc(scenicId)));
	}

	/** 景区信息及其线路 */
	public static List<ScenicInfo> getScenic(boolean hasNetConnection, String scenicId)
			throws XmlPullParserException, IOException, NetErrorException {
		return ParseXml.getScenicInfo(open(hasNetConnection,
				XML + "/getScenic.aspx?scenicId=" + enc(scenicId)));
	}

	/** 全国景区的分区及省份；两小时内的副本不再取 */
	public static List<AreaInfo> getArea(boolean hasNetConnection)
			throws XmlPullParserException, IOException, NetErrorException {
		String path = Config.URL_NEW_BASE + Config.AREAPATH;
		// Kept like the other data answers, but reused for two hours instead of fetched each time.
		return ParseXml.getAreaInfo(open(hasNetConnection, path, cacheFile(path),
				Config.DEFAULT_TIME));
	}

	/** 景区的微活动（cid 为栏目），第 page 页 */
	public static List<ScenicActive> getScenicActive(boolean hasNetConnection, String scenicId,
			int cid, int page) throws IOException, NetErrorException, JSONException {
		// required turns a missing answer into NetErrorException before the parser can see null.
		return ParseJson.getScenicActiveInfo(required(open(hasNetConnection, JSON
				+ "/getNewsList.aspx?scenicId=" + enc(scenicId) + "&cid=" + cid + "&page=" + page)));
	}

	/** 按关键字搜索景区；isVoice 时搜语音导游，否则搜门票；cityId 为空时搜全部城市 */
	public static List<ScenicItem> getScenicByKeyord(boolean hasNetConnection, String keyword,
			boolean isVoice, String cityId) throws XmlPullParserException, IOException,
			NetErrorException {
		// A null cityId becomes an empty cityId= value through enc.
		return ParseXml.getScenicItemsInfo(open(hasNetConnection, INDEX + "/SearchScenic.aspx?key="
				+ enc(keyword) + "&isType=" + type(isVoice) + "&cityId=" + enc(cityId)));
	}

	/** 城市的热点景区（两小时内的副本不再取） */
	public static List<ScenicItem> getResultByCityName(String cityName, boolean isVoice,
			boolean hasNetConnection) throws Throwable {
		String path = INDEX + "/getCityIndex.aspx?cityName=" + enc(cityName) + "&isType="
				+ type(isVoice);
		// The copy's name joins the hash of the encoded name with the type, so a city's voice and
		// ticket lists are kept apart.
		InputStream in = required(getInputStreamFromFileOrNet(hasNetConnection, "cityorprovince-city"
				+ MD5.getMD5(enc(cityName)) + type(isVoice), path));
		// Voice and ticket answers have different parsers.
		return isVoice ? XmlUtil.getVoiceLocalHotList(in) : XmlUtil.getPiaoLocalHotList(in);
	}

	/** 省份的热点景区（两小时内的副本不再取） */
	public static List<ScenicItem> getResultByPName(String provinceName, boolean isVoice,
			boolean hasNetConnection) throws Throwable {
		String path = INDEX + "/getProvinceIndex.aspx?provinceName=" + enc(provinceName)
				+ "&isType=" + type(isVoice);
		return XmlUtil.getVoiceLocalHotListByPname(required(getInputStreamFromFileOrNet(
				hasNetConnection, "cityorprovince-province" + MD5.getMD5(enc(provinceName))
						+ type(isVoice), path)));
	}

	/** 省份的景区，第 page 页（每页 Config.pageCount 个） */
	public static ScenicList getScenicItems(boolean hasNetConnection, String provinceId,
			boolean isVoice, int page) throws IOException, NetErrorException {
		return scenicList(hasNetConnection, "pid=" + enc(provinceId), isVoice, page);
	}

	/** 省份的门票景区，第 page 页 */
	public static ScenicList getScenicItemsTicket(boolean hasNetConnection, String provinceId,
			boolean isVoice, int page) throws IOException, NetErrorException {
		return scenicList(hasNetConnection, "pid=" + enc(provinceId), isVoice, page);
	}

	/** 城市的景区，第 page 页 */
	public static ScenicList getResultByCityId(String cityId, boolean isVoice,
			boolean hasNetConnection, int page) throws IOException, NetErrorException {
		return scenicList(hasNetConnection, "cityId=" + enc(cityId), isVoice, page);
	}

	/** 省份的城市 */
	public static List<CityInfo> getCityListByPid(boolean hasNetConnection, String provinceId)
			throws IOException, NetErrorException, JSONException {
		String text = text(open(hasNetConnection, JSON + "/getCityList.aspx?pid=" + enc(provinceId)));
		// Only the result array reaches Gson. An answer without it throws JSONException.
		String cities = new JSONObject(text).getJSONArray("result").toString();
		return new Gson().fromJson(cities, new TypeToken<List<CityInfo>>() {
		}.getType());
	}

	/** 各页面的横幅广告 */
	public static Baren getbaren(boolean hasNetConnection) throws IOException, NetErrorException {
		return new Gson().fromJson(text(open(hasNetConnection, JSON + "/getBanner.aspx")),
				Baren.class);
	}

	/** 景区有哪些内容（实景图、交通、语音讲解及其价格等） */
	public static ScenicInfoExistData getScenicInfoExist(boolean hasNetConnection, String scenicId)
			throws IOException, NetErrorException {
		return new Gson().fromJson(text(open(hasNetConnection, JSON
				+ "/getScenicInfoExist.aspx?scenicId=" + enc(scenicId))), ScenicInfoExistData.class);
	}

	/** 景区的交通（type 为 "2"）或其他信息（"8"）；没有时为 null */
	public static List<Root> getRoot(boolean hasNetConnection, String scenicId, String type)
			throws IOException, NetErrorException, JSONException {
		return ParseJson.getRootInfo(required(open(hasNetConnection, JSON
				+ "/getScenicInfo.aspx?scenicId=" + enc(scenicId) + "&type=" + enc(type))));
	}

	/** 景区的实景图，第 page 页 */
	public static List<SmallPhoto> getPhotos(boolean hasNetConnection, int page, int pageSize,
			String scenicId, int type) throws IOException {
		InputStream in = open(hasNetConnection, JSON + "/getScenicPhotos.aspx?scenicId="
				+ enc(scenicId) + "&page=" + page + "&pageSize=" + pageSize + "&type=" + type);
		// Here a missing answer is an IOException, not the NetErrorException the other requests
		// throw.
		if (in == null) {
			throw new IOException("no answer for the photos of " + scenicId);
		}
		return ParseJson.getPhotosInfo(in);
	}

	/** 景点的讲解词 */
	public static String getSpot(boolean hasNetConnection, String spotId)
			throws IOException, NetErrorException, JSONException {
		return result(open(hasNetConnection, JSON + "/getSpot.aspx?spotId=" + enc(spotId)));
	}

	/** 景区简介 */
	public static String getScenicIntroduce(boolean hasNetConnection, String scenicId)
			throws IOException, NetErrorException, JSONException {
		return result(open(hasNetConnection, JSON + "/getScenicIntroduce.aspx?scenicId="
				+ enc(scenicId)));
	}

	/** 门票预订须知 */
	public static String getTicketXuZhi(boolean hasNetConnection, String scenicId)
			throws IOException, NetErrorException, JSONException {
		return result(open(hasNetConnection, JSON + "/getTicketNotice.aspx?scenicId="
				+ enc(scenicId)));
	}

	/**
	 * The body of a GET of path (a voice order being placed), as text; never from a copy.
	 */
	public static String getVoiceOrderResult(String path) throws IOException, NetErrorException {
		// Fetched every time and never saved, so a placed order is never answered from an old
		// copy.
		return text(new ByteArrayInputStream(fetch(path)));
	}

	/**
	 * A picture or text at path: online, a copy younger than two hours (Config.DEFAULT_TIME) or
	 * else a fresh fetch; offline, only the copy. Null when there is neither.
	 */
	public static InputStream getInStream(boolean hasNetConnection, String path) throws IOException {
		// The copy is named by the hash of the whole path, so each distinct address gets its own.
		return getInputStreamFromFileOrNet(hasNetConnection, MD5.getMD5(path), path);
	}

	/**
	 * Like getInStream, with the copy kept under the name filename: online, a copy younger than
	 * two hours or else a fresh fetch; offline, only the copy. Null when there is neither.
	 */
	public static InputStream getInputStreamFromFileOrNet(boolean hasNetConnection,
			String filename, String path) throws IOException {
		// Flat under Config.SDPATH, unlike cacheFile's two-character subdirectories, so the two
		// kinds of copy never share a file.
		return open(hasNetConnection, path, new File(Config.SDPATH, filename + ".tmp"),
				Config.DEFAULT_TIME);
	}

	/**
	 * The file f, fetched from path again when it is older than maxAge milliseconds or missing.
	 * A failed fetch keeps the old copy; null when there is none.
	 */
	public static File getFile(String path, File f, long maxAge) {
		// A copy exactly maxAge old counts as stale, as in open.
		if (!f.exists() || System.currentTimeMillis() - f.lastModified() >= maxAge) {
			try {
				// save writes through a partial file, so a failed fetch leaves the old copy in
				// place.
				save(fetch(path), f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null only when no copy was ever saved.
		return f.exists() ? f : null;
	}

	/**
	 * All of the stream's bytes, closing it; null when it is null or cannot be read.
	 */
	public static byte[] readFile(InputStream in) {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		try {
			try {
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				// Closed in finally, so the stream is closed even when a read fails.
				in.close();
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A data answer: fetched afresh when online and kept as the copy; the copy when offline or
	 * when the fetch fails; null with neither.
	 */
	private static InputStream open(boolean hasNetConnection, String path) throws IOException {
		// A maxAge of 0 makes every copy stale, so online always fetches and the copy is only the
		// fallback.
		return open(hasNetConnection, path, cacheFile(path), 0);
	}

	/**
	 * The answer of path, with its copy in f: online, the copy while it is younger than maxAge
	 * milliseconds, else a fresh fetch that replaces the copy (a copy that cannot be written is
	 * skipped, the answer still returned); offline or when the fetch fails, the copy. Null with
	 * neither.
	 */
	private static InputStream open(boolean hasNetConnection, String path, File f, long maxAge)
			throws IOException {
		boolean fresh = f.exists() && System.currentTimeMillis() - f.lastModified() < maxAge;
		if (hasNetConnection && !fresh) {
			try {
				byte[] data = fetch(path);
				try {
					// A failed save still returns the fetched data; only the copy is missed.
					save(data, f);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Served from memory rather than by rereading the file just written.
				return new ByteArrayInputStream(data);
			} catch (IOException e) {
				// A failed fetch falls through to the copy, however old it is.
				e.printStackTrace();
			}
		}
		// The caller or parser must close this file stream.
		return f.exists() ? new FileInputStream(f) : null;
	}

	/** Where the copy of path's answer is kept: as GetRequest keeps its copies. */
	private static File cacheFile(String path) {
		String md5 = MD5.getMD5(path);
		// The first two characters of the hash name a subdirectory, which spreads the copies over
		// many directories.
		return new File(Config.SDPATH + "/" + md5.substring(0, 2) + "/" + md5 + ".tmp");
	}

	/** The body of a successful GET of path. */
	private static byte[] fetch(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setRequestMethod("GET");
			// This is only a request header; the answer is always decoded as UTF-8 by text.
			conn.setRequestProperty("Charset", "utf-8");
			conn.setConnectTimeout(Config.CONNTIMEOUT);
			conn.setReadTimeout(Config.READTIMEOUT);
			// Only 200 counts. Any other code becomes an IOException, so open falls back to the
			// copy.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			byte[] data = readFile(conn.getInputStream());
			if (data == null) {
				throw new IOException("cannot read " + path);
			}
			return data;
		} finally {
			// Runs whether the read succeeded or threw.
			conn.disconnect();
		}
	}

	/** Writes data to f, through a partial file so that f is never half written. */
	private static void save(byte[] data, File f) throws IOException {
		File dir = f.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		// The partial file sits beside f, so the rename stays within one directory.
		File part = new File(f.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		// On a failed rename the partial file is removed, and f keeps its old content.
		if (!part.renameTo(f)) {
			part.delete();
			throw new IOException("cannot keep " + f);
		}
	}

	private static ScenicList scenicList(boolean hasNetConnection, String place, boolean isVoice,
			int page) throws IOException, NetErrorException {
		// pageSize is always Config.pageCount, and page is passed as given.
		return new Gson().fromJson(text(open(hasNetConnection, JSON + "/getScenicList.aspx?"
				+ place + "&isType=" + type(isVoice) + "&page=" + page + "&pageSize="
				+ Config.pageCount)), ScenicList.class);
	}

	private static InputStream required(InputStream in) throws NetErrorException {
		if (in == null) {
			throw new NetErrorException();
		}
		return in;
	}

	private static String text(InputStream in) throws NetErrorException {
		// A missing answer and an unreadable one both become NetErrorException.
		byte[] data = readFile(required(in));
		if (data == null) {
			throw new NetErrorException();
		}
		try {
			// Answers are decoded as UTF-8, whatever the server declares.
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not reached.
			throw new IllegalStateException(e);
		}
	}

	/** The text of a {"returnNo":"0","result":"…"} answer; null for another returnNo. */
	private static String result(InputStream in) throws NetErrorException, JSONException {
		JSONObject json = new JSONObject(text(in));
		// A missing returnNo counts as "0", which is success.
		if (!"0".equals(json.optString("returnNo", "0"))) {
			return null;
		}
		// A success without result also gives null, so null does not tell a failure from an empty
		// answer.
		return json.has("result") ? json.getString("result") : null;
	}

	/** isType: 0 语音导游, 1 门票 */
	private static String type(boolean isVoice) {
		return isVoice ? "0" : "1";
	}

	private static String enc(String value) {
		if (value == null) {
			// null becomes an empty value, not the text "null".
			return "";
		}
		try {
			// Form encoding: a space becomes "+" and non-ASCII text becomes UTF-8 percent escapes.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
