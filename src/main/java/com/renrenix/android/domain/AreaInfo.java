package com.renrenix.android.domain;

import java.util.List;

/**
 * A region of the country with its provinces, as ParseXml.getAreaInfo and XmlUtil.getAreaInfos
 * read it from an Area element.
 */
public class AreaInfo {

	private String AID;
	private String AName;
	/**
	 * Null until setProvinces is called, since nothing here creates the list.
	 */
	private List<ProvinceInfo> provinces;

	public void setAID(String aID) {
		AID = aID;
	}

	public String getAName() {
		return AName;
	}

	public void setAName(String aName) {
		AName = aName;
	}

	public List<ProvinceInfo> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<ProvinceInfo> provinces) {
		this.provinces = provinces;
	}
}
