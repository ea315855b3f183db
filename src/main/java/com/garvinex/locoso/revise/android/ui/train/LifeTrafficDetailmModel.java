/*
 * Holds one stop of a single train's timetable. LifeTrafficViewController.initTrafficDetailModel
 * builds it field by field, and LifeTrafficListDetailAdapter shows it as one row. Every value
 * stays the raw JSON string, including the stop number, day count, times and distance, so nothing
 * here parses or range-checks it.
 */
package com.garvinex.locoso.revise.android.ui.train;

import java.io.Serializable;

/***
 * 创建列车情况详情列表项对象
 */
public class LifeTrafficDetailmModel implements Serializable {
	
	/**
	 * Fixed serialization version id; Java serialization reads back stored instances only while
	 * this value and a compatible field layout are kept.
	 */
	private static final long serialVersionUID = 1L;
	
	//车次编号
	private String trainId;
	//列车车种 
	private String trainType;
	//车站名称
	private String trainStation;
	//车站编号
	private String trainStationNumber;
	//第几日到达
	private String trainDay;
	//车站到达时间
	private String trainArriveTime;
	//车站发车时间
	private String trainGoTime;
	//距离首站里程
	private String distance;
	
	
	/**
	 * Accessors store and return values unchanged. A field that is never set stays null, and the
	 * detail adapter's string concatenation then shows the text "null", for example "第null站".
	 */
	public String getTrainId() {
		return trainId;
	}
	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}
	public String getTrainType() {
		return trainType;
	}
	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}
	public String getTrainStation() {
		return trainStation;
	}
	public void setTrainStation(String trainStation) {
		this.trainStation = trainStation;
	}
	public String getTrainStationNumber() {
		return trainStationNumber;
	}
	public void setTrainStationNumber(String trainStationNumber) {
		this.trainStationNumber = trainStationNumber;
	}
	public String getTrainDay() {
		return trainDay;
	}
	public void setTrainDay(String trainDay) {
		this.trainDay = trainDay;
	}
	public String getTrainArriveTime() {
		return trainArriveTime;
	}
	public void setTrainArriveTime(String trainArriveTime) {
		this.trainArriveTime = trainArriveTime;
	}
	public String getTrainGoTime() {
		return trainGoTime;
	}
	public void setTrainGoTime(String trainGoTime) {
		this.trainGoTime = trainGoTime;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	
}
