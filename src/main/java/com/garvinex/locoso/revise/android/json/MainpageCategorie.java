package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.model.Categorie;

import java.util.ArrayList;

/**
 * The categories shown on the home page: the top-level categories under "all", each with
 * its sub-categories. Filled by Gson, so the field name is the JSON key.
 */
public class MainpageCategorie {
	/**
	 * Null, not empty, when the JSON has no "all" key.
	 */
	private ArrayList<Categorie> all;

	public ArrayList<Categorie> getAll() {
		return all;
	}
}
