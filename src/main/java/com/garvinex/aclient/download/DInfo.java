/*
 * Holds one download record (source URL path, local file name, total length and bytes already
 * written), used both as a database row and as the resume state read back from it.
 */
package com.garvinex.aclient.download;

public class DInfo {
	private String path;
	private String name;
	private long filelen = 0;
	private long done = 0;

	public DInfo() {
		super();
	}

	/**
	 * The done argument is an int and is widened into the long field.
	 */
	public DInfo(String path, String name, long filelen, int done) {
		super();
		this.path = path;
		this.done = done;
		this.name = name;
		this.filelen = filelen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getFilelen() {
		return filelen;
	}

	public void setFilelen(long filelen) {
		this.filelen = filelen;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDone() {
		return done;
	}

	public void setDone(long done) {
		this.done = done;
	}

}
