/*
 * Static helpers that each build a multipart HTTP POST with Apache HttpClient, send it on the
 * calling thread (execute blocks until the reply arrives) and return the response body as text, or
 * an empty string when a step inside the try throws. Each call creates its own DefaultHttpClient
 * set to HTTP/1.1 and shuts its connection manager down after reading the body. The ticket and
 * comment uploads read the "userid" entry from Config.PREFERENCESLOGIN, so that value must be
 * stored first. No method reads its Context argument.
 */
package com.renrenix.android.util;

import android.content.Context;
import android.util.Log;

import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class PostRequest {

	/**
	 * Sends the user name with the old and new password as three plain text parts. The reply is
	 * returned unparsed, so callers must interpret it; an empty string means building, sending or
	 * reading failed.
	 */
	public static String usepass(Context context, String usename,String oldPwd,String newPwd) {

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost("http://scenic.example/ClientByPhone/userNew/updatePwd.aspx");
		MultipartEntity mpEntity = new MultipartEntity();
		String s;
		try {
			ContentBody userName = new StringBody(usename);
			ContentBody  oldpwd= new StringBody(oldPwd);
			ContentBody  newpwd= new StringBody(newPwd);
			mpEntity.addPart("userName", userName);
			mpEntity.addPart("oldPwd", oldpwd);
			mpEntity.addPart("newPwd", newpwd);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();	
			 s = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	/**
	 * Uploads the file at the given path as the UserFace part, typed image/jpg, together with the
	 * user id in the uid part. Only one field of the reply is returned, not the whole body.
	 */
	public static String useimage(Context context, String getfilepath,
			String getuserid) {

		File image = new File(getfilepath);
		HttpClient httpclient = new DefaultHttpClient();

		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost("http://scenic.example/ClientByPhone/userNew/updateUserFace.aspx");
		// 拼接请求参数
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		ContentBody cbFile = new FileBody(image, "image/jpg");
		String headFaceUrl = "";

		try {
			ContentBody userid = new StringBody(getuserid);
			mpEntity.addPart("uid", userid);
			mpEntity.addPart("UserFace", cbFile);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String uploadresult = EntityUtils.toString(resEntity).trim();
			httpclient.getConnectionManager().shutdown();

			// The trimmed reply is split on '|', and the second field is taken as the face URL.
			// For example, "true|/face/1.jpg" yields "/face/1.jpg". A reply with no '|' gives a
			// single element, so index 1 throws and the catch returns an empty string.
			String[] serverResult = uploadresult.split("\\|");
			headFaceUrl = serverResult[1];

		} catch (Exception e) {
			return "";
		}
		return headFaceUrl;
	}

	/**
	 * Places a ticket order. The name, phone and ID card values are each added twice, once under
	 * the UserName, UserPhone and UIDCard parts and once under TName, Tphone and TID, so both
	 * groups always carry the same values.
	 */
	public static String uploadYuTicket(Context context, String pid,
			String oNum, String tourTime, String GetTicketTypeId,
			String beizhu, String tName, String tphone, String tID,
			String flag) {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost("http://tickets.example/piao/OrderH.aspx");
		MultipartEntity mpEntity = new MultipartEntity();
		String s;
		try {

			ContentBody uid = new StringBody(Config.PREFERENCESLOGIN
					.read("userid"));
			ContentBody postpid = new StringBody(pid);
			ContentBody postoNum = new StringBody(oNum);
			ContentBody posttourTime = new StringBody(tourTime);
			
			ContentBody postuserbeizhu =null;
			// How the note is sent depends on the ticket type: type "2" sends it unchanged, type
			// "3" sends it URL-encoded, and any other type sends an empty string. A null type
			// throws here, and the method returns an empty string.
			if (GetTicketTypeId.equals("2")) {
				postuserbeizhu =  new StringBody(beizhu);
			}else if(GetTicketTypeId.equals("3")){
				postuserbeizhu =  new StringBody(  URLEncoder.encode(beizhu));
			} else {
				postuserbeizhu =  new StringBody("");
			}
			ContentBody getTicketTypeId = new StringBody(GetTicketTypeId);
			// URLEncoder.encode without a charset uses the platform default charset, and spaces
			// become '+'.
			ContentBody posttName = new StringBody(URLEncoder.encode(tName));
			// Phone and ID are trimmed before sending. A null value throws, and the catch turns
			// that into an empty result.
			ContentBody posttphone = new StringBody(tphone.trim());
			ContentBody posttID = new StringBody(tID.trim());
			ContentBody OrderWayId = new StringBody(flag);
			mpEntity.addPart("UID", uid);
			mpEntity.addPart("Pid", postpid);
			mpEntity.addPart("ONum", postoNum);
			mpEntity.addPart("TourTime", posttourTime);
			mpEntity.addPart("GetTicketTypeId", getTicketTypeId);
			mpEntity.addPart("TicketTypeCont", postuserbeizhu);
			mpEntity.addPart("UserName", posttName);
			mpEntity.addPart("UserPhone", posttphone);
			mpEntity.addPart("UIDCard", posttID);
			mpEntity.addPart("TName", posttName);
			mpEntity.addPart("Tphone", posttphone);
			mpEntity.addPart("TID", posttID);

			mpEntity.addPart("OrderWayId", OrderWayId);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();// 服务器返回
			 s = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	/**
	 * Posts a comment on a spot as the logged-in user. The comment type is fixed at "1", and the
	 * nickname and text are URL-encoded.
	 */
	public static String uploadComment(Context context,String sId1, 
			String spotId1, String content1, String userface) {
		

		String userId1 = Config.PREFERENCESLOGIN.read("userid");
		LogUtil.i("MicroLife", "fengj userId1 = " + userId1);
		String usernick = Config.PREFERENCESLOGIN.read("usernick");
		// The login check runs before any network work. An empty, null or literal "null" user id
		// returns a fixed string that begins with "false|", so no request is sent.
		if ("".equals(userId1) || (userId1 == null) || ("null".equals(userId1))) {
			return "false|您还没有登录客户端";
		}
		
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost("http://scenic.example/ClientByPhone/MPSign/AddScnicCommon.aspx");
		MultipartEntity mpEntity = new MultipartEntity();
		String s;
		try {
		
			ContentBody sid = new StringBody(sId1);
			ContentBody spId= new StringBody(spotId1);
			ContentBody uid = new StringBody(userId1);
			ContentBody username = new StringBody(URLEncoder.encode(usernick));
			ContentBody content = new StringBody(URLEncoder.encode(content1));
			ContentBody cTypeId = new StringBody("1");
			ContentBody userurl= new StringBody(userface);
			
			mpEntity.addPart("sid", sid);
			mpEntity.addPart("spId", spId);
			mpEntity.addPart("uid", uid);
			mpEntity.addPart("username", username);
			mpEntity.addPart("content", content);
			mpEntity.addPart("cTypeId", cTypeId);
			mpEntity.addPart("userface", userurl);
		

			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			s = EntityUtils.toString(resEntity);

			httpclient.getConnectionManager().shutdown();
			Log.e("pointString", s +"");
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}
	
	
}
