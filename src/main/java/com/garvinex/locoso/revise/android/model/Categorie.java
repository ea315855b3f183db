/*
 * Describes one category node with display text, image, ordering and int flags. It links to other
 * Categorie objects through a single nested one and a list, so categories can form a tree.
 */
package com.garvinex.locoso.revise.android.model;

import java.util.ArrayList;

public class Categorie {
	private String desc;
	private int PID;
	private int allorder;
	private long ddId;
	private long id;
	private String  img;
	/**
	 * The is-flags are stored as ints, not booleans, and nothing here checks their range.
	 */
	private int isCoup;
	private int isHot;
	private int isNear;
	private int isQuery;
	private String name;
	/**
	 * Defaults to null and is set only through setRyCategorie.
	 */
	private Categorie ryCategorie;
	/**
	 * Starts null, not empty, so callers must check it before iterating.
	 */
	private ArrayList<Categorie> ryCategories;
	
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getPID() {
		return PID;
	}
	/**
	 * The parameter's case differs from the field's, so the plain assignment still reaches the
	 * field.
	 */
	public void setPID(int pID) {
		PID = pID;
	}
	public int getAllorder() {
		return allorder;
	}
	public void setAllorder(int allorder) {
		this.allorder = allorder;
	}
	public long getDdId() {
		return ddId;
	}
	public void setDdId(long ddId) {
		this.ddId = ddId;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getIsCoup() {
		return isCoup;
	}
	public void setIsCoup(int isCoup) {
		this.isCoup = isCoup;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getIsNear() {
		return isNear;
	}
	public void setIsNear(int isNear) {
		this.isNear = isNear;
	}
	public int getIsQuery() {
		return isQuery;
	}
	public void setIsQuery(int isQuery) {
		this.isQuery = isQuery;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Categorie getRyCategorie() {
		return ryCategorie;
	}
	public void setRyCategorie(Categorie ryCategorie) {
		this.ryCategorie = ryCategorie;
	}
	public ArrayList<Categorie> getRyCategories() {
		return ryCategories;
	}
	public void setRyCategories(ArrayList<Categorie> ryCategories) {
		this.ryCategories = ryCategories;
	}
	
}
