/*
 * Holds one train from a station-to-station search: id, type, start and end stations, departure
 * and arrival times, and an arrival-day offset, all as raw JSON strings.
 * LifeTrafficViewController.initModel fills it from a "TrainInfo" object, and
 * LifeTrafficListAdapter turns it into one list row.
 */
package com.garvinex.locoso.revise.android.ui.train;

import java.io.Serializable;

/***
 * 创建一个火车列车情况列次实体类
 */
public class LifeTrafficListModel implements Serializable {
	
	/**
	 * Fixed serialization version id, so stored instances stay readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	//车次编号
	private String trainId;
	//火车车种类型
	private String trainType;
	//火车起始站
	private String trainStationS;
	//火车终点站
	private String trainStationE;
	//第几日到达
	private String trainDay;
	//车站开时间
	private String traintimeS;
	//车站到时间
	private String traintimeE;
	
	
	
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
	public String getTrainStationS() {
		return trainStationS;
	}
	public void setTrainStationS(String trainStationS) {
		this.trainStationS = trainStationS;
	}
	public String getTrainStationE() {
		return trainStationE;
	}
	public void setTrainStationE(String trainStationE) {
		this.trainStationE = trainStationE;
	}
	/**
	 * The adapter reads this as an integer day offset unless it is empty: "0" to "2" get fixed
	 * labels, and any other number N becomes "-N天后到-".
	 */
	public String getTrainDay() {
		return trainDay;
	}
	public void setTrainDay(String trainDay) {
		this.trainDay = trainDay;
	}
	public String getTraintimeS() {
		return traintimeS;
	}
	public void setTraintimeS(String traintimeS) {
		this.traintimeS = traintimeS;
	}
	public String getTraintimeE() {
		return traintimeE;
	}
	public void setTraintimeE(String traintimeE) {
		this.traintimeE = traintimeE;
	}
	
	
}
