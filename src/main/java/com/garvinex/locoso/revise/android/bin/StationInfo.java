/*
 * Holds a station's train items, split into outgoing and return lists. Both lists start empty, so
 * the add methods work right away. The size methods report 0 when a setter has stored null.
 * StationItem is a static nested value class and is created without any StationInfo.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.ArrayList;
import java.util.List;

/**
 * 车站信息类
 */
public class StationInfo {
    
    private List<StationItem> goTrainInfo = new ArrayList<StationItem>();
    
    private List<StationItem> backTrainInfo = new ArrayList<StationItem>();

    public List<StationItem> getGoTrainInfo()
    {
        return goTrainInfo;
    }

    /**
     * Stores the caller's list itself, so later addGoTrainInfo calls also change that list.
     */
    public void setGoTrainInfo( List<StationItem> goTrainInfo )
    {
        this.goTrainInfo = goTrainInfo;
    }

    public List<StationItem> getBackTrainInfo()
    {
        return backTrainInfo;
    }

    public void setBackTrainInfo( List<StationItem> backTrainInfo )
    {
        this.backTrainInfo = backTrainInfo;
    }
    
    /**
     * Appends to whichever list is currently held, either the initial one or one set by
     * setGoTrainInfo.
     */
    public void addGoTrainInfo(StationItem stationItem){
    	this.goTrainInfo.add(stationItem);
    }
    
    public void addBackTrainInfo(StationItem stationItem){
    	this.backTrainInfo.add(stationItem);
    }
    
    /**
     * Returns 0 for a list set to null instead of calling size on it.
     */
    public int goTrainInfoListSize(){
    	return goTrainInfo == null ? 0 : goTrainInfo.size();
    }
    
    public int backTrainInfoListSize(){
    	return backTrainInfo == null ? 0 : backTrainInfo.size();
    }
    
    public static class StationItem{
    	// 始发站
        private String sStation;
        
        // 终点站
        private String eStation;
        
        // 发车时间
        private String sTime;
        
        // 到达时间
        private String eTime;
        
        // 车次号
        private String trainId;
        
        // 车种类型
        private String trType;
        
        // 停留天数
        private int day;

		/**
		 * Getter and setter names keep the field's lower-case first letter after get or set, as in
		 * getsStation.
		 */
		public String getsStation() {
			return sStation;
		}

		public void setsStation(String sStation) {
			this.sStation = sStation;
		}

		public String geteStation() {
			return eStation;
		}

		public void seteStation(String eStation) {
			this.eStation = eStation;
		}

		public String getsTime() {
			return sTime;
		}

		public void setsTime(String sTime) {
			this.sTime = sTime;
		}

		public String geteTime() {
			return eTime;
		}

		public void seteTime(String eTime) {
			this.eTime = eTime;
		}

		public String getTrainId() {
			return trainId;
		}

		public void setTrainId(String trainId) {
			this.trainId = trainId;
		}

		public String getTrType() {
			return trType;
		}

		public void setTrType(String trType) {
			this.trType = trType;
		}

		/**
		 * Returns 0 when the day was never set.
		 */
		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

    }

}
