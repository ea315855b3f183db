/*
 * Turns server JSON replies into bean lists for the search screens: top-level categories from
 * "all", districts from "data", recommended categories from "categories" and nested category trees
 * from "cateTrees". Every parser first requires the "status" value to read as the string "1". Flat
 * items are mapped field by field through SearchMainCategoryJsonItem. Tree nodes are mapped here
 * by the recursive parseRyCateTrees. The district parser also writes name-to-id pairs into the
 * application singleton's countyId, so that state builds up across calls.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.BeanAreaDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMainCategoryJsonArray {

	/**
	 * Null, empty or literal "null" text returns null before any parsing. Other text is parsed and
	 * passed to the JSONObject overload below, and malformed text throws JSONException to the
	 * caller.
	 */
	public List<BeanSearchMainAll> parseSearchMainCategoryJson(String json) throws JSONException{
		if (json == null || "".equals(json)|| "null".equals(json)) {
			return null;
		}
		JSONObject jObjectAll = new JSONObject(json);
		return parseSearchMainCategoryJson(jObjectAll);
	}
	// 获取城区列表
	public List<BeanAreaDetailInfo> parseSearchMainCategory(JSONObject jObjectAll)
	throws JSONException {
		// The result is null when status is not "1". It is an empty list when status is "1" but
		// "data" is missing, JSON null or an empty array, so callers can tell a failed reply from
		// an empty one.
		List<BeanAreaDetailInfo> lists = new ArrayList<BeanAreaDetailInfo>();
		SearchMainCategoryJsonItem scj = new SearchMainCategoryJsonItem();
		if (!jObjectAll.isNull("status")
				&& "1".equals(jObjectAll.getString("status"))) {
			if (!jObjectAll.isNull("data")) {
				JSONArray jArray = jObjectAll.getJSONArray("data");
				int len = jArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						// The cast means an array element that is not an object throws
						// ClassCastException rather than JSONException.
						JSONObject jObjectAllItem = (JSONObject) jArray.get(i);
						BeanAreaDetailInfo bean=scj.parseSearchAreaData(jObjectAllItem);
						lists.add(bean);
						
						// A name is registered only if countyId does not hold it yet. With
						// duplicate names, the first id seen, in this reply or an earlier one, is
						// kept.
						if(!MicrolifeApplication.getInstance().countyId.containsKey(bean.getName())){
							MicrolifeApplication.getInstance().setCountyId(bean.getName(),bean.getId());
						}
					}
				}
			}
		} else {
			lists = null;
		}
		return lists;
	}

	/**
	 * This has the same status rule and null-versus-empty results as the district parser, but
	 * reads the "all" array. Each element goes through parseSearchMainCategoryJsonItem, which also
	 * builds that category's children.
	 */
	public List<BeanSearchMainAll> parseSearchMainCategoryJson(
			JSONObject jObjectAll) throws JSONException {

		List<BeanSearchMainAll> listBeanSearchMainAll = new ArrayList<BeanSearchMainAll>();

		SearchMainCategoryJsonItem scj = new SearchMainCategoryJsonItem();

		if (!jObjectAll.isNull("status")
				&& "1".equals(jObjectAll.getString("status"))) {
			if (!jObjectAll.isNull("all")) {
				JSONArray jArray = jObjectAll.getJSONArray("all");
				int len = jArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject jObjectAllItem = (JSONObject) jArray.get(i);
						listBeanSearchMainAll
								.add(scj
										.parseSearchMainCategoryJsonItem(jObjectAllItem));
					}
				}
			}
		} else {
			listBeanSearchMainAll = null;
		}

		return listBeanSearchMainAll;
	}

	/**
	 * The list is returned only when status is "1" and "cateTrees" is a non-empty array. A missing
	 * or empty array, a bad status or any JSONException all give null, so this never returns an
	 * empty list. One bad element discards the whole result.
	 */
	public List<BeanCateTree> parseCateTrees(String jsonstr) {
		List<BeanCateTree> list = null;
		try {
			JSONObject jsonResult = new JSONObject(jsonstr);
			if(!jsonResult.isNull("status")){
				String status = jsonResult.optString("status");
				if("1".equals(status)){
					BeanCateTree temptCateTree = null;
					list = new ArrayList<BeanCateTree>();
					JSONArray cateTrees = jsonResult.optJSONArray("cateTrees");
					if(cateTrees!=null && cateTrees.length()>0){
						for (int i = 0; i < cateTrees.length(); i++) {
							JSONObject cateTreesObj = cateTrees.getJSONObject(i);
							temptCateTree = parseRyCateTrees(cateTreesObj);
							if(temptCateTree!=null)
								list.add(temptCateTree);
						}
						return list;
					}
					
				}
			}
		
			
		} catch (JSONException e) {
			if (Config.DEBUG)
				e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null only for null input. Known keys are copied with optInt and optString, so a
	 * value of the wrong type yields a default instead of throwing. Unknown keys are ignored.
	 */
	public BeanCateTree parseRyCateTrees(JSONObject ryCateTrees) {
		BeanCateTree tempCateTree = null;
		if(ryCateTrees!=null){
			tempCateTree = new BeanCateTree();
			Iterator iterator = ryCateTrees.keys();
			while (iterator.hasNext()) {
				String tempkey =  (String) iterator.next();
				if(tempkey.equals("categorieId")){
					int categorieId = ryCateTrees.optInt(tempkey);
					tempCateTree.setCategorieId(categorieId);
				}else if(tempkey.equals("childCodes")){
					String childCodes = ryCateTrees.optString(tempkey);
					tempCateTree.setChildCodes(childCodes);
				}else if(tempkey.equals("childNames")){
					String childNames = ryCateTrees.optString(tempkey);
					tempCateTree.setChildNames(childNames);
				}else if(tempkey.equals("code")){
					String code = ryCateTrees.optString(tempkey);
					tempCateTree.setCode(code);
				}else if(tempkey.equals("depth")){
					int depth = ryCateTrees.optInt(tempkey);
					tempCateTree.setDepth(depth);
				}else if(tempkey.equals("name")){
					String name = ryCateTrees.optString(tempkey);
					tempCateTree.setName(name);
				}else if(tempkey.equals("parentCode")){
					String parentCode = ryCateTrees.optString(tempkey);
					tempCateTree.setParentCode(parentCode);
				}else if(tempkey.equals("parentCode")){
					String parentCode = ryCateTrees.optString(tempkey);
					tempCateTree.setParentCode(parentCode);
				}else if(tempkey.equals("parentCodes")){
					String parentCodes = ryCateTrees.optString(tempkey);
					tempCateTree.setParentCodes(parentCodes);
				}else if(tempkey.equals("parentNames")){
					String parentNames = ryCateTrees.optString(tempkey);
					tempCateTree.setParentNames(parentNames);
				}else if(tempkey.equals("ryCateTree")){
					
				}else if(tempkey.equals("ryCateTrees")){
					// Each child object is parsed by recursing into this method, so recursion
					// depth follows the JSON nesting depth. A child that throws is printed and
					// skipped while its siblings are still parsed. The child list is set only when
					// non-empty, so leaf nodes never receive an empty list.
					JSONArray tempArray = ryCateTrees.optJSONArray(tempkey);
					if(tempArray!=null && tempArray.length()>0){
						BeanCateTree myCateTree = null;
						List<BeanCateTree> subRyTrees = new ArrayList<BeanCateTree>();
						for (int j = 0; j < tempArray.length(); j++) {
							JSONObject ryTreeobj;
							try {
								ryTreeobj = tempArray.getJSONObject(j);
								myCateTree = parseRyCateTrees(ryTreeobj);
								if(myCateTree!=null)
									subRyTrees.add(myCateTree);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						if(subRyTrees!=null && subRyTrees.size()>0)
							tempCateTree.setRyCateTrees(subRyTrees);
					}
				}	
			}
		}
		return tempCateTree;
	}

	/**
	 * 获取推荐分类
	 */
	public List<BeanSearchMainAll> parseRecommenCategory(String jsonString) {
		// Null or empty text returns null. TextUtils.isEmpty treats both the same way.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		SearchMainCategoryJsonItem scj = new SearchMainCategoryJsonItem();
		
		try {
			JSONObject jsonRootObj = new JSONObject(jsonString);
			if (!jsonRootObj.isNull("status")
					&& "1".equals(jsonRootObj.getString("status"))) {
				if (!jsonRootObj.isNull("categories")) {
					JSONArray beanArray = jsonRootObj.optJSONArray("categories");
					if(beanArray!=null && beanArray.length()>0){
						BeanSearchMainAll beanSearchMainAll = null;
						JSONObject tempObj = null;
						List<BeanSearchMainAll> tempList = new ArrayList<BeanSearchMainAll>();
						for (int i = 0; i < beanArray.length(); i++) {
							tempObj =beanArray.getJSONObject(i);
							beanSearchMainAll = scj.parseSearchMainCategoryJsonItem(tempObj);
							if(beanSearchMainAll!=null)
								tempList.add(beanSearchMainAll);
						}
						// Null also stands for an empty result here. Together with the catch
						// below, this means the method never returns an empty list and never
						// throws JSONException.
						if(tempList.size()>0)
							return tempList;
						else
							return null;
					}
				}
			}	
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		return null;
	}
}
