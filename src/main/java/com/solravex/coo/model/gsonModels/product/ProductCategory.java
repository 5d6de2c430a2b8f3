/*
 * Holds a category id and name, built by Gson from the annotated keys, read from an org.json
 * object, or given directly as two values.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CategoryId")
	private int categoryId;

	@SerializedName("CategoryName")
	private String categoryName;

	/**
	 * Reads the id before the name, and a JSONException from either lookup is printed and
	 * swallowed. A missing or non-numeric CategoryId therefore leaves the id 0 and the name null,
	 * even when CategoryName is present.
	 */
	public ProductCategory(JSONObject categoryJson) {
		try {
			setCategoryId(categoryJson.getInt("CategoryId"));
			setCategoryName(categoryJson.getString("CategoryName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ProductCategory(int categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	/**
	 * The argument must not be null, because unboxing it into the int field throws
	 * NullPointerException.
	 */
	public void setCategoryId(Integer _categoryId) {
		categoryId = _categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String _categoryName) {
		categoryName = _categoryName;
	}

	/**
	 * Returns the bare name, which is null when none was set.
	 */
	@Override
	public String toString() {
		return categoryName;
	}

}
