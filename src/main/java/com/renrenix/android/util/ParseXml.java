/*
 * Turns server XML replies, read from an InputStream, into domain objects using Android's pull
 * parser. Each public static method rejects a null stream with NetErrorException, then walks
 * events until END_DOCUMENT. It creates an object on a start tag, fills its fields from child
 * element text through nextText, and collects it into a list on a start or end tag, depending on
 * the method. Nested results, such as spot types inside a scenic info or provinces inside an area,
 * use extra "current" variables that rely on the elements opening and closing in document order.
 * The class has no fields, so calls share no state; gettell returns one string, and getLBSXMLLInfo
 * and getVoiceOrderInfo turn XmlPullParserException into a null result.
 */
package com.renrenix.android.util;

import android.util.Xml;

import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.domain.LocateSpot;
import com.renrenix.android.domain.PointL;
import com.renrenix.android.domain.ProvinceInfo;
import com.renrenix.android.domain.Root;
import com.renrenix.android.domain.SPoint;
import com.renrenix.android.domain.ScenicActive;
import com.renrenix.android.domain.ScenicInfo;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.domain.Spot;
import com.renrenix.android.domain.VoiceOrder;
import com.renrenix.android.domain.XPoint;
import com.renrenix.android.exception.NetErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML解析类
 */
public class ParseXml {
	
	/** 获取LBS搜索的XML信息
	 * 
	 * xml数据样例：
	 * 	<?xml version="1.0" encoding="UTF-8"?>
		<Position>
			<item><spId>33</spId><spName>深圳欢乐谷门票接口</spName>
				<imageUrl></imageUrl>
				<lon>114.017630</lon>
				<lat>22.544441</lat>
				<Title></Title>
				<Address></Address>
				<Tel></Tel>
				<CategoryId></CategoryId>
			</item>
		</Position>
		
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws NetErrorException 
	 * 
	 */
	public static List<SPoint> getLBSXMLSInfo(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException{
		//网络请求问题
		if (inStream == null) {
			// Nothing is parsed in this case, and there is no stream to close, so the caller sees
			// the exception before any parser exists.
			throw new NetErrorException();
		}
		XmlPullParser parser = Xml.newPullParser();
		// The parser decodes the stream as UTF-8, as named here.
		parser.setInput(inStream, "utf-8"); 

		int event;

		List<SPoint> list = new ArrayList<SPoint>();
		SPoint spoint = null;
		// Right after setInput the event is START_DOCUMENT, so the first pass of the loop takes
		// the empty START_DOCUMENT case.
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// An SPoint joins the list as soon as its item tag opens, not when it closes, so
				// later field tags fill an object that is already in the list. Because spoint
				// starts as null, the input must open an item before any field tag.
				if ("item".equals(parser.getName())) { 
					spoint = new SPoint();
					list.add(spoint);
				} 

				else if ("spId".equals(parser.getName())) { 
					// nextText returns the element's text, which is empty for an element such as
					// <imageUrl></imageUrl>, and leaves the parser on that element's end tag; the
					// parser.next() at the bottom of the loop then moves past it.
					String spId = parser.nextText();
					spoint.setSpId(spId);
				}
				
				else if ("spName".equals(parser.getName())) { 
					String spName = parser.nextText();
					spoint.setSpName(spName);
				}
				
				else if ("imageUrl".equals(parser.getName())) { 
					String imageUrl = parser.nextText();
					spoint.setImageUrl(imageUrl);
				}
				
				else if ("lon".equals(parser.getName())) { 
					// Coordinates are kept as the raw strings, unparsed, so "114.017630" is stored
					// exactly as written.
					String lon = parser.nextText();
					spoint.setLon(lon);
				}
				
				else if ("lat".equals(parser.getName())) { 
					String lat = parser.nextText();
					spoint.setLat(lat);
				}
				
				else if ("Title".equals(parser.getName())) { 
					String Title = parser.nextText();
					spoint.setTitle(Title);
				}
				
				else if ("Address".equals(parser.getName())) { 
					String Address = parser.nextText();
					spoint.setAddress(Address);
				}
				
				else if ("Tel".equals(parser.getName())) { 
					String Tel = parser.nextText();
					spoint.setTel(Tel);
				}
				
				else if ("CategoryId".equals(parser.getName())) { 
					String CategoryId = parser.nextText();
					spoint.setCategoryId(CategoryId);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// This is the loop's only step forward; any branch that called nextText has already
			// consumed the element's text and its end tag.
			event = parser.next();
		}
		// The method closes the stream it was given once END_DOCUMENT is reached; an exception
		// thrown while parsing leaves the method before this close.
		inStream.close();
		return list;
	}
	
	
	/**获取微活动图片新闻
	 * 
	 * 介绍：此方法用于获取微活动图片新闻
	 * 
	 * xml数据样例：
	 * 	<?xml version="1.0" encoding="UTF-8"?>
		<root scspid="">
		<item>	
			<id>379</id>
			<name>工作必备空间+旅游必装App轻松为企业做营销</name>
			<time>2012-10-25</time>
			<ReadCount>43</ReadCount>
			<pageNum>6</pageNum>
			<link></link>
			<image></image>
		</item>
		</root>
	 * 
	 * @throws NetErrorException 
	 * 
	 */
	public static List<ScenicActive> getScenicActiveInfo(InputStream inStream)
			 throws XmlPullParserException, IOException, NetErrorException {
//		网络请求问题
		if (inStream == null) {
			throw new NetErrorException();
		}
		// The list stays null until the START_DOCUMENT event creates it. That is always the first
		// event after setInput, so a reply with no item gives an empty list, not null.
		List<ScenicActive> titleInfos = null;
		ScenicActive titleInfo = null;
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			// 触发事件为 文档开始，在这里初始化自己的List和ScenicActive
			case XmlPullParser.START_DOCUMENT:
				titleInfos = new ArrayList<ScenicActive>();
				// Because an object exists before the first item, field tags that appear outside
				// any item still land in the object that the first item's end tag adds.
				titleInfo = new ScenicActive();
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();

				// titleInfo is only ever replaced, never set back to null, so after START_DOCUMENT
				// this test always passes.
				if (titleInfo != null) {
					// 判断是哪个节点
					if ("ReadCount".equals(nodeName)) {
						titleInfo.setReadCount(parser.nextText());
					} else if ("pageNum".equals(nodeName)) {
						titleInfo.setPageNum(parser.nextText());
					} else if ("link".equals(nodeName)) {
						titleInfo.setLink(parser.nextText());
					}else if ("id".equals(nodeName)) {
						titleInfo.setId(parser.nextText());
					}else if ("name".equals(nodeName)) {
						titleInfo.setName(parser.nextText());
					}else if ("image".equals(nodeName)) {
						titleInfo.setImage(parser.nextText());
					}else if ("time".equals(nodeName)) {
						titleInfo.setTime(parser.nextText());
					}
				}

				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// 这里只判断列表节点结束
				if ("item".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的列表节点添加到List中
					titleInfos.add(titleInfo);
					// 将列表节点重置，这样就可以继续解析列表节点
					titleInfo = new ScenicActive();
				}
				// After the last item closes, the fresh ScenicActive made for a next item is never
				// added, so the list holds exactly one entry per closed item tag.
				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		return titleInfos;
	}

	
	/**
	 * 获取首页景区信息
	 * 介绍：此方法用于得到列表所需要的所有信息集合，并返回
	 * 
	 * xml数据样例：
	 * 	<?xml version="1.0" encoding="utf-8"?>
		<Scenices>
			<ItemCount>16</ItemCount>
			<item>
	          <ScenicId>31</ScenicId>
	          <ScenicName>宝叶林生态旅游区</ScenicName>
	          <ScenicFirstLetter>B</ScenicFirstLetter>
	          <spotcount></spotcount>
	          <ScenicPic>/Content/Images/None.jpg</ScenicPic>
	          <Level>22</Level>
	          <ScMes>宝叶林生态旅游区地处石鼓镇已有1200多年做窑历史的城洋村，是一个“民风淳朴，景色独秀”的山水游览区。北距“国家历史文化名城”-寿宁县城57公里，东距“中国秀美乡村”、“中国景观村落”之首-下党乡坂中村及拥有“中国第一高瀑”、“世界第二落差”的中亚热带植物王国”的自然保护区-鸾峰39公里。古道环绕，群峰叠翠，流水潺潺，糯香怡人……如此美景在原始枫树林、原始油茶林怀抱下，分外亲切。</ScMes>
	        </item>
			<item>
	          <ScenicId>33</ScenicId>
			  <ScenicName>"海西之脊"柘荣太姥山风景名胜区</ScenicName>
			  <ScenicFirstLetter>Z</ScenicFirstLetter>
			  <spotcount/>
			  <ScenicPic>/Content/Images/None.jpg</ScenicPic>
			  <Level>21</Level>
			  <ScMes>太姥洋时而舒展，时而起伏，如同碧波万顷的大海。有幸能在此更近距离地拜会太姥仙容，将是您一生中最难忘的经历。</ScMes>
			</item>
	    </Scenices>
	 * @throws NetErrorException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * 
	 */
	public static List<ScenicItem> getScenicItemsInfo(InputStream inStream)
			throws NetErrorException, XmlPullParserException, IOException {
		//网络请求问题
		if (inStream == null) {
			throw new NetErrorException();
		}
//		解析成功量并添加到 list
		List<ScenicItem> ls = new ArrayList<ScenicItem>();

		// si is replaced on each item start and added on each item end, so the list holds one
		// distinct object per item. Field tags between one item's end and the next item's start
		// would write into the object that was just added.
		ScenicItem si = null;
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			// 触发事件为 文档开始
			case XmlPullParser.START_DOCUMENT:
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();
				// This is checked before the field tests, so the item tag itself creates the
				// object and then matches no field branch.
				if("item".equals(nodeName))
					si = new ScenicItem();
				// ItemCount comes before the first item, while si is still null, so its value is
				// skipped.
				if (si != null) {
					// 判断这个节点是否是我们的节点
					if ("ScenicId".equals(nodeName)) {
						si.setId(parser.nextText());
					} else if ("ScenicName".equals(nodeName)) {
						si.setName(parser.nextText());
					} else if ("ScenicFirstLetter".equals(nodeName)) {
						si.setFirstLetter(parser.nextText());
					} else if ("spotcount".equals(nodeName)) {
						// An empty count, written either as <spotcount></spotcount> or
						// <spotcount/>, gives an empty string, not null.
						si.setCount(parser.nextText());
					} else if ("ScenicPic".equals(nodeName)) {
						si.setPicPath(parser.nextText());
					} else if ("Level".equals(nodeName)) {
						si.setGrade(parser.nextText());
					} else if ("ScMes".equals(nodeName)) {
						// Only the description is trimmed, which drops the line breaks and
						// indentation around long text; every other field keeps its text exactly.
						si.setInfo(parser.nextText().trim());
					}else if ("scenicType".equals(nodeName)) {
						// When a record has no scenicType element, as in the Javadoc example,
						// setType is never called for that item.
						si.setType(parser.nextText());
					}
				}
				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// 这里只判断我们的节点结束
				if ("item".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的单个景区信息添加到List中
					ls.add(si);

				}
				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		// The list was created up front, so a well-formed reply without any item returns an empty
		// list.
		return ls;
	}
	
	
	
	
	/**
	 * <item>
        <result>0</result>
        	<scenicId>3</scenicId>
        	<spotId>11</spotId>
        	<scenicName>五龙艺术团</scenicName>
        	<spotName>五龙艺术团</spotName>
        	<IsContent>1</IsContent>
        	<trueUrl></trueUrl>
        	<IsFreeAudition>0</IsFreeAudition>
        </item>
        <item>
        	<result>0</result>
        	<scenicId>3</scenicId>
        	<spotId>5</spotId>
        	<scenicName>银湖温泉</scenicName>
        	<spotName>五龙溪</spotName>
        	<IsContent>1</IsContent>
        	<trueUrl></trueUrl>
        	<IsFreeAudition>0</IsFreeAudition>
        </item>
	 * @param inStream
	 * @return
	 * @throws IOException 
	 * @throws NetErrorException 
	 */
	public static List<LocateSpot> getLocateSpotInfo(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException {
		if (inStream == null) {
			throw new NetErrorException();
		}
		
//		解析成功量并添加到 list
		List<LocateSpot> lists = null;
		// locs is replaced on each item start and appended on each item end, following the same
		// pattern as getScenicItemsInfo.
		LocateSpot locs = null;
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			// 触发事件为 文档开始，在这里初始化自己的List
			case XmlPullParser.START_DOCUMENT:
				// The list is created at START_DOCUMENT, the first event, so it is non-null by the
				// time any item end tag appends to it.
				lists = new ArrayList<LocateSpot>();
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();
				if("item".equals(nodeName))
					locs = new LocateSpot();
				if (locs != null) {
					// 判断这个节点是否是我们的节点
					if ("result".equals(nodeName))
					{
						// result is stored as text, for example "0" in the Javadoc example, with
						// no numeric check.
						locs.setResult(parser.nextText());
					} else if ("scenicId".equals(nodeName))
					{
						locs.setScenicId(parser.nextText());
					} else if ("spotId".equals(nodeName))
					{
						locs.setSpotId(parser.nextText());
					} else if ("scenicName".equals(nodeName))
					{
						locs.setScenicName(parser.nextText());   //获取景区名称
					} else if ("spotName".equals(nodeName)) 
					{
						locs.setSpotName(parser.nextText());
					}  
					else if ("IsContent".equals(nodeName)) 
					{
						locs.setIsContent(parser.nextText());
					} 
					else if ("trueUrl".equals(nodeName)) 
					{
						locs.setTrueUrl(parser.nextText());
					}
					else if ("IsFreeAudition".equals(parser.getName()))
					{
						// parser.getName() is the same string as nodeName here, so this branch
						// behaves like the others.
						locs.setIsFree(parser.nextText());
					}
				}
				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// 这里只判断我们的节点结束
				if ("item".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的对象添加到List中
					lists.add(locs);

				}
				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		
		inStream.close();
		// The result is one LocateSpot per closed item, in document order.
		return lists;
	}

	
	/**
	 * 获取景区导览  景区信息
	 * 
	 * 介绍：此方法用于得到列表所需要的所有信息集合，并返回
	 * 
	 * xml数据样例
	 * <?xml version="1.0" encoding="utf-8" ?>
		<Scenices>
			<Scenic>
			<ScenicId>1</ScenicId>
			<ScenicName>厦门</ScenicName>
			<ScenicFirstLetter>X</ScenicFirstLetter>
			<spotcount>165</spotcount>
			<ScenicPic>/Content/Images/None.jpg</ScenicPic>
			<Level>8</Level>
			<ScMes>厦门旅游信息网尐编喃嚞站在这儿，等着你⋯⋯，就是邀请你共叡共乐、迚步成长⋯⋯。厦门是中国交通要塞、东南沿海重要的中心城市、国家历叱文化名城、著名侨乡和花园城市，素有建筑艺术博览会、海上花园城市、地上地库、海丝圣地等美譨。位于厦门岛和近邻鹭江的厦门是福建省东南部重要的中心城市、国家历叱文化名城、滨海度假旅游城市。厦门已有千岁之史、百园之城的美譨。厦门，它的每一个故事，它的每一段笑，它的每一个孤寂的夜晚...
			........... 欢迎你的到来...</ScMes>
		   </Scenic>
		 </Scenices>
	 * 
	 * @throws NetErrorException 
	 * */
	public static List<ScenicItem> getScenicItems2Info(InputStream inStream)
			throws XmlPullParserException, IOException, NetErrorException {
		if (inStream == null) {
			throw new NetErrorException();
		}
//		解析成功量并添加到 list
		List<ScenicItem> ls = new ArrayList<ScenicItem>();

		// The structure is the same as getScenicItemsInfo, but here records are marked by Scenic
		// elements instead of item elements.
		ScenicItem si = null;
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			// 触发事件为 文档开始
			case XmlPullParser.START_DOCUMENT:
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();
				// This matches the Scenices/Scenic layout. An item element here would not start a
				// record, and its fields would be dropped while si is null.
				if ("Scenic".equals(nodeName))
					si = new ScenicItem();

				if (si != null) {
					// 判断这个节点是否是我们的节点
					if ("ScenicId".equals(nodeName)) {
						si.setId(parser.nextText());
					} else if ("ScenicName".equals(nodeName)) {
						si.setName(parser.nextText());
					} else if ("ScenicPic".equals(nodeName)) {
						si.setPicPath(parser.nextText());
					} else if ("Level".equals(nodeName)) {
						si.setGrade(parser.nextText());
					} else if ("ScMes".equals(nodeName)) {
						// ScenicFirstLetter and spotcount appear in the example but have no branch
						// here. They are passed over as unmatched tags, and those ScenicItem
						// fields stay unset.
						si.setInfo(parser.nextText().trim());
					} 
				}
				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// 这里只判断我们的节点结束
				if ("Scenic".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的单个景区信息添加到List中
					ls.add(si);
				}
				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		return ls;
	}
	
	/**
	 * 获取景区信息
	 * 
	 * @throws NetErrorException *
	 */
	public static List<ScenicInfo> getScenicInfo(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException {
//		网络问题
		if (inStream == null) {
			throw new NetErrorException();
		}
		// There are four pieces of working state: the result list, the current ScenicInfo, the
		// current spot type list, and the current Spot. Each piece is replaced only when its own
		// start tag appears.
		List<ScenicInfo> scenicInfos = null;
		ScenicInfo scenicinfo = null;
		List<Spot> spotTypes = null;
		Spot spottype = null;
		
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			// The end tags fold inner results outward. The end of a type appends the Spot to
			// spotTypes, the end of spotType attaches that list to the ScenicInfo, and the end of
			// scenicInfo appends the ScenicInfo to the result. This depends on type being nested
			// in spotType, and spotType in scenicInfo.
			switch (eventType) {
			// 触发事件为 文档开始，在这里初始化自己的List
			case XmlPullParser.START_DOCUMENT:
				scenicInfos = new ArrayList<ScenicInfo>();
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();
				
				// spotTypes and spottype are not reset here. They carry over from the previous
				// scenicInfo until a new spotType or type tag replaces them.
				if ("scenicInfo".equals(nodeName)) {
					scenicinfo = new ScenicInfo();
				}

				if (scenicinfo != null) {
					// 判断是哪个节点
					if ("id".equals(nodeName)) {
						// An empty id is skipped. Integer.parseInt throws NumberFormatException on
						// non-numeric text. That exception is unchecked and is not in the throws
						// list, so one bad id ends the whole parse.
						String id = parser.nextText().trim();
						if (id.length() > 0) {
							// For example, <id> 42 </id> trims to "42" and sets ID to 42.
							scenicinfo.setID(Integer.parseInt(id));
						}
					}
					else if ("name".equals(nodeName)) {
						scenicinfo.setName(parser.nextText());
					} 
					else if ("nearScenicName".equals(nodeName)) {
						scenicinfo.setNearScenicName(parser.nextText());
					}
					else  if ("nearScenicId".equals(nodeName)) {
						scenicinfo.setNearScenicId(parser.nextText());
					}
					else  if ("level".equals(nodeName)) {
						scenicinfo.setLevel(parser.nextText());
					}
					else  if ("scenicType".equals(nodeName)) {
						scenicinfo.setScenicType(parser.nextText());
					}
					else  if ("bestSeason".equals(nodeName)) {
						scenicinfo.setBestSeason(parser.nextText());
					}
					else  if ("price".equals(nodeName)) {
						scenicinfo.setPrice(parser.nextText());
					}
					else  if ("VoicePrice".equals(nodeName)) {
						scenicinfo.setVoicePrice(parser.nextText());
					}
					else  if ("UseTime".equals(nodeName)) {
						scenicinfo.setUseTime(parser.nextText());
					}
					else  if ("image".equals(nodeName)) {
						scenicinfo.setImageUrl(parser.nextText());
					}
					else  if ("audioUrl".equals(nodeName)) {
						scenicinfo.setAudioUrl(parser.nextText());
					}
					else  if ("audioSize".equals(nodeName)) {
						// audioSize must also be a plain integer string. Empty text, such as an
						// empty audioSize element, is skipped.
						String audioSize = parser.nextText().trim();
						if (audioSize.length() > 0) {
							scenicinfo.setAudioSize(Integer.parseInt(audioSize));
						}
					}
					//下面是分类信息
					else if ("spotType".equals(nodeName)) {
						// A fresh list per spotType element keeps one scenic's types out of the
						// next, as long as each scenicInfo has its own spotType.
						spotTypes = new ArrayList<Spot>();
					}
					else if ("type".equals(nodeName)){
						spottype = new Spot();
					}
					// This is a separate if, not part of the chain above, so it runs for every
					// start tag once any type has been seen. Its tag names differ from those
					// above, so no element's text is read twice.
					if(spottype != null){
						if ("typeId".equals(nodeName)) {
							// typeId and lineSpotNum are parsed without trim, so the text must be
							// a bare integer such as "3". Text such as " 3" or an empty element
							// throws NumberFormatException, which is unchecked.
							spottype.setSpotId(Integer.parseInt(parser.nextText()));
						}
						else if ("typeName".equals(nodeName)) {
							String name = parser.nextText();
							spottype.setSpotName(name);
						}
						else if ("lineSpotNum".equals(nodeName)) {
							spottype.setCountNum(Integer.parseInt(parser.nextText()));
						}
					}					
				}
				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// 这里只判断列表节点结束
				if ("type".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的列表节点添加到List中
					spotTypes.add(spottype);
				}
				// 这里只判断列表节点结束
				else if ("spotType".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的类别集合点添加到对象中
					scenicinfo.setSpotTypes(spotTypes);
				}
				else if ("scenicInfo".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的对象添加到List中
					scenicInfos.add(scenicinfo);
				}
				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		// The list holds one ScenicInfo per closed scenicInfo element, in document order.
		return scenicInfos;
	}
	
	/**
	 * 获取景区所属分区区域的信息
	 * 
	 * @throws NetErrorException 
	 * */
	public static List<AreaInfo> getAreaInfo(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException {
		if (inStream == null) {
			throw new NetErrorException();
		}
		// Provinces are collected per area. For example,
		// <Area><AID>1</AID><Province><PID>2</PID></Province><Province><PID>3</PID></Province></Area>
		// yields one AreaInfo holding two ProvinceInfo objects.
		List<AreaInfo> areaInfos = null;
		AreaInfo areaInfo = null;
		List<ProvinceInfo> provinceInfos = null;
		ProvinceInfo provinceInfo = null;
		
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			// 触发事件为 文档开始，在这里初始化自己的List
			case XmlPullParser.START_DOCUMENT:
				areaInfos = new ArrayList<AreaInfo>();
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();
				
				// Each Area start creates both the area and its own province list, so areas never
				// share a list.
				if ("Area".equals(nodeName)) {
					areaInfo = new AreaInfo();
					provinceInfos = new ArrayList<ProvinceInfo>();
				}

				if (areaInfo != null) {
					if ("AID".equals(nodeName)) {
						areaInfo.setAID(parser.nextText());
					}
					else if ("AName".equals(nodeName)) {
						areaInfo.setAName(parser.nextText());
					} 	
					else if ("Province".equals(nodeName)) {
						// Each Province start gives a new object, so the list holds distinct
						// entries. provinceInfo is not cleared when an area ends.
						provinceInfo = new ProvinceInfo();
					}	
					// This is a separate if, so it runs for each start tag after the first
					// Province. PID, PName and SCount never clash with the area's tag names.
					if(provinceInfo != null){
						if ("PID".equals(nodeName)) {
							provinceInfo.setPID(parser.nextText());
						}
						else if ("PName".equals(nodeName)) {
							provinceInfo.setPName(parser.nextText());
						}
						else if ("SCount".equals(nodeName)) {
							// The SCount element is stored through setPCount.
							provinceInfo.setPCount(parser.nextText());
						}
					}					
				}
				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// The name is read once and compared against both record tags. A Province end tag
				// before any Area start would meet a null province list.
				String nodeNameEnd= parser.getName();
				if ("Province".equals(nodeNameEnd)) {
					// 节点结束结束了之后，将暂时保存的单个集合添加到List中
					provinceInfos.add(provinceInfo);
				}
				else if ("Area".equals(nodeNameEnd)) {
					// 节点结束结束了之后，将暂时保存的对象添加到List中
					areaInfo.setProvinces(provinceInfos);
					// The province list is attached before the area is appended, so each AreaInfo
					// in the result already holds its provinces.
					areaInfos.add(areaInfo);
				}
				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		return areaInfos;
	}
	
	
	/**
	 * 获取预报与交通信息
	 * 
	 * @throws NetErrorException *
	 */
	public static List<Root> getRootInfo(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException {
		//网络问题
		if (inStream == null) {
			throw new NetErrorException();
		}
		
		// The list is filled only on a root end tag, so a typical reply yields a single entry.
		List<Root> ticketOrderInfos = null;
		Root ticketOrderInfo = null;
		
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// 触发事件为 文档开始，在这里初始化自己的List
			case XmlPullParser.START_DOCUMENT:
				ticketOrderInfos = new ArrayList<Root>();
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();

				// The object is created on an element named scspid, not on root. live and traffic
				// are therefore read only after a scspid start tag.
				if ("scspid".equals(nodeName)) {
					ticketOrderInfo = new Root();
				}

				if (ticketOrderInfo != null) {
					// 判断是哪个节点
					if ("live".equals(nodeName)) {
						ticketOrderInfo.setLive(parser.nextText());
					}
					else if ("traffic".equals(nodeName)) {
						ticketOrderInfo.setTraffic(parser.nextText());
					} 				
				}
				break;
				
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:
				// 这里只判断列表节点结束
				if ("root".equals(parser.getName())) {
					// 节点结束结束了之后，将暂时保存的列表节点添加到List中
					ticketOrderInfos.add(ticketOrderInfo);
				}
				// Each root end tag adds the current object. If no scspid element came before it,
				// that object is null, and the list holds one null entry.
				break;
			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		return ticketOrderInfos;
	}
	
	/**获取LBS搜索的XML信息
	 * 
	 */
	public static List<PointL> getLBSXMLLInfo(InputStream inStream) throws IOException, NetErrorException{
		// Only XmlPullParserException is caught. NetErrorException from the null check,
		// IOException, and NumberFormatException from Float.valueOf all pass out of this try.
		try {
			//网络请求问题
			if (inStream == null) {
				throw new NetErrorException();
			}
			XmlPullParser parser = Xml.newPullParser(); 
			parser.setInput(inStream, "utf-8"); 

			int event;

			List<PointL> list = new ArrayList<PointL>();
			PointL pointl = null;
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
							
				case XmlPullParser.START_TAG:
					if ("item".equals(parser.getName())) { 
						pointl = new PointL();
						// As in getLBSXMLSInfo, the PointL is listed when its item opens, and
						// later tags fill it in place.
						list.add(pointl);
					} 

					else if ("id".equals(parser.getName())) { 
						// In this reply format, the id element feeds setSpId.
						String spId = parser.nextText();
						pointl.setSpId(spId);
					}
					
					else if ("spotName".equals(parser.getName())) { 
						String spName = parser.nextText();
						pointl.setSpName(spName);
					}
					
					else if ("spotImage".equals(parser.getName())) { 
						String imageUrl = parser.nextText();
						pointl.setImageUrl(imageUrl);
					}
					
					else if ("XCoord".equals(parser.getName())) { 
						String px =parser.nextText();
						// The same text is parsed twice and stored both as the coordinate and as
						// its raw copy, so "120.5" sets both to 120.5f. Surrounding whitespace is
						// accepted, but empty or non-numeric text throws NumberFormatException.
						pointl.setxCoord(Float.valueOf(px));
						pointl.setRawx(Float.valueOf(px));
					}
					
					else if ("YCoord".equals(parser.getName())) { 
						String py = parser.nextText();
						pointl.setyCoord(Float.valueOf(py));
						pointl.setRawy(Float.valueOf(py));
					}
					
					else if ("SpotOrderNumber".equals(parser.getName())) { 
						String snum = parser.nextText();
						// SpotOrderNumber is kept as a string through setSumb.
						pointl.setSumb(snum);
					}
					else if ("IsFreeAudition".equals(parser.getName())) { 
						String isFree = parser.nextText();
						pointl.setIsFree(isFree);
					}
					
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
			inStream.close();
			return list;
		} catch (XmlPullParserException e) {
			// 解析失败时返回null
		}
		// This line is reached only after a caught XmlPullParserException. A null result therefore
		// means malformed XML, while an empty list means a well-formed reply with no item.
		return null;
	}
	
	
	/**
	 * 获取景区电话
	 * 
	 * @throws NetErrorException 
	 * */
	public static String gettell(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException {
		// This method collects one string instead of a list, and it keeps scanning to the end of
		// the document even after a match.
		String name = null;
		//网络问题
		if (inStream == null) {
			throw new NetErrorException();
		}
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 设置xml数据源，由参数传来
		parser.setInput(inStream, "UTF-8");
		// 获得当前事件类型，相当于当前光标停在哪里
		int eventType = parser.getEventType();

		// 没有到达文件末尾时，循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			// 触发事件为 文档开始
			case XmlPullParser.START_DOCUMENT:	
				break;
			// 触发事件为 节点开始
			case XmlPullParser.START_TAG:

				// 得到当前节点的名字
				String nodeName = parser.getName();

				// 判断是否是电话节点
				if ("IRenrenixPhone".equals(nodeName)) {
					// If several IRenrenixPhone elements appear, the last one wins. The result is
					// null when none is present.
					name = parser.nextText();
				}

				break;
			// 触发事件为 节点结束
			case XmlPullParser.END_TAG:

				break;

			}

			// 下一个节点
			eventType = parser.next();
		}
		inStream.close();
		// The result is the text of the last phone element found.
		return name;
	}
	
	
	/**
	 * 获取用户已购买语音服务
	 * 
	 * @throws NetErrorException *
	 */
	public static List<VoiceOrder> getVoiceOrderInfo(InputStream inStream) throws  IOException, NetErrorException{
		try {
			//网络问题
			if (inStream == null) {
				throw new NetErrorException();
			}
			// This follows the same pattern as getScenicActiveInfo: the list and a first
			// VoiceOrder are created at START_DOCUMENT, then appended and replaced at each item
			// end.
			List<VoiceOrder> vorders = null;
			VoiceOrder vorder = null;		
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
			parser.setInput(inStream, "UTF-8"); //设置输入流 并指明编码方式 
			int eventType = parser.getEventType();
			// 没有到达文件末尾时，循环解析
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					vorders = new ArrayList<VoiceOrder>();
					vorder = new VoiceOrder();
					break;
					
				case XmlPullParser.START_TAG:
					// 得到当前节点的名字
					String nodeName = parser.getName();
					// vorder is never set back to null after START_DOCUMENT, so every field tag in
					// the document is recorded, even one outside an item.
					if (vorder != null) {
						// 判断是哪个节点
						if ("ScenicId".equals(nodeName)) {
							vorder.setSid(parser.nextText());
						}
						else if ("ScenicName".equals(nodeName)) {
							vorder.setSname(parser.nextText());
						}
						else if("ScenicPicUrl".equals(nodeName)){
							vorder.setImageUrl(parser.nextText());
						}
						else if("StarTime".equals(nodeName)){
							// The input element name is StarTime, mapped to setStartTime. An
							// element spelled StartTime would not match and would be skipped.
							vorder.setStartTime(parser.nextText());
						}
						else if("EndTime".equals(nodeName)){
							vorder.setEndTime(parser.nextText());
						}
					}
					break;
					
				case XmlPullParser.END_TAG:
					// 列表节点结束时添加到List中
					if ("item".equals(parser.getName())) {
						// Each closed item appends the object that was filled since the previous
						// item end. A new object is made for the next item, so entries are never
						// shared.
						vorders.add(vorder);
						vorder = new VoiceOrder();
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
			return vorders;
		} catch (XmlPullParserException e) {
			// 解析失败时返回null
		}
		// A null result means the XML could not be parsed. A well-formed reply with no item
		// returns an empty list.
		return null;
	}

	
	/**获取LBS搜索的XML信息
	 * 
	 * xml数据样例：
	 * 	<?xml version="1.0" encoding="UTF-8"?>
		<Position>
			<item><spId>33</spId><spName>深圳欢乐谷门票接口</spName>
				<imageUrl></imageUrl>
				<lon>114.017630</lon>
				<lat>22.544441</lat>
				<Title></Title>
				<Address></Address>
				<Tel></Tel>
				<CategoryId></CategoryId>
			</item>
		</Position>
	 * 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws NetErrorException 
	 * 
	 */
	public static List<XPoint> getLBSXMLInfo(InputStream inStream) throws XmlPullParserException, IOException, NetErrorException{
		//网络请求问题
		if (inStream == null) {
			throw new NetErrorException();
		}
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
		parser.setInput(inStream, "utf-8"); //设置输入流 并指明编码方式 

		int event;

		List<XPoint> list = new ArrayList<XPoint>();
		// xpoint is null until the first item start. Every field tag below writes into it, so
		// fields must come after an item opens.
		XPoint xpoint = null;
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// The XPoint is added at its opening tag, and each later field tag fills it in
				// place.
				if ("item".equals(parser.getName())) { 
					xpoint = new XPoint();
					list.add(xpoint);
				} 
				else if ("MoreContentId".equals(parser.getName())) {
					String mid =parser.nextText();
					// MoreContentId is checked before spId. The two names differ, so the order
					// only affects how fast a match is found.
					xpoint.setMoreContentId(mid);
				}
				else if ("spId".equals(parser.getName())) { 
					String spId = parser.nextText();
					xpoint.setSpId(spId);
				}
				
				else if ("spName".equals(parser.getName())) { 
					String spName = parser.nextText();
					xpoint.setSpName(spName);
				}
				
				else if ("imageUrl".equals(parser.getName())) { 
					String imageUrl = parser.nextText();
					xpoint.setImageUrl(imageUrl);
				}
				
				else if ("Title".equals(parser.getName())) { 
					String Title = parser.nextText();
					xpoint.setTitle(Title);
				}
				
				else if ("Address".equals(parser.getName())) { 
					String Address = parser.nextText();
					xpoint.setAddress(Address);
				}
				
				else if ("Tel".equals(parser.getName())) { 
					String Tel = parser.nextText();
					xpoint.setTel(Tel);
				}
				else if ("XCoord".equals(parser.getName())) { 
					String px =parser.nextText();
					// The text is parsed twice into the coordinate and its raw copy. For example,
					// "35.2" sets both to 35.2f, and empty text throws NumberFormatException.
					xpoint.setxCoord(Float.valueOf(px));
					xpoint.setRawx(Float.valueOf(px));
				}
				
				else if ("YCoord".equals(parser.getName())) { 
					String py = parser.nextText();
					xpoint.setyCoord(Float.valueOf(py));
					xpoint.setRawy(Float.valueOf(py));
				}
				
				else if ("CategoryId".equals(parser.getName())) { 
					String CategoryId = parser.nextText();
					xpoint.setCategoryId(CategoryId);
				}
				else if ("IsFreeAudition".equals(parser.getName())) { 
					String isFree = parser.nextText();
					// IsFreeAudition is stored as text, for example "0", with no numeric check.
					xpoint.setIsFree(isFree);
				}
				
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event = parser.next();
		}
		inStream.close();
		// lon and lat from the Javadoc example are not read here; positions come only from XCoord
		// and YCoord.
		return list;
	}
	
}
