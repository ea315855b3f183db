package com.garvinex.locoso.revise.android.ui.airticket;

/**
 * What to ask the ticket list for: page, page size and the start and arrival cities (empty for
 * any city).
 */
public class AirTicketSearchInfo {
	/**
	 * Page number and size are text, so callers pass them already formatted, e.g. "2", not 2.
	 */
	private String pageIndex;
	private String pageSize;
	private String start;
	private String end;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
