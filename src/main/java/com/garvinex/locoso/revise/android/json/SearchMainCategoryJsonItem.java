/*
 * Maps single JSON objects onto search beans. Each method walks the object's keys and copies the
 * value of each recognised key with getString, so every field is stored as text. Unrecognised keys
 * are ignored. A JSONException from any getString aborts the whole object and propagates to the
 * caller. Category objects carry a one-level child array, which
 * parseSearchMainCategoryJsonSpecialItem turns into child beans tagged with the parent's name.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanAreaDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMainCategoryJsonItem {

	public SearchMainCategoryJsonItem() {
		
	}
	
	/**
	 * The bean always comes back non-null, even for an object with no known keys. Fields whose
	 * keys are absent keep the bean's defaults.
	 */
	public  BeanSearchMainAll parseSearchMainCategoryJsonItem (JSONObject jObjectItem) throws JSONException{
		
		BeanSearchMainAll bsma = new BeanSearchMainAll();
		
		Iterator iterator5 = jObjectItem.keys();
		while(iterator5.hasNext()){
			String object5 = (String)iterator5.next();
			if(object5.equals("PId")){
				bsma.setPId(jObjectItem.getString(object5));
			}else if(object5.equals("ddip")){
				bsma.setDdid(jObjectItem.getString(object5));
			//分类名id 
			}else if(object5.equals("id")){
				bsma.setId(jObjectItem.getString(object5));
			//是否是团购
			}else if(object5.equals("isCoup")){
				bsma.setIsCoup(jObjectItem.getString(object5));
			}else if(object5.equals("isHot")){
				bsma.setIsHot(jObjectItem.getString(object5));
			}else if(object5.equals("isNear")){
				bsma.setIsNear(jObjectItem.getString(object5));
			//分类名 
			}else if(object5.equals("name")){
				bsma.setName(jObjectItem.getString(object5));
			//详细子分类ryCategorie
			}else if(object5.equals("ryCategorie")){
				bsma.setRyCategorie(jObjectItem.getString(object5));
				//详细子分类ryCategories
			}else if(object5.equals("ryCategories")){
				// The parent name passed down is read from the bean at this moment. It is filled
				// only if keys() yielded "name" before "ryCategories"; otherwise the children
				// receive whatever the bean held then.
				bsma.setListBeanSearchMainAll(parseSearchMainCategoryJsonSpecialItem(jObjectItem, object5,bsma.getName()));
			}else if(object5.equals("type")){
				bsma.setType(jObjectItem.getString(object5));
			}else if(object5.equals("isQuery")){
				bsma.setIsQuery(jObjectItem.getString(object5));
			}
		}
		return bsma;
	}
	
	/**
	 * "level" is stored through setIevel. Numeric-looking fields such as "depth" and "id" are
	 * still kept as strings.
	 */
	public  BeanAreaDetailInfo parseSearchAreaData(JSONObject jObjectItem) throws JSONException {
		 BeanAreaDetailInfo beanArea=new BeanAreaDetailInfo();
		
		Iterator iterator5 = jObjectItem.keys();
		while(iterator5.hasNext()){
			String object5 = (String)iterator5.next();
			
			if(object5.equals("areaCode")){
				beanArea.setAreaCode(jObjectItem.getString(object5));
			}else if(object5.equals("cdmaId")){
				beanArea.setCdmaId(jObjectItem.getString(object5));
			}else if(object5.equals("ddId")){
				beanArea.setDdId(jObjectItem.getString(object5));
			}else if(object5.equals("depth")){
				beanArea.setDepth(jObjectItem.getString(object5));
			}else if(object5.equals("id")){
				beanArea.setId(jObjectItem.getString(object5));
			}else if(object5.equals("isCity")){
				beanArea.setIsCity(jObjectItem.getString(object5));
			}else if(object5.equals("isHot")){
				beanArea.setIsHot(jObjectItem.getString(object5));
			}else if(object5.equals("level")){
				beanArea.setIevel(jObjectItem.getString(object5));
			}else if(object5.equals("lngLat")){
				beanArea.setLngLat(jObjectItem.getString(object5));
			}else if(object5.equals("name")){
				beanArea.setName(jObjectItem.getString(object5));
			}else if(object5.equals("pId")){
				beanArea.setPId(jObjectItem.getString(object5));
			}else if(object5.equals("shortName")){
				beanArea.setShortName(jObjectItem.getString(object5));
			}else if(object5.equals("spell")){
				beanArea.setSpell(jObjectItem.getString(object5));
			}else if(object5.equals("weatherId")){
				beanArea.setWeatherId(jObjectItem.getString(object5));
			}else if(object5.equals("wlId")){
				beanArea.setWlId(jObjectItem.getString(object5));
			}
		}
		return beanArea;
	}
	
	/**
	 * The key must hold an array, or getJSONArray throws. An empty array gives an empty list,
	 * never null. Only one level is read: a child's own "ryCategories" is matched but nothing is
	 * done with it, so grandchildren are dropped.
	 */
	public List<BeanSearchMainAll> parseSearchMainCategoryJsonSpecialItem (JSONObject jObjectItem,String tempKey,String fname) throws JSONException {
		
		List<BeanSearchMainAll> listBeanSearchMainAllItem = new ArrayList<BeanSearchMainAll>();
		JSONArray jsonArray = jObjectItem.getJSONArray(tempKey);
		int len = jsonArray.length();
		if(len>0){
			for (int i = 0; i < len; i++) {
				BeanSearchMainAll beanSearchMainAllItem = new BeanSearchMainAll();
				JSONObject jsonObjectItemItem = (JSONObject) jsonArray.get(i);
				Iterator iterator5 = jsonObjectItemItem.keys();
				while(iterator5.hasNext()){
					String tempKeyItem = (String)iterator5.next();
					if(tempKeyItem.equals("PId")){
						beanSearchMainAllItem.setPId(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("ddip")){
						beanSearchMainAllItem.setDdid(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("id")){
						beanSearchMainAllItem.setId(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("isCoup")){
						beanSearchMainAllItem.setIsCoup(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("isHot")){
						beanSearchMainAllItem.setIsHot(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("isNear")){
						beanSearchMainAllItem.setIsNear(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("name")){
						beanSearchMainAllItem.setName(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("ryCategorie")){
						beanSearchMainAllItem.setRyCategorie(jsonObjectItemItem.getString(tempKeyItem));
					}else if(tempKeyItem.equals("ryCategories")){
					}
					// fName is set once per visited key. A child object with no keys at all is
					// therefore added without a parent name.
					beanSearchMainAllItem.setfName(fname);
				}
				listBeanSearchMainAllItem.add(beanSearchMainAllItem);
			}
		}
		return listBeanSearchMainAllItem;
	}
}
