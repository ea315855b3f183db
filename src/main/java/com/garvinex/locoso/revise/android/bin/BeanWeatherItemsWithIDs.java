/*
 * Adds a dbid and a weatherid string to BeanWeatherItems; both stay null until set.
 */
package com.garvinex.locoso.revise.android.bin;

public class BeanWeatherItemsWithIDs extends BeanWeatherItems
{
	String dbid=null;
	String weatherid=null;
	
	
	
	

	public String getDbid() {
		return dbid;
	}




	public void setDbid(String dbid) {
		this.dbid = dbid;
	}




	public String getWeatherid() {
		return weatherid;
	}




	public void setWeatherid(String weatherid) {
		this.weatherid = weatherid;
	}




	
	
}
