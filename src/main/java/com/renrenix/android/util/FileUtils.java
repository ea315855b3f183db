/*
 * Downloads audio and image files for scenic spots into folders under Config.SDPATH and reports
 * whether the file ended up on disk. When Config.SDFLAG is false, images go to a temp folder under
 * Config.mobilePath instead. Each download opens a GET connection with getCode, checks for status
 * 200 and streams the body to disk with writeFile, which deletes a partly written file if the copy
 * fails. The save methods skip the network when the target file already exists. The class also
 * holds SD card status helpers, recursive folder deletion, stream reading and a plain substring
 * replace.
 */
package com.renrenix.android.util;

import android.os.Environment;
import android.os.StatFs;

import com.garvinex.locoso.revise.android.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.garvinex.locoso.revise.android.util.MD5;

public class FileUtils {

	public static File getsdcardDir() {
		if (isSDCardExist()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/**
	 * 获取SD卡可用容量大小
	 * 
	 * @return 单位（Kb） 返回0 表示 sd卡不存在
	 */
	public static long getSDCardFreeSpace() {
		// The result is available blocks times block size in bytes, divided by 1024. For example,
		// 1000 blocks of 4096 bytes give 4000. It stays 0 when storage is not mounted.
		long ret = 0;
		String sdcard = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			ret = availCount * blockSize / 1024;
		}
		return ret;
	}

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return true:存在;false:不存在
	 */
	public static boolean isSDCardExist() {
		String sdcard = Environment.getExternalStorageState();
		return sdcard.equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * Saves one spot's audio at AUDIO/<sName>_<sId>/<lineName>/<spotName>. Returns true when that
	 * file exists afterwards, whether it was just downloaded or was already there. Returns false
	 * when the path would leave the AUDIO folder.
	 */
	public static boolean  audiosSave(boolean hasNetConnection,String sName,String sId,String spId,String spotName,String lineName,String isFree) throws Throwable {
		String prefix=spotName;
		String savePath = Config.SDPATH+"/AUDIO/"+sName+"_"+sId+"/"+lineName+"/"+prefix;//对应的保存路径 
		   File f=new File(savePath);
		   // The names come from callers, so a spot name such as "../x" could point outside AUDIO;
		   // the canonical path check rejects such a path before anything is written.
		   if(!isWithin(new File(Config.SDPATH+"/AUDIO"), f)){
			   return false;
		   }
		   if(hasNetConnection&&!f.exists()){
			   String uid = null;
	 		   // A user with no stored id is sent as "0".
	 		   if(Config.PREFERENCESLOGIN.read("userid")==null){
	 			   uid = "0";
	 		   }
	 		   else{
	 			   uid = Config.PREFERENCESLOGIN.read("userid");
	 		   }
	 		   String path="";
	 		   // The free case uses the endpoint without a user id; this test passes for "true"
	 		   // and for any shorter ending of "true".
	 		   if("true".endsWith(isFree)){
	 			   path = "http://guide.example/ClientByPhone/am/unCheckPlayer.aspx?scenicId="+sId+"&spotId="+spId+"&voiceTypeId=1";
	 		   }
	 		   else {
	 			   	path = "http://guide.example/ClientByPhone/am/CheckPlayer1.aspx?uid="+uid+"&scenicId="+sId+"&spotId="+spId+"&voiceTypeId=1";
	 		   }
			   HttpURLConnection conn = getCode(path);//联网获取
			         if(conn!=null){//返回信息不为空
			            if(conn.getResponseCode()==200){//判断状态
			            	// Without SD storage nothing is written, so a spot not yet stored
			            	// gives false.
			            	if(Config.SDFLAG){
			            		f.getParentFile().mkdirs();//自动生成其父文件夹
			            		writeFile(f,conn);
			            	}
			            	
			            }
			}
		}
		   return (f!=null&&f.exists())? true:false;
		}
	/**
	 * Compares canonical paths, which resolve ".." and links. A separator is required after the
	 * base, so a sibling folder such as AUDIO2 does not count as inside AUDIO.
	 */
	private static boolean isWithin(File base, File f) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = f.getCanonicalPath();
		return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
	/**
	 * Copies the response body in 1 KB chunks and overwrites any existing content of f.
	 */
	private static void writeFile(File f,HttpURLConnection conn) throws FileNotFoundException,
			IOException {
		FileOutputStream fileOutputStream=new FileOutputStream(f);//具象化文件到f
		InputStream in = conn.getInputStream();//获取信息
		byte[] buf=new byte[1024];//保存内容大小
		int len=0;
		try{
		while((len=in.read(buf)) != -1){//判断是否有内容
		fileOutputStream.write(buf, 0, len);//对f写入buf大小0到l的参数
		}
		}catch(IOException e){
			// a copy cut off midway leaves no partial file behind
			fileOutputStream.close();
			in.close();
			f.delete();
			throw e;
		}
		 fileOutputStream.close();
		 in.close();
	}
	
	
	/**
	 * Saves the scenic area map. The URL read back after the status check is the final one after
	 * redirects. If its last segment is NoMap.jpg, nothing is written and null is returned, unless
	 * the file already existed.
	 */
	public static File picSave(boolean hasNetConnection,String sName,String sId)
			throws IOException {
		String dir = "PICTURE/"+sName+"/全部分景点/"+sId+"地图";
		File f = new File(Config.SDPATH + "/" + dir);
		if (!isWithin(new File(Config.SDPATH + "/PICTURE"), f)) {
			return null;
		}
		if (hasNetConnection) {
			if (!f.exists()) {
				String ditupath = "http://guide.example/ClientByPhone/am/touristMap.aspx?scenicId="
						+ sId;
				HttpURLConnection conn = getCode(ditupath);
				if (conn != null) {
					if (conn.getResponseCode() == 200) {
						String path = conn.getURL().toString();
						String oripicname = path.substring(path.lastIndexOf("/") + 1);
						if(!"NoMap.jpg".equals(oripicname))
						{
							if (Config.SDFLAG) {
								f.getParentFile().mkdirs();// 自动生成其父文件夹
								writeFile(f, conn);
							}
							else
							{
								// Without SD storage the map goes under Config.mobilePath/temp
								// with the same relative dir, and f is switched so the returned
								// File points there.
								f = new File(Config.mobilePath + "/temp/" + dir);
								if(!f.exists())
								{
									f.getParentFile().mkdirs();// 自动生成其父文件夹
									writeFile(f, conn);
								}
							}
						}
					}
				}
			}
		}
		return (f != null && f.exists()) ? f: null;
	}
	/**
	 * Follows the same flow as picSave for one spot's picture, stored at
	 * PICTURE/<sName>_<sId>/<lineName>/<spotName> and downloaded from the caller's picpath.
	 */
	public static File picSpotSave(boolean hasNetConnection,String sName,String sId,String picpath, String spotName, String lineName)
			throws IOException {
		String prefix = spotName;
		String dir = "PICTURE/"+sName + "_" + sId + "/" + lineName + "/" + prefix;
		String savePath = Config.SDPATH + "/" + dir;// 对应的保存路径
		File f = new File(savePath);
		if (!isWithin(new File(Config.SDPATH + "/PICTURE"), f)) {
			return null;
		}
		if (hasNetConnection) {
			if (!f.exists()) {
				String path = picpath;
				HttpURLConnection conn = getCode(path);
				if (conn != null) {
					if (conn.getResponseCode() == 200) {
						String path1 = conn.getURL().toString();
						String oripicname = path1.substring(path1.lastIndexOf("/") + 1);
						if(!"NoMap.jpg".equals(oripicname))
						{
							if (Config.SDFLAG) {
								f.getParentFile().mkdirs();// 自动生成其父文件夹
								writeFile(f, conn);
							}
							else
							{
								f = new File(Config.mobilePath + "/temp/" + dir);
								if(!f.exists())
								{
									f.getParentFile().mkdirs();// 自动生成其父文件夹
									writeFile(f, conn);
								}
							}
						}
					}
				}
			}
		}
		return (f != null && f.exists()) ? f: null;
	
	}
	public static String saves(boolean hasNetConnection,String picpath)
			throws IOException {
		// The cache name comes from the MD5 of the URL: a folder named by the first two characters
		// of the hash, holding the full hash plus ".tmp". A hash starting "ab" lands in
		// SDPATH/ab/.
		String dir = MD5.getMD5(picpath).substring(0,2);
		String savePath = Config.SDPATH + "/" + dir + "/"+MD5.getMD5(picpath)+".tmp";// 对应的保存路径
		File f = new File(savePath);
		if (hasNetConnection) {
			f = getImage(picpath, f);
		}
		// Offline, this still returns the path of a copy cached earlier; otherwise it returns
		// null.
		return (f != null && f.exists()) ? f.getAbsolutePath(): null;
	
	}

	/**
	 * Returns the file that should hold the image, which may be the temp-folder variant. Any
	 * exception during the write deletes that file, so the caller sees it as missing.
	 */
	private static File getImage(String picpath, File f) {
		HttpURLConnection conn = getCode(picpath);
		if (conn != null) {
			try {
				if (conn.getResponseCode() == 200) {
					String path1 = conn.getURL().toString();
					String oripicname = path1.substring(path1.lastIndexOf("/") + 1);
					if(!"NoMap.jpg".equals(oripicname))
					{
						try {
							if (!f.exists()) {
								if (Config.SDFLAG) {
									f.getParentFile().mkdirs();
									writeFile(f, conn);
								}
			
								else {
									f = new File(Config.mobilePath + "/temp/" + MD5.getMD5(picpath).substring(0,2) + "/"+MD5.getMD5(picpath)+".tmp");
									if (!f.exists()) {
										f.getParentFile().mkdirs();// 自动生成其父文件夹
										writeFile(f, conn);
									}
			
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							f.delete();
						}
					}
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	
	}
	
	
	 // 删除指定文件夹及其中所有文件 
	public static void  delFolder(String folderPath) {  
	    // The contents are removed first because File.delete only removes empty directories; any
	    // exception is printed and swallowed.
	    try {  
	        delAllFile(folderPath); // 删除完里面所有内容  
	        String filePath = folderPath;  
	        filePath = filePath.toString();  
	        java.io.File myFilePath = new File(filePath);  
	        myFilePath.delete(); // 删除空文件夹  
	    }    
	    catch (Exception e) {  
	      e.printStackTrace();   
	    }  
	}  
	
	//删除指定文件夹下所有文件 
	public static boolean delAllFile(String path) {  
		   // Returns true only when at least one subdirectory was found. Plain files are deleted
		   // without changing the result, so a folder holding only files gives false, as does a
		   // missing path or a non-directory.
		   boolean flag = false;  
		   File file = new File(path);  
		   if (!file.exists()) {  
		     return flag;  
		   }  
		   if (!file.isDirectory()) {  
		     return flag;  
		   }  
		   String[] tempList = file.list();  
		   File temp = null;  
		   for (int i = 0; i < tempList.length; i++) {  
		    if (path.endsWith(File.separator)) {  
		     temp = new File(path + tempList[i]);  
		    } else {  
		     temp = new File(path + File.separator + tempList[i]);  
		    }  
		    if (temp.isFile()) {  
		     temp.delete();  
		    }  
		    if (temp.isDirectory()) {  
		     // Each subfolder is emptied recursively and then removed through delFolder.
		     delAllFile(path+"/"+ tempList[i]);//先删除文件夹里面的文件  
		     delFolder(path+"/"+ tempList[i]);//再删除空文件夹  
		     flag = true;  
		    }  
		   }  
		   return flag;  
		 }  







	/**
	 * Reads the whole stream into memory and closes it; read errors propagate to the caller.
	 */
	public static byte[] readFile(InputStream in) throws Exception {//记录数据
		ByteArrayOutputStream  out = new ByteArrayOutputStream();//记录缓冲大小
		byte[] buf=new byte[1024];//保存当前byte容量大小
		int len=0;
		while((len=in.read(buf)) != -1){//遍历流将流内容传给out容量
			out.write(buf, 0, len);
		}
		//关闭流
		out.close();
		in.close();
		return out.toByteArray();//传换
	}
	/**
	 * Only configures the connection, with 8-second connect and read timeouts; nothing is sent
	 * until the caller asks for the response code or stream. conn stays null when openConnection
	 * throws, but keeps the opened connection if a later setter throws.
	 */
	public static HttpURLConnection getCode(String path) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);// 设定URL
			conn = (HttpURLConnection) url.openConnection();// 打开连接
			conn.setRequestMethod("GET");// 获取请求数据
			conn.setRequestProperty("Charset","UTF-8");
			conn.setConnectTimeout(8000);// 设定连接超时时间
			conn.setReadTimeout(8000);// 设定读的超时时间
		} catch (Exception e) {
			e.printStackTrace();//查看错误信息
		}
		return conn;
	}
	
	/**
	 * Replaces every match of strFrom. For example, replace("a-b-c","-","+") finds "-" at 1 and
	 * appends "a+", then finds it at 3 and appends "b+", then appends the tail "c", giving
	 * "a+b+c". A null source gives null.
	 */
	public static String replace(String strSource, String strFrom, String strTo) {
        // 如果源串为空，则直接返回null
        if (strSource == null) {
            return null;
        }
        int i = 0;
        // 没有找到要替换的子串则直接返回源串，找到了则从i开始搜索
        if ((i = strSource.indexOf(strFrom, i)) >= 0) {
            // 将源串、目标串转化成char
            char[] cSrc = strSource.toCharArray();
            char[] cTo = strTo.toCharArray();
            int len = strFrom.length();
            StringBuffer buf = new StringBuffer(cSrc.length);
            // 添加第一个匹配前的部分和目标串
            buf.append(cSrc, 0, i).append(cTo);
            // 从源串的i+替换串的长度位置开始继续查找
            i += len;
            int j = i;
            // 循环查找
            while ((i = strSource.indexOf(strFrom, i)) > 0) {
                buf.append(cSrc, j, i - j).append(cTo);
                i += len;
                j = i;
            }
            buf.append(cSrc, j, cSrc.length - j);
            strSource = buf.toString();
        }
        return strSource;
    }
	/**
	 * 判断音频是否存在
	 */
	public static boolean isExistVoice(String sname,String sid,String linename,int spotSize) {
		// True when the line folder exists and holds at least spotSize entries, counting
		// subfolders as well as files. For example, 5 files with spotSize 5 gives true.
		File f = new File(Config.SDPATH+"/AUDIO/" + sname+"_"+sid + "/" + linename);
		if(f!=null&&f.exists()){
			if(getlist(f)>=spotSize)
			{
				return true;
			}
			else return false;
		}
		else return false;
	}

	private static long getlist(File f) {
		 File[] flist = f.listFiles();  
	     return  flist.length;
	}

	
	/**
	 * Checks only that the line folder exists; any Throwable gives false.
	 */
	public static boolean isExistVoice(String sname,String sid,String linename) {
		boolean f = false;
		try {
			File f1 = new File(Config.SDPATH+"/AUDIO/" + sname+"_"+sid + "/" + linename);
			if(f1!=null&&f1.exists()){
				f=true;
			}
		} catch (Throwable e) {
		}
		return f;
	
	}

	
}
