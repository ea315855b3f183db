/*
 * Turns XML response streams into the app's domain objects, one static method per response shape.
 * Each method pulls events from an Android XmlPullParser read as UTF-8 until END_DOCUMENT,
 * dispatches on START_TAG names, and copies an element's text into a setter through nextText.
 * Repeated records follow one pattern: the record element's start tag creates a fresh object,
 * later field tags fill it, and the matching end tag appends it to a list or parent. There are no
 * fields; every parser, object and list is local to a call, so the methods can be called in any
 * order.
 */
package com.renrenix.android.util;

import android.util.Xml;

import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.domain.CommentInfo;
import com.renrenix.android.domain.MyTicket;
import com.renrenix.android.domain.ProvinceInfo;
import com.renrenix.android.domain.Root;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.domain.TicketDataInfo;
import com.renrenix.android.domain.TicketOrderDetailInfo;
import com.renrenix.android.domain.TicketOrderDetailInfolist;
import com.renrenix.android.domain.TicketOrderInfo;
import com.renrenix.android.domain.TicketProduct;
import com.renrenix.android.domain.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtil {
	/**
	 * 解析订单详情列表接口
	 */
	
	public static TicketOrderDetailInfo getTicketOrderDetailInfo(InputStream is)
			throws IOException {
		// Stays null until the parser reports START_DOCUMENT, which a freshly set input reports
		// first, so the object exists before any tag is handled. A malformed document makes the
		// method return null instead of a partial object, while an IOException from reading still
		// propagates.
		TicketOrderDetailInfo info = null;
		try {
			XmlPullParser xmPullParser = Xml.newPullParser();
			xmPullParser.setInput(is, "UTF-8");
			// Holds the order line currently being filled. ProdName through IsActivity must appear
			// inside an Order element, because this stays null until the first Order start tag.
			TicketOrderDetailInfolist  detailinfolist = null;
			int event = xmPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					info = new TicketOrderDetailInfo();
					
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmPullParser.getName();
					
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, so the next() at the loop bottom moves past it. Only record end
					// tags such as Order therefore reach the END_TAG case. A field element that
					// contains child elements makes nextText throw.
					if ("TOrdersID".equals(tagName)) {
						info.setTOrdersID(xmPullParser.nextText());						
					}
					
					if ("OrderMoney".equals(tagName)) {
						info.setOrderMoney(xmPullParser.nextText());						
					}
					
					if ("OrderStaus".equals(tagName)) {
						info.setOrderStaus(xmPullParser.nextText());						
					}
					
					if ("OrderTName".equals(tagName)) {
						info.setOrderTName(xmPullParser.nextText());		
					}
					
					if ("OrderTphone".equals(tagName)) {
						info.setOrderTphone(xmPullParser.nextText());						
					}
					
					// Each Order start tag begins a new line item; the previous one was already
					// stored when its end tag was seen. Example: two Order elements with ProdName
					// A and B yield an order list of two entries, A then B.
					if ("Order".equals(tagName)) {
						detailinfolist = new TicketOrderDetailInfolist();	
					}
					
					if ("ProdName".equals(tagName)) {
						detailinfolist.setProdName(xmPullParser.nextText());
					}
					if ("SalePrice".equals(tagName)) {
						detailinfolist.setSalePrice(xmPullParser.nextText());
					}
					if ("ProNum".equals(tagName)) {
						detailinfolist.setProNum(xmPullParser.nextText());
					}
					if ("ExceTime".equals(tagName)) {
						detailinfolist.setExceTime(xmPullParser.nextText());
					}
					if ("Stime".equals(tagName)) {
						detailinfolist.setStime(xmPullParser.nextText());
					}
					if ("Etime".equals(tagName)) {
						detailinfolist.setEtime(xmPullParser.nextText());
					}
					if ("Payment".equals(tagName)) {
						detailinfolist.setPayment(xmPullParser.nextText());
					}
					if ("ExceArdess".equals(tagName)) {
						detailinfolist.setExceArdess(xmPullParser.nextText());
					}
					if ("ExceNote".equals(tagName)) {
						detailinfolist.setExceNote(xmPullParser.nextText());
					}
					if ("IsActivity".equals(tagName)) {
						detailinfolist.setIsActivity(xmPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:					
					if ("Order".equals(xmPullParser.getName())) {						
						// Appends to the list returned by getOrderList on the same
						// TicketOrderDetailInfo, so that list must already exist inside the
						// object; this method never creates it.
						info.getOrderList().add(detailinfolist);
					}
					break;
				}
				event = xmPullParser.next();
			}
			is.close();
			return info;
		} catch (XmlPullParserException e) {
			return null;
		}
	}
	/**
	 * 解析登陆
	 */
	 public static UserInfo getUserInfo(InputStream is) throws Throwable{
		 // Parses a login response into one UserInfo created at START_DOCUMENT. Every recognised
		 // tag, at any depth, overwrites the matching field, so a repeated tag keeps its last
		 // value. Parse and read failures propagate as Throwable rather than producing null.
		 UserInfo useinfo=null;
		 XmlPullParser xpp = Xml.newPullParser();// 创建解析器并且将数据源传送给解析器
		 xpp.setInput(is, "UTF-8");
		 int event = xpp.getEventType();// 通过当前的事件类型来进行判断 
		
		 while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		if (event == XmlPullParser.START_DOCUMENT) {
			useinfo = new UserInfo();
		} else if (event == XmlPullParser.START_TAG) {
			String nodeName = xpp.getName();
			if ("result".equals(nodeName)) {
				useinfo.setResult(xpp.nextText());
			}
			if ("uid".equals(nodeName)) {
				useinfo.setUid(xpp.nextText());
			}
			if ("username".equals(nodeName)) {
				String 	nickname=xpp.nextText();
				useinfo.setUsername(nickname);
			}
			if ("email".equals(nodeName)) {
				useinfo.setEmail(xpp.nextText());
			}
			if ("userface".equals(nodeName)) {
				useinfo.setUserface(xpp.nextText());
			}
			if ("lastlogintime".equals(nodeName)) {
				useinfo.setLastlogintime(xpp.nextText());
			}
			if ("UserToken".equals(nodeName)) {
				useinfo.setUserToken(xpp.nextText());
			}
			if ("usersex".equals(nodeName)) {
				useinfo.setUsersex(xpp.nextText());
			}
			if ("usernick".equals(nodeName)) {
				useinfo.setUsernick(xpp.nextText());
			}
			if ("userphone".equals(nodeName)) {
				String phone = xpp.nextText();
				useinfo.setUserphone(phone);
			}
			if ("trueName".equals(nodeName)) {
				useinfo.setTrueName(xpp.nextText());
			}
			if ("IDNumber".equals(nodeName)) {
				String Num = xpp.nextText();
				useinfo.setIDNumber(Num);
			}
		}
			event = xpp.next();// 下一个事件
		}
		is.close();
		return useinfo;
		 }
	  
	/**
	 * 解析景区评论接口
	 */
	public static List<CommentInfo> getCommentInfos(InputStream is) throws Throwable {
		// Builds one CommentInfo per item element. The list is created at the START_DOCUMENT
		// event, which comes first, so a document without item elements returns an empty list, not
		// null.
		List<CommentInfo> lists= null;
		CommentInfo commentInfo = null;
		
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		switch (event) {
		case XmlPullParser.START_DOCUMENT:
			lists = new ArrayList<CommentInfo>();
			break;
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();
			if ("item".equals(tagName)) {
				commentInfo = new CommentInfo();
			}
			// Field tags seen before the first item start tag are skipped, because no CommentInfo
			// exists yet.
			if(commentInfo!=null){
			if ("result".equals(tagName)) {
				commentInfo.setResult(xmPullParser.nextText());
			}
			if ("count".equals(tagName)) {
				commentInfo.setCount(xmPullParser.nextText());
			}
			if ("uid".equals(tagName)) {
				commentInfo.setUid(xmPullParser.nextText());
			}
			if ("name".equals(tagName)) {
				commentInfo.setName(xmPullParser.nextText());
			}
			if ("userface".equals(tagName)) {
				commentInfo.setUserface(xmPullParser.nextText());
			}
			if ("content".equals(tagName)) {
				commentInfo.setContent(xmPullParser.nextText());
			}
			
			if ("time".equals(tagName)) {
				commentInfo.setTime(xmPullParser.nextText());
			}
			if ("longtime".equals(tagName)) {
				commentInfo.setLongtime(xmPullParser.nextText());
			}
			}
			break;
		case XmlPullParser.END_TAG:
			if ("item".equals(xmPullParser.getName())) {
				
				// A new item start tag replaces the reference instead of clearing the object, so
				// entries already in the list keep their values.
				lists.add(commentInfo);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return lists;
	}
	
	/**
	 * 景区列表解析接口
	 */
	public static List<ScenicItem> getScenicItems(InputStream is) throws Throwable {
		// Created before parsing rather than at START_DOCUMENT, so the result is empty but never
		// null when no DataInfo element appears. Example: SID 5 and SName X inside one DataInfo
		// yield a single item with id 5 and name X.
		List<ScenicItem> scenicItems = new ArrayList<ScenicItem>();
		ScenicItem scenicItem = null;
		
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		switch (event) {
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();
			if ("DataInfo".equals(tagName)) {
				scenicItem = new ScenicItem();
			}
			if(scenicItem!=null){
			if ("SID".equals(tagName)) {
				scenicItem.setId(xmPullParser.nextText());
			}
			if ("SName".equals(tagName)) {
				scenicItem.setName(xmPullParser.nextText());
			}
			if ("ScenicFirstLetter".equals(tagName)) {
				scenicItem.setFirstLetter(xmPullParser.nextText());
			}
			if ("spotcount".equals(tagName)) {
				scenicItem.setCount(xmPullParser.nextText());
			}
			if ("Pic".equals(tagName)) {
				scenicItem.setPicPath(xmPullParser.nextText());
			}
			// Tag names and setter names differ here: Leve fills the grade and SIntro the info
			// field. Renaming either side must keep this mapping.
			if ("Leve".equals(tagName)) {
				scenicItem.setGrade(xmPullParser.nextText());
			}
			if ("SIntro".equals(tagName)) {
				scenicItem.setInfo(xmPullParser.nextText());
			}
			if ("Type".equals(tagName)) {
				scenicItem.setType(xmPullParser.nextText());
			}
			}
			break;
		case XmlPullParser.END_TAG:
			if ("DataInfo".equals(xmPullParser.getName())) {
				scenicItems.add(scenicItem);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return scenicItems;
	}

	/**
	 * 所属区域解析接口
	 */
	public static List<AreaInfo> getAreaInfos(InputStream is) throws Throwable {
		// Parses a two-level tree in which each Area holds Province children. Example: an Area
		// with AID 1 containing Province PID 10 and Province PID 11 yields one AreaInfo whose
		// province list has two entries, 10 then 11.
		List<AreaInfo> areaInfos = null;
		AreaInfo areaInfo = null;
		List<ProvinceInfo> provinceInfos = null;
		ProvinceInfo provinceInfo = null;
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		
		
		switch (event) {
		case XmlPullParser.START_DOCUMENT:
			areaInfos = new ArrayList<AreaInfo>();
		
			break;
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();		
			if ("Area".equals(tagName)) {
				areaInfo = new AreaInfo();
				// A new province list for every Area keeps provinces of one area out of the next;
				// reusing one list would share it across all AreaInfo objects.
				provinceInfos = new ArrayList<ProvinceInfo>();
			}
			if(areaInfo!=null){
			if ("AID".equals(tagName)) {
				areaInfo.setAID(xmPullParser.nextText());
			}
			if ("AName".equals(tagName)) {
				areaInfo.setAName(xmPullParser.nextText());
			}
			if ("Province".equals(tagName)) {
				provinceInfo = new ProvinceInfo();
			}
			// Nested inside the areaInfo check, so province fields are read only after both an
			// Area and a Province start tag have been seen. SCount fills the count through
			// setPCount.
			if(provinceInfo!=null){
			if ("PID".equals(tagName)) {
				provinceInfo.setPID(xmPullParser.nextText());
			}
			if ("PName".equals(tagName)) {
				provinceInfo.setPName(xmPullParser.nextText());
			}
			if ("SCount".equals(tagName)) {
				provinceInfo.setPCount(xmPullParser.nextText());
			}
			}		
			}
			break;
		case XmlPullParser.END_TAG:
			String tagName1 = xmPullParser.getName();
			// The province list exists only once an Area start tag has appeared, so Province
			// elements must sit inside an Area.
			if ("Province".equals(tagName1)) {
				
				provinceInfos.add(provinceInfo);
			}
			if ("Area".equals(tagName1)) {								
				// Attaches the province list only when the area closes, after every Province
				// inside it has been added.
				areaInfo.setProvinces(provinceInfos);
				areaInfos.add(areaInfo);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return areaInfos;
	}
	
	/**
	 * Returns the text of the last traffic element anywhere in the document, or null when there is
	 * none; every other element is ignored.
	 */
	public static String getScenicjiaotong(InputStream is) throws Throwable{
		String Jiaotong = null;
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析		
		
		switch (event) {
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();		
			
			if ("traffic".equals(tagName)) {
				Jiaotong = xmPullParser.nextText();
			}
			break;
		}
		event=xmPullParser.next();
		}
	
		return Jiaotong;
		
	}
	/**
	 * 解析住宿和交通信息
	 */
	
	 public static List<Root> getrootInfos(InputStream is) throws Throwable{
		 // Builds Root objects holding live and traffic text. A Root is created on the scspid
		 // start tag but added only on a root end tag, so entries follow root elements. Example:
		 // one root containing scspid, live L and traffic T yields a list with one Root holding L
		 // and T.
		 List<Root> lists= null;
			Root info=null;			
			// 这里得到一个xml解析类
			XmlPullParser xmPullParser = android.util.Xml.newPullParser();
			// 解析xml文件
			xmPullParser.setInput(is, "UTF-8");
			int event = xmPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				lists = new ArrayList<Root>();
				break;
			case XmlPullParser.START_TAG:
				String tagName = xmPullParser.getName();		
				// Only the start of scspid marks a new record; its own text is never read.
				if ("scspid".equals(tagName)) {
					info = new Root();
				}
				if(info!=null){
				if ("live".equals(tagName)) {
					info.setLive(xmPullParser.nextText());
				}
				if ("traffic".equals(tagName)) {
					info.setTraffic(xmPullParser.nextText());
				}
				}		
				
					
						
				break;
			case XmlPullParser.END_TAG:
				// If several scspid elements fall inside one root, only the Root created last is
				// added.
				if ("root".equals(xmPullParser.getName())) {
					lists.add(info);
					
				}
				break;
			}
			event=xmPullParser.next();
			}
			is.close();
			return lists;
		 }
	

	/**
	 * 景区详情列表接口
	 */
	public static TicketDataInfo getTicketDataInfo(InputStream is)
			throws IOException {
		// Parses one scenic detail with its ticket products. Both info and the product list are
		// created at START_DOCUMENT, so the list exists before any ProductList closes. Returns
		// null when the XML is malformed.
		TicketDataInfo info = null;
		try {
			XmlPullParser xmPullParser = Xml.newPullParser();
			xmPullParser.setInput(is, "UTF-8");
			TicketProduct product = null;
			List<TicketProduct> ticketProducts = null;
			int event = xmPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					info = new TicketDataInfo();
					ticketProducts = new ArrayList<TicketProduct>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmPullParser.getName();
					// These scenic-level tags are matched wherever they occur, including inside
					// ProductList, so a name used here must not be reused for a product field.
					if ("SName".equals(tagName)) {
						info.setSName(xmPullParser.nextText());
					}
					if ("Leve".equals(tagName)) {
						info.setLeve(xmPullParser.nextText());
					}
					if ("ScenicId".equals(tagName)) {
						info.setScenicId(xmPullParser.nextText());
					}
					if ("Locate".equals(tagName)) {
						info.setLocate(xmPullParser.nextText());
					}
					if ("Pic".equals(tagName)) {
						info.setPic(xmPullParser.nextText());
					}
					if ("Des".equals(tagName)) {
						info.setDes(xmPullParser.nextText());
					}
					if ("Type".equals(tagName)) {
						info.setType(xmPullParser.nextText());
					}
					if ("RIMScenic".equals(tagName)) {
						info.setRIMScenic(xmPullParser.nextText());
					}
					if ("Season".equals(tagName)) {
						info.setSeason(xmPullParser.nextText());
					}
					// Each ProductList element is one product; product fields are read only after
					// the first ProductList has started.
					if ("ProductList".equals(tagName)) {
						product = new TicketProduct();
					}
					if (product != null) {
						if ("Name".equals(tagName)) {
							product.setName(xmPullParser.nextText());
						}
						if ("OutPrice".equals(tagName)) {
							product.setOutPrice(xmPullParser.nextText());
						}
						if ("SalePrice".equals(tagName)) {
							product.setSalePrice(xmPullParser.nextText());
						}
						if ("BasePrice".equals(tagName)) {
							product.setBasePrice(xmPullParser.nextText());
						}
						if ("Bonus".equals(tagName)) {
							product.setBonus(xmPullParser.nextText());
						}
						if ("ProductID".equals(tagName)) {
							product.setProductID(xmPullParser.nextText());
						}
						if ("PayMent".equals(tagName)) {
							product.setPayMent(xmPullParser.nextText());
						}
						if ("TakeTicketAddress".equals(tagName)) {
							product.setTakeTicketAddress(xmPullParser
									.nextText());
						}
						if ("ExChangeName".equals(tagName)) {
							product.setExChangeName(xmPullParser.nextText());
						}
						if ("Description".equals(tagName)) {
							product.setDescription(xmPullParser.nextText());
						}
						
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ProductList".equals(xmPullParser.getName())) {
						ticketProducts.add(product);
					}
					if ("DataInfo".equals(xmPullParser.getName())) {
						// Products reach info only when DataInfo closes; without a DataInfo end
						// tag this method never attaches them.
						info.setTicketProducts(ticketProducts);
					}
					break;
				}
				event = xmPullParser.next();
			}
			is.close();
			return info;
		} catch (XmlPullParserException e) {
			return null;
		}
	}
	/**
	 * Returns the text of the last result element, or null when the document has none; the rest of
	 * the response is skipped.
	 */
	public static String getTicketData(InputStream is) throws Throwable{
		String userinfo=null;
		XmlPullParser xpp = Xml.newPullParser();// 创建解析器并且将数据源传送给解析器
		 xpp.setInput(is, "UTF-8");
		 int event = xpp.getEventType();// 通过当前的事件类型来进行判断 
		 
		
		 while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		
		switch (event) {
				
			case XmlPullParser.START_TAG:
				
				String nodeName = xpp.getName();
			
			if ("result".equals(nodeName)) {
				
				userinfo = xpp.nextText();
				
			}
			
				break;
		}
		
		
		event=xpp.next();//下一个事件
		}
		
		  is.close();
		return userinfo;
		 }
	/**
	 * 个人简介
	 */
	
	public static String getUserjianjie(InputStream is) throws Throwable{
		 // Same extraction as getTicketData: the text of the last result element, or null when
		 // none appears.
		 String userinfo=null;
		 XmlPullParser xpp = Xml.newPullParser();// 创建解析器并且将数据源传送给解析器
		 xpp.setInput(is, "UTF-8");
		 int event = xpp.getEventType();// 通过当前的事件类型来进行判断 
		
		 while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		
		switch (event) {
				
			case XmlPullParser.START_TAG:
				
				String nodeName = xpp.getName();
			
			if ("result".equals(nodeName)) {
				
				 userinfo=xpp.nextText();
				
			}
			
				break;
		}
		
		
		event=xpp.next();//下一个事件
		}
		is.close();
		return userinfo;
		 }
	/**
	 * 景区全球热点数据接口
	 */
	public static List<ScenicItem> getVoiceGlobalHotList(InputStream is) throws Throwable {
		// Reads one ScenicItem per item element; the list is created up front, so an empty
		// response gives an empty list. Unlike getScenicItems, the tags are scId, scName, level,
		// mes and url, plus price, count and flag fields.
		List<ScenicItem> scenicInfos = new ArrayList<ScenicItem>();
		ScenicItem scenicInfo = null;
		
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		switch (event) {
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();
			if ("item".equals(tagName)) {
				scenicInfo = new ScenicItem();
			}
			if(scenicInfo!=null){
			if ("scId".equals(tagName)) {
				String scId=xmPullParser.nextText();
				scenicInfo.setId(scId);
				
			}
			if ("scName".equals(tagName)) {
				scenicInfo.setName(xmPullParser.nextText());
			}
			if ("level".equals(tagName)) {
				scenicInfo.setGrade(xmPullParser.nextText());
			}
			if ("mes".equals(tagName)) {
				scenicInfo.setInfo(xmPullParser.nextText());
			}
			if ("url".equals(tagName)) {
				scenicInfo.setPicPath(xmPullParser.nextText());
			}
			if ("isVoice".equals(tagName)) {
				   scenicInfo.setIsVoice(xmPullParser.nextText());
			}
			if ("isPiao".equals(tagName)) {
				   scenicInfo.setIsPiao(xmPullParser.nextText());
			}
			if ("lsCount".equals(tagName)) {
				   scenicInfo.setLsCount(xmPullParser.nextText());
			}
			if ("ticketCount".equals(tagName)) {
				   scenicInfo.setTicketCount(xmPullParser.nextText());
			}
			if ("recommend".equals(tagName)) {
				   scenicInfo.setRecommend(xmPullParser.nextText());
			}
			if ("BasePrice".equals(tagName)) {
				   scenicInfo.setBasePrice(xmPullParser.nextText());
			}
			if ("SalePrice".equals(tagName)) {
				   scenicInfo.setSalePrice(xmPullParser.nextText());
			}
			if ("OutletsPrice".equals(tagName)) {
				   scenicInfo.setOutletsPrice(xmPullParser.nextText());
			}
			
			
			
			
			}
			break;
		case XmlPullParser.END_TAG:
			if ("item".equals(xmPullParser.getName())) {
				
				scenicInfos.add(scenicInfo);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return scenicInfos;
	}
	
	/**
	 * 景区景点热点数据接口
	 */
	public static List<ScenicItem> getVoiceLocalHotList(InputStream is) throws Throwable {
		// Same record pattern with Scenic as the record element; ScenicId, ScenicName, Level,
		// ScMes, ScenicPic and scenicType map to id, name, grade, info, picture path and type.
		List<ScenicItem> scenicInfos = new ArrayList<ScenicItem>();
		ScenicItem scenicInfo = null;
		
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		switch (event) {
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();
			if ("Scenic".equals(tagName)) {
				scenicInfo = new ScenicItem();
			}
			if(scenicInfo!=null){
			if ("ScenicId".equals(tagName)) {
				String scId=xmPullParser.nextText();
				scenicInfo.setId(scId);
			}
			if ("ScenicName".equals(tagName)) {
				scenicInfo.setName(xmPullParser.nextText());
			}
			if ("Level".equals(tagName)) {
				scenicInfo.setGrade(xmPullParser.nextText());
			}
			if ("ScMes".equals(tagName)) {
				scenicInfo.setInfo(xmPullParser.nextText());
			}
			if ("ScenicPic".equals(tagName)) {
				scenicInfo.setPicPath(xmPullParser.nextText());
			}
			if ("scenicType".equals(tagName)) {
				scenicInfo.setType(xmPullParser.nextText());
			}
			
			
			}
			break;
		case XmlPullParser.END_TAG:
			if ("Scenic".equals(xmPullParser.getName())) {
				
				scenicInfos.add(scenicInfo);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return scenicInfos;
	}
	
	/**
	 * 景区景点热点(票点)数据接口
	 */
	public static List<ScenicItem> getPiaoLocalHotList(InputStream is) throws Throwable {
		// Uses DataInfo records with the SID, SName, Leve, SIntro, Pic and Type tags of
		// getScenicItems, but reads no first-letter or count field.
		List<ScenicItem> scenicInfos = new ArrayList<ScenicItem>();
		ScenicItem scenicInfo = null;
		
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		switch (event) {
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();
			if ("DataInfo".equals(tagName)) {
				scenicInfo = new ScenicItem();
			}
			if(scenicInfo!=null){
			if ("SID".equals(tagName)) {
				String scId=xmPullParser.nextText();
				scenicInfo.setId(scId);
			}
			if ("SName".equals(tagName)) {
				scenicInfo.setName(xmPullParser.nextText());
			}
			if ("Leve".equals(tagName)) {
				scenicInfo.setGrade(xmPullParser.nextText());
			}
			if ("SIntro".equals(tagName)) {
				scenicInfo.setInfo(xmPullParser.nextText());
			}
			if ("Pic".equals(tagName)) {
				scenicInfo.setPicPath(xmPullParser.nextText());
			}
			if ("Type".equals(tagName)) {
				scenicInfo.setType(xmPullParser.nextText());
			}
			
			
			}
			break;
		case XmlPullParser.END_TAG:
			if ("DataInfo".equals(xmPullParser.getName())) {
				
				scenicInfos.add(scenicInfo);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return scenicInfos;
	}
	
	/**
	 * 查看订单列表
	 */
	public static MyTicket  getTicketOrderInfos(InputStream is)
			throws IOException {
		// Builds a MyTicket at START_DOCUMENT and appends one TicketOrderInfo per TOrderModel
		// element to its getWeiwancheng list. Returns null when the XML is malformed.
		MyTicket lists = null;
		// Kept across the whole document: captured whenever those tags appear and copied into
		// whichever order is current.
		String pageSize=null,readCount=null;
		try {
			
			TicketOrderInfo info=null;			
			XmlPullParser xmPullParser = Xml.newPullParser();
			xmPullParser.setInput(is, "UTF-8");			
			int event = xmPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					lists = new MyTicket();
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmPullParser.getName();
					if ("TOrderModel".equals(tagName)) {
						info = new TicketOrderInfo();
					}

					if ("pageSize".equals(tagName)) {
						pageSize = xmPullParser.nextText();
					}
					if ("readCount".equals(tagName)) {
						readCount = xmPullParser.nextText();
					}
					// Runs on every start tag once an order exists, after pageSize and readCount
					// were read for this tag. Example: pageSize 10 and readCount 3 before the
					// first TOrderModel give each order those values; a pageSize 20 seen later
					// reaches the order current at that point and all later ones.
					if (info != null) {
						info.setPageSize(pageSize);
						info.setReadCount(readCount);
					
					if ("TOrdersID".equals(tagName)) {
						info.setTOrdersID(xmPullParser.nextText());
					}
					if ("ProductName".equals(tagName)) {
						info.setProductName(xmPullParser.nextText());
					}
					if ("OrdersTime".equals(tagName)) {
						info.setOrdersTime(xmPullParser.nextText());
					}
					}
					break;
				case XmlPullParser.END_TAG:

					if ("TOrderModel".equals(xmPullParser.getName())) {
							// Appends to the list owned by the MyTicket, which must already exist
							// inside it, since this method never creates it.
							lists.getWeiwancheng().add(info);

					}
					break;
				}
				event = xmPullParser.next();
			}
			is.close();
			return lists;
		} catch (XmlPullParserException e) {
			return null;
		}
	
	
	}
	/**
	 * 景点列表解析接口
	 */
	public static List<ScenicItem> getVoiceLocalHotListByPname(InputStream is) throws Throwable {
		// Same fields and setters as getVoiceLocalHotList, but each record is delimited by item
		// elements instead of Scenic.
		List<ScenicItem> scenicInfos = new ArrayList<ScenicItem>();
		ScenicItem scenicInfo = null;
		
		// 这里得到一个xml解析类
		XmlPullParser xmPullParser = android.util.Xml.newPullParser();
		// 解析xml文件
		xmPullParser.setInput(is, "UTF-8");
		int event = xmPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档的结尾则一直循环解析
		switch (event) {
		case XmlPullParser.START_TAG:
			String tagName = xmPullParser.getName();
			if ("item".equals(tagName)) {
				scenicInfo = new ScenicItem();
			}
			if(scenicInfo!=null){
			if ("ScenicId".equals(tagName)) {
				String scId=xmPullParser.nextText();
				scenicInfo.setId(scId);
			}
			if ("ScenicName".equals(tagName)) {
				scenicInfo.setName(xmPullParser.nextText());
			}
			if ("Level".equals(tagName)) {
				scenicInfo.setGrade(xmPullParser.nextText());
			}
			if ("ScMes".equals(tagName)) {
				scenicInfo.setInfo(xmPullParser.nextText());
			}
			if ("ScenicPic".equals(tagName)) {
				scenicInfo.setPicPath(xmPullParser.nextText());
			}
			if ("scenicType".equals(tagName)) {
				scenicInfo.setType(xmPullParser.nextText());
			}
			
			
			}
			break;
		case XmlPullParser.END_TAG:
			if ("item".equals(xmPullParser.getName())) {
				
				scenicInfos.add(scenicInfo);
			}
			break;
		}
		event=xmPullParser.next();
		}
		is.close();
		return scenicInfos;
	}
}
