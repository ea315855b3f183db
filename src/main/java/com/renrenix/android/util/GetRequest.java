/*
 * Fetches server data over HTTP GET and turns it into domain objects, strings or streams. Most
 * methods open a connection with GetCode, go on only when the status is 200, and hand the response
 * stream to an XmlUtil parser; otherwise they return null. getAreaInfos and getResultByGlobalHot
 * go through ParseGetRequest instead, which works with a locally stored copy. Failures while
 * reading the status propagate as exceptions from every method except getString.
 */
package com.renrenix.android.util;

import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.domain.CommentInfo;
import com.renrenix.android.domain.MyTicket;
import com.renrenix.android.domain.Root;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.domain.TicketDataInfo;
import com.renrenix.android.domain.TicketOrderDetailInfo;
import com.renrenix.android.domain.UserInfo;
import com.renrenix.android.exception.NetErrorException;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import com.garvinex.locoso.revise.android.util.MD5;

/**
 * 网络请求及解析的工具类
 *
 */
public class GetRequest {

	public static TicketOrderDetailInfo getTicketOrderDetailInfo(String path) throws Throwable {
		// Returns null when GetCode gives null or the status is not 200; an I/O failure while
		// reading the status is thrown to the caller.
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			TicketOrderDetailInfo ticketOrderDetailInfo = XmlUtil.getTicketOrderDetailInfo(inputStream);
			return ticketOrderDetailInfo;
		}
		return null;
	}

	public static UserInfo getUserInfoRequest(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			UserInfo userInfo = XmlUtil.getUserInfo(inputStream);
			return userInfo;
		}
		return null;
	}

	public static List<CommentInfo> getCommentInfo(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			List<CommentInfo> commentInfos = XmlUtil.getCommentInfos(inputStream);
			return commentInfos;
		}
		return null;
	}

	/**
	 * Hands back the open response stream for the caller to read and close, or null when there is
	 * no connection or no 200 response.
	 */
	public static InputStream getInStream(String path) throws IOException {
		InputStream ins=null;
		HttpURLConnection conn = GetCode(path);
		if(conn!=null)
		{
			if(conn.getResponseCode()==200)
			{
		       ins = conn.getInputStream();
		        return ins;
			}
		}
		return ins;
	}

	public static String getTicketDatas(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn.getResponseCode()==200)
		{
			conn.getInputStream();
		}
		return null;
	}

	public static List<ScenicItem> getScenicItems(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			List<ScenicItem> items = XmlUtil.getScenicItems(inputStream);
			return items;
		}
		return null;
	}

	/**
	 * Returns only the first line of the body, decoded with the platform default charset; any
	 * exception gives null.
	 */
	public static String getString(String path) {
		String result = null;
		HttpURLConnection conn = GetCode(path);
		if(conn!=null){
			try {
				if(conn.getResponseCode()==200)
				{
				  InputStreamReader inReader=new InputStreamReader(conn.getInputStream());
				  BufferedReader bReader = new BufferedReader(inReader);
				  result = bReader.readLine();
				}
			} catch (Exception e) {
				result =null;
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 打开GET方式的网络连接，失败时返回null
	 */
	public static HttpURLConnection  GetCode(String path){
		// No request goes out until the caller reads the status or the stream. Any failure while
		// opening or configuring sets conn to null, so callers need to test only one value.
		HttpURLConnection conn=null;
		try {
			 URL url = new URL(path);
			 conn = (HttpURLConnection) url.openConnection();
			 conn.setRequestMethod("GET");
			 conn.setRequestProperty("Charset", "utf-8");
			 conn.setConnectTimeout(8000);
			 conn.setReadTimeout(8000);
		} catch (Exception e) {
			conn = null;
			e.printStackTrace();
		}
		 return conn;
	}

	public static MyTicket getTicketOrderInfos(String path) throws NetErrorException, IOException {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			MyTicket myTicket = XmlUtil.getTicketOrderInfos(inputStream);
			return myTicket;
		}
		return null;
	}

	public static List<AreaInfo> getAreaInfos(String path,boolean hasNetConnection) throws Throwable {
		// The local file name uses the same MD5 layout as FileUtils.saves: a folder from the first
		// two characters of the hash, then the full hash plus ".tmp".
		File f = new File(Config.SDPATH+"/"+MD5.getMD5(path).substring(0,2)+"/" +MD5.getMD5(path)+".tmp");
		InputStream ins= null;
		if(hasNetConnection)
		{
		    // Passes 2*60*60*1000 = 7,200,000 ms, which is two hours, along with the URL and the
		    // local file.
		    f = ParseGetRequest.getFile(path, f,2*60*60*1000L);
		}
		if(f!=null&&f.exists())
		{
			ins = new FileInputStream(f);
		}
		// Offline, or when no file exists, whatever is already on disk is parsed; if there is
		// none, ins stays null for the parser.
		List<AreaInfo> areaInfos = XmlUtil.getAreaInfos(ins); 
		return areaInfos;
	}

	
	/**
	 * Unlike FileUtils.readFile, any exception here is swallowed and null is returned.
	 */
	public static byte[] readFile(InputStream in) {//记录数据
		ByteArrayOutputStream  out = new ByteArrayOutputStream();//记录缓冲大小
		byte[] buf=new byte[1024];//保存当前byte容量大小
		int len=0;
		try {
			while((len=in.read(buf)) != -1){//遍历流将流内容传给out容量
				out.write(buf, 0, len);
			}
			//关闭流
			out.close();
			in.close();
			return out.toByteArray();//传换
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Gives an empty string rather than null when there is no 200 response; the body is decoded
	 * with the default charset.
	 */
	public static String getPointString(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			String string =new String( readFile(inputStream));
			return string;
		}
		return "";
	}

	public static List<Root> getScenicjiaotong(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn != null && conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			List<Root> rootinfo =  XmlUtil.getrootInfos(inputStream);
			return rootinfo;
		}
		return null;
	}

	public static TicketDataInfo getTicketDataInfo(String path) throws NetErrorException, IOException {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			TicketDataInfo ticketDataInfo = XmlUtil.getTicketDataInfo(inputStream);
			return ticketDataInfo;
		}
		return null;
	}

	public static String getTicketData(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			String str = XmlUtil.getTicketData(inputStream);
			return str;
		}
		return null;
	}

	public static String getUserjianjie(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		if(conn!=null&&conn.getResponseCode()==200)
		{
			InputStream inputStream = conn.getInputStream();
			String uers = XmlUtil.getUserjianjie(inputStream);
			return uers;
		}
		return null;
	}

	public static List<ScenicItem> getResultByGlobalHot(boolean isVoice,Boolean netConnection) throws Throwable {
		
		    String type="";
		    if(isVoice)
		    {
		      type="0";
		    }
		    else
		    {
		       type="1";
		    }
		    String path ="http://guide.example/ClientByPhone/1_2/getAllIndex.aspx?isType="+type;
		    String filename="cityorprovince-global"+type;
			// ParseGetRequest chooses between the stored file and the network based on
			// netConnection; the resulting stream goes straight to the parser.
			InputStream ins = ParseGetRequest.getInputStreamFromFileOrNet(netConnection, filename, path);
			List<ScenicItem> scenicItems =   XmlUtil.getVoiceGlobalHotList(ins);
			return scenicItems;
		
		
	}

}
