package com.renrenix.android.domain;

import java.util.List;

/**
 * The banner answer of the scenic portal, read by Gson: status "0" when there are banners, and
 * result, one barenitem per banner place (0 the voice-guide screen, 1 the ticket detail screen,
 * 2 the home list).
 */
public class Baren {

	private String status;
	/**
	 * Gson maps the answer by field names, so renaming a field silently breaks the mapping.
	 */
	private List<barenitem> result;

	public String getStatus() {
		return status;
	}

	public List<barenitem> getResult() {
		return result;
	}
}
