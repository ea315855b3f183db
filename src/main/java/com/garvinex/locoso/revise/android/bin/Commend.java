package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;

/**
 * A company recommended beside a company's details; shown by its name.
 */
public class Commend implements Serializable {
	/**
	 * Changing this value stops older serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
