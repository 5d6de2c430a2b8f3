package com.solravex.coo.model.gsonModels.news;

import com.solravex.coo.model.NewsCategoryType;

import java.io.Serializable;

/**
 * A news list entry built on the device: current news, a server category or the archive. A
 * server category is known only by its name, which is also its id in the request path.
 */
public class NewsCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private NewsCategoryType type;

	public NewsCategory(String name, NewsCategoryType type) {
		this.id = name;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public NewsCategoryType getType() {
		return type;
	}
}
