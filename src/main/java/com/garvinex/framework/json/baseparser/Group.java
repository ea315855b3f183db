package com.garvinex.framework.json.baseparser;

import java.util.ArrayList;
import java.util.Collection;

/**
 * API base Group type. Group items specify a list of objects having the same
 * type.
 * 
 * 
 * @param <T>
 */
public class Group<T extends GarvinexType> extends ArrayList<T> implements
		GarvinexType
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public Group()
	{
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param collection
	 *            List of items.
	 */
	public Group(Collection<T> collection)
	{
		// Copies the given items, so later changes to the collection do not reach the group.
		super(collection);
	}
}
