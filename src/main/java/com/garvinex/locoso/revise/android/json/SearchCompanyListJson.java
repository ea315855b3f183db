/*
 * Parses merchant search results and area lists into lists of BeanSearchCompanyListItem, accepting
 * two response shapes whose status check depends on the id field. The string overload stores id
 * and then calls the JSONObject overload, which reads the data or results array through
 * parseSearchCompanyListItem. parseArea uses the same item parser on a data array. Item parsing
 * also records each item's name and id in the application's countyId map.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyList;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCompanyListJson
{

	/**
	 * Selects the status format: 0 expects a numeric status of 1, and any other value expects the
	 * string "OK". It is kept between calls, so calling the JSONObject overload directly uses
	 * whatever the last string call stored.
	 */
	int	id	= 0;

	public BeanSearchCompanyList parseSearchCompanyListJson(String stringJson,
			int id)
	{
		this.id = id;
		// The literal text "null" is treated like empty input. Parse errors are caught below and
		// also become null.
		if (stringJson == null || stringJson.equals("")
				|| stringJson.equals("null"))
			return null;
		try
		{
			JSONObject jObject = new JSONObject(stringJson);
			return parseSearchCompanyListJson(jObject);
		} catch (JSONException je)
		{
			return null;
		}
	}

	public BeanSearchCompanyList parseSearchCompanyListJson(JSONObject jObject)
			throws JSONException
	{

		BeanSearchCompanyList beanSearchCompanyList = null;
		// For example, id 0 with {"status":1} passes, while id 5 needs {"status":"OK"}. A missing
		// status returns null in both cases.
		if (id == 0)
		{
			if (jObject.isNull("status"))
				return null;
			if (jObject.getInt("status") != 1)
				return null;
		} else
		{
			if (jObject.isNull("status"))
				return null;
			if (!jObject.getString("status").equals("OK"))
				return null;
		}

		beanSearchCompanyList = new BeanSearchCompanyList();
		Iterator<?> iterator = jObject.keys();
		JSONArray jArray = null;
		String tempKey = null;
		List<BeanSearchCompanyListItem> listBeanSearchCompanyListItem = null;
		while (iterator.hasNext())
		{
			tempKey = (String) iterator.next();

			if ("data".equals(tempKey))
			{
				jArray = jObject.getJSONArray(tempKey);
				listBeanSearchCompanyListItem = parseSearchCompanyListItem(jArray);
				// An empty array makes the whole response null, not an empty list. If both data
				// and results exist, the one iterated last sets the list.
				if (listBeanSearchCompanyListItem == null)
					return null;
				beanSearchCompanyList
						.setListBeanSearchCompanyListItem(listBeanSearchCompanyListItem);
			} else if ("results".equals(tempKey))
			{
				jArray = jObject.getJSONArray(tempKey);
				listBeanSearchCompanyListItem = parseSearchCompanyListItem(jArray);
				if (listBeanSearchCompanyListItem == null)
					return null;
				beanSearchCompanyList
						.setListBeanSearchCompanyListItem(listBeanSearchCompanyListItem);
			}
		}
		return beanSearchCompanyList;
	}

	private List<BeanSearchCompanyListItem> parseSearchCompanyListItem(
			JSONArray jArray) throws JSONException
	{
		List<BeanSearchCompanyListItem> listBeanSearchCompanyListItems = null;

		// A null or empty array returns null. The recursive call on business arrays relies on this
		// to skip empty ones.
		if (jArray == null || jArray.length() <= 0)
		{
			return null;
		}
		listBeanSearchCompanyListItems = new ArrayList<BeanSearchCompanyListItem>();
		String tempKey;
		BeanSearchCompanyListItem beanSearchCompanyListItem;
		JSONObject tempJObject;
		Iterator<?> iteratorTemp;
		// Counted across the whole array rather than per element. After any element with a
		// business list, later elements add only their nested business items, not their own item.
		int businessCount = 0;// 关联商家数目

		for (int i = 0; i < jArray.length(); i++)
		{
			beanSearchCompanyListItem = new BeanSearchCompanyListItem();
			tempJObject = (JSONObject) jArray.get(i);
			iteratorTemp = tempJObject.keys();

			while (iteratorTemp.hasNext())
			{
				tempKey = (String) iteratorTemp.next();
				if (tempKey.equals("business"))// 关联商家列表
				{
					businessCount++;
					// Nested business entries are parsed with this same method and added flat into
					// the same list, so their items also pass through the countyId step.
					List<BeanSearchCompanyListItem> businessItems = parseSearchCompanyListItem(tempJObject
							.getJSONArray(tempKey));
					if (businessItems != null)
					{
						listBeanSearchCompanyListItems.addAll(businessItems);
					}
				} else if (tempKey.equals("is_recd"))// 是否推荐
				{
					beanSearchCompanyListItem.setIs_recd(tempJObject
							.getInt(tempKey));
				} else if (tempKey.equals("id"))// 商家id
				{
					beanSearchCompanyListItem.setId(tempJObject
							.getString(tempKey));
					// Src records which key was seen: id sets 3 and customerId sets 2, so when
					// both appear, the one iterated last decides.
					beanSearchCompanyListItem.setSrc(3);
				} else if (tempKey.equals("categorie"))// 商家行业compamyType
				{
					beanSearchCompanyListItem.setCategory(tempJObject
							.getString(tempKey));

				} else if (tempKey.equals("name")
						|| tempKey.equals("customerName"))// 商家名
				{
					beanSearchCompanyListItem.setName(tempJObject
							.getString(tempKey));

				} else if (tempKey.equals("address")
						|| tempKey.equals("busAddress"))// 商家地址
				{

					beanSearchCompanyListItem.setAddress(tempJObject
							.getString(tempKey));

				} else if (tempKey.equals("img"))// 商家iconUrl
				{
					beanSearchCompanyListItem.setImg(tempJObject
							.getString(tempKey));
				} else if (tempKey.equals("imageUrl"))
				{
					String imageurl = tempJObject.getString(tempKey);
					if (!TextUtils.isEmpty(imageurl))
					{
						if (imageurl.contains("http://"))
						{
							beanSearchCompanyListItem.setImg(imageurl);
						} else if (imageurl.contains("_160x160.png"))
						{
							beanSearchCompanyListItem
									.setImg("http://image.bizimages.example/"
											+ imageurl);
						} else
						{
							beanSearchCompanyListItem
									.setImg("http://image.bizimages.example/"
											+ imageurl + "_160x160.png");
						}
					}
				} else if (tempKey.equals("distance"))// 商家距离
				{
					beanSearchCompanyListItem.setDistance(tempJObject
							.getString(tempKey));

				} else if (tempKey.equals("details"))// 商家详细
				{
					beanSearchCompanyListItem.setDesc_detail(tempJObject
							.getString(tempKey));
				} else if (tempKey.equals("grade"))// 商家星级
				{
					beanSearchCompanyListItem.setGrade(tempJObject
							.getString(tempKey));
				} else if ((tempKey.equals("longitude") && !tempJObject
						.getString(tempKey).equals("")) || tempKey.equals("gLng"))// 商家地址-百度经度
				{
					// Reached for a non-empty longitude or for any gLng. The text is parsed into
					// bLng, falling back to 0 when it is not a number; gLng also fills gLng, so
					// "gLng":113.2 sets both to 113.2. An empty longitude matches no branch and
					// leaves both unset.
					double blng = 0;
					try
					{
						blng = Double.parseDouble(tempJObject
								.getString(tempKey));

					} catch (Exception e)
					{
					}
					beanSearchCompanyListItem.setbLng(blng);
					if (tempKey.equals("gLng"))// 商家地址-高德经度
					{
						beanSearchCompanyListItem
								.setgLng(tempJObject.getDouble(tempKey));
					}
				} else if ((tempKey.equals("latitude") && !tempJObject
						.getString(tempKey).equals("")) || tempKey.equals("gLat"))// 商家地址-百度纬度
				{
					// Mirrors the longitude branch: bLat comes from latitude or gLat, with 0 for
					// unparsable text, while gLat is filled only from gLat.
					double blat = 0;
					try
					{
						blat = Double.parseDouble(tempJObject
								.getString(tempKey));

					} catch (Exception e)
					{
					}
					beanSearchCompanyListItem.setbLat(blat);
					if (tempKey.equals("gLat"))// 商家地址-高德纬度
					{
						beanSearchCompanyListItem
								.setgLat(tempJObject.getDouble(tempKey));
					}
				} else if (tempKey.equals("tel")
						|| tempKey.equals("traderPhone"))// 商家电话
				{
					beanSearchCompanyListItem.setTel(tempJObject
							.getString(tempKey));

				}
				else if (tempKey.equals("coupon_types")) {
					String coupon_types=tempJObject.optString(tempKey,"");//团购，优惠券，酒店，电影票
					// These are substring checks, not exact codes. For example, "1,3" calls
					// setTuangou and setHasHotel, and "12" matches both 1 and 2. Either 4 or 5
					// sets the ticket flag.
					if(coupon_types.contains("1")){
						beanSearchCompanyListItem.setTuangou(true);
						
					}
					
					if(coupon_types.contains("2")){
						beanSearchCompanyListItem
						.setCoupon(1);
					}
					
					if(coupon_types.contains("3")){
						beanSearchCompanyListItem.setHasHotel(true);
						
					}
					
					if(coupon_types.contains("4")||coupon_types.contains("5")
							){
						beanSearchCompanyListItem.setHasTicket(true);
						
					}
		 
					beanSearchCompanyListItem.setCoupon_types(coupon_types);
		 
				} else if (tempKey.equals("isVip"))// 由此判断商家是否是vip
				{

					beanSearchCompanyListItem.setVip(tempJObject
							.getInt(tempKey));

				} else if (tempKey.equals("categorieName")
						|| tempKey.equals("className"))
				{
					beanSearchCompanyListItem.setCategorie(tempJObject
							.getString(tempKey));
				} else if (tempKey.equals("customerId"))
				{
					beanSearchCompanyListItem.setSrc(2);
				} else if (tempKey.equals("shortName"))
				{
					beanSearchCompanyListItem
							.setShortName(tempJObject.optString(tempKey));
				} 
			}
			// The first item seen for a name fills the application-wide countyId map. Later items
			// with the same name do not overwrite it.
			if(!MicrolifeApplication.getInstance().countyId.containsKey(beanSearchCompanyListItem.getName())){
				MicrolifeApplication.getInstance().setCountyId(beanSearchCompanyListItem.getName(),beanSearchCompanyListItem.getId());
			}
			if (businessCount == 0)
			{
				listBeanSearchCompanyListItems.add(beanSearchCompanyListItem);
			}
		}

		return listBeanSearchCompanyListItems;
	}

	public List<BeanSearchCompanyListItem> parseArea(String jsonArea)
	{
		List<BeanSearchCompanyListItem> listBeanSearchCompanyListItems = null;
		if (TextUtils.isEmpty(jsonArea))
		{
			return null;
		}
		JSONObject areaObj;
		try
		{
			areaObj = new JSONObject(jsonArea);
			// Null is returned for missing data or status, for a status other than "1", for an
			// empty list, or for a JSON error, which is printed first.
			if (areaObj.isNull("data") || areaObj.isNull("status"))
			{
				return null;
			}
			String statu = areaObj.optString("status");

			if (!"1".equals(statu))
			{
				return null;
			}
			LogUtil.i("MicroLife", "ready parse");
			JSONArray jArray = areaObj.getJSONArray("data");
			listBeanSearchCompanyListItems = parseSearchCompanyListItem(jArray);
			if (listBeanSearchCompanyListItems == null
					|| listBeanSearchCompanyListItems.size() == 0)
			{
				return null;
			}
			LogUtil.i("MicroLife", "ready back");
			return listBeanSearchCompanyListItems;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
