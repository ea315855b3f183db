/*
 * Builds a fixed, hard-coded list of 32 hot cities, each pairing a city name with a weather id
 * string, on every call to getHotCityWithID. Nothing is read from storage or the network. The list
 * order is the insertion order below, so any screen that shows the list in order shows the cities
 * in this order.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.ArrayList;
import java.util.List;

public class BeanGetHotCityWithID
{
	/**
	 * Scratch reference reused for each entry. It is an instance field, so after a call it still
	 * points at the last entry added, the one built just before the return.
	 */
	BeanHotCityWithID hotCity=null;
	/**
	 * Each call returns a new ArrayList of new bean objects, so a caller may sort or edit the
	 * result without affecting later calls. Adding, removing or reordering a city means editing
	 * the blocks below; each block needs its own new bean, or every list slot would end up
	 * pointing at one object.
	 */
	public List<BeanHotCityWithID> getHotCityWithID()
	{
		List<BeanHotCityWithID> list = new ArrayList<BeanHotCityWithID>();
		
		// Each entry follows the same three steps: create a new bean, set its display name and
		// weather id, then append it to the list.
		hotCity=new BeanHotCityWithID();
		hotCity.setCity("北京");
		hotCity.setWeatherId("101010100");
		list.add(hotCity);
		
		hotCity=new BeanHotCityWithID();
		hotCity.setCity("上海");
		hotCity.setWeatherId("101020100");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("广州");
		hotCity.setWeatherId("101280101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("深圳");
		hotCity.setWeatherId("101280601");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("苏州");
		hotCity.setWeatherId("101190401");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("南京");
		hotCity.setWeatherId("101190101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("武汉");
		hotCity.setWeatherId("101200101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("杭州");
		hotCity.setWeatherId("101210101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("西安");
		hotCity.setWeatherId("101110101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("郑州");
		hotCity.setWeatherId("101180101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("成都");
		hotCity.setWeatherId("101270101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("东莞");
		hotCity.setWeatherId("101281601");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("沈阳");
		hotCity.setWeatherId("101070101");  
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("天津");
		hotCity.setWeatherId("101030100");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("哈尔滨");
		hotCity.setWeatherId("101050101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("长沙");
		hotCity.setWeatherId("101250101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("福州");
		hotCity.setWeatherId("101230101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("石家庄");
		hotCity.setWeatherId("101090101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("重庆");
		hotCity.setWeatherId("101040100");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("无锡");
		hotCity.setWeatherId("101190201");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("济南");
		hotCity.setWeatherId("101120101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("大连");
		hotCity.setWeatherId("101070201");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("佛山");
		hotCity.setWeatherId("101280800");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("厦门");
		hotCity.setWeatherId("101230201");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("南昌");
		hotCity.setWeatherId("101240101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("太原");
		hotCity.setWeatherId("101100101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("长春");
		hotCity.setWeatherId("101060101");
		list.add(hotCity);
		
		hotCity=new BeanHotCityWithID();
		hotCity.setCity("合肥");
		hotCity.setWeatherId("101220101");
		list.add(hotCity);
		

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("青岛");
		hotCity.setWeatherId("101120201");
		list.add(hotCity);


		hotCity=new BeanHotCityWithID();
		hotCity.setCity("汕头");
		hotCity.setWeatherId("101280501");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("昆明");
		hotCity.setWeatherId("101290101");
		list.add(hotCity);

		hotCity=new BeanHotCityWithID();
		hotCity.setCity("南宁");
		hotCity.setWeatherId("101300101");
		list.add(hotCity);
		// The list always holds 32 entries here, and none of them is null.
		return list;
		
	}

}
