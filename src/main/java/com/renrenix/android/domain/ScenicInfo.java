/*
 * A mutable holder for one scenic area's details, filled through its setters. Only spotTypes has a
 * getter; every other field can be set but not read back through this class.
 */
package com.renrenix.android.domain;

import java.util.List;

/**
 * A scenic area with its lines (spotTypes), as ParseXml.getScenicInfo reads it from a
 * scenicInfo element.
 */
public class ScenicInfo {

	/**
	 * An int here, unlike the string ids of the other holders, so the parser has to convert the
	 * text before calling setID.
	 */
	private int ID;
	private String name;
	private String nearScenicName;
	private String nearScenicId;
	private String level;
	private String scenicType;
	private String bestSeason;
	private String price;
	private String VoicePrice;
	private String UseTime;
	private String imageUrl;
	private String audioUrl;
	/**
	 * Also an int, so the size text must be converted before it is set.
	 */
	private int audioSize;
	private List<Spot> spotTypes;// 线路

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNearScenicName(String nearScenicName) {
		this.nearScenicName = nearScenicName;
	}

	public void setNearScenicId(String nearScenicId) {
		this.nearScenicId = nearScenicId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setScenicType(String scenicType) {
		this.scenicType = scenicType;
	}

	public void setBestSeason(String bestSeason) {
		this.bestSeason = bestSeason;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setVoicePrice(String voicePrice) {
		VoicePrice = voicePrice;
	}

	public void setUseTime(String useTime) {
		UseTime = useTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setAudioSize(int audioSize) {
		this.audioSize = audioSize;
	}

	/**
	 * Returns the list as it was set, or null if setSpotTypes was never called.
	 */
	public List<Spot> getSpotTypes() {
		return spotTypes;
	}

	public void setSpotTypes(List<Spot> spotTypes) {
		this.spotTypes = spotTypes;
	}
}
