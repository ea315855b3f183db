/*
 * Serializable search item with id, name and type strings. Each item can hold a child list of the
 * same type, so items can form a tree. Equality and text output are both based only on name.
 */
package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;
import java.util.List;

public class BeanSearchMainAll implements Serializable {
	private String PId = null;
	private String fName = null;
	private String ddid = null;
	private String id = null;
	private String isCoup = null;
	private String isHot = null;
	private String isNear = null;
	private String name = "";
	private String ryCategorie = null;
	/**
	 * Child items, null until set; an item with no children keeps null here rather than an empty
	 * list.
	 */
	private List<BeanSearchMainAll> listBeanSearchMainAll = null;
	private String type = null;

	private String isQuery = null;

	public String getPId() {
		return PId;
	}

	public void setPId(String pId) {
		PId = pId;
	}

	public String getDdid() {
		return ddid;
	}

	public void setDdid(String ddid) {
		this.ddid = ddid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsCoup() {
		return isCoup;
	}

	public void setIsCoup(String isCoup) {
		this.isCoup = isCoup;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsNear() {
		return isNear;
	}

	public void setIsNear(String isNear) {
		this.isNear = isNear;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRyCategorie() {
		return ryCategorie;
	}

	public void setRyCategorie(String ryCategorie) {
		this.ryCategorie = ryCategorie;
	}

	public List<BeanSearchMainAll> getListBeanSearchMainAll() {
		return listBeanSearchMainAll;
	}

	public void setListBeanSearchMainAll(
			List<BeanSearchMainAll> listBeanSearchMainAll) {
		this.listBeanSearchMainAll = listBeanSearchMainAll;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsQuery() {
		return isQuery;
	}

	public void setIsQuery(String isQuery) {
		this.isQuery = isQuery;
	}

	@Override
	public boolean equals(Object o) {
		// Two items with equal names count as equal whatever their other fields hold. getName() on
		// this item must not be null for this check, while a null name on the other item simply
		// fails the comparison. Items of another type, or items with different names, fall back to
		// Object identity.
		if (o instanceof BeanSearchMainAll) {
			BeanSearchMainAll t1 = (BeanSearchMainAll) o;
			if (this.getName().equals(t1.getName())) {
				return true;
			}
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		// Pads the name with a space on each side, so the default "" name prints as two spaces.
		return " " + name + " ";
	}

	
	
}
