package com.garvinex.locoso.revise.android.ui.person.mycorrection;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's corrections with the reply's status; the list starts empty and the
 * parser adds to it.
 */
public class MyCorrectionModel {
	private int status;
	/**
	 * Never null and never replaced; the parser adds to the list that getBeans returns.
	 */
	private List<CorrectionInfoBean> beans = new ArrayList<CorrectionInfoBean>();

	public void setStatus(int status) {
		this.status = status;
	}

	public List<CorrectionInfoBean> getBeans() {
		return beans;
	}
}
