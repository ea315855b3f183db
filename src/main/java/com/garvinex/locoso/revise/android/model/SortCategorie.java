package com.garvinex.locoso.revise.android.model;

import java.util.List;

/**
 * The category tree of a city: the top-level categories under "all", each holding its
 * sub-categories in ryCategories. Read by Gson from the server's answer and from the copy cached
 * per city in DB_Set.
 */
public class SortCategorie {
	private List<Categorie> all;

	public List<Categorie> getAll() {
		return all;
	}
}
