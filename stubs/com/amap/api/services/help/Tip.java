/*
 * Stand-in for the AMap services SDK (com.amap.api.services.help), which no registry serves: one
 * suggestion for what the user is typing.
 */
package com.amap.api.services.help;

/** A suggested place name. */
public class Tip {

	private final String name;

	Tip(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
