package com.nordetix.apps.database;

import com.nordetix.apps.model.AppItem;

import java.util.List;

/**
 * The saved list of the maker's apps.
 */
public interface AppRepository {

	/**
	 * ConfigManager rebuilds the company package set from this list.
	 */
	List<AppItem> loadAll();

	/**
	 * ConfigManager calls this only after a reply has fully parsed.
	 */
	void saveAll(List<AppItem> items);
}
