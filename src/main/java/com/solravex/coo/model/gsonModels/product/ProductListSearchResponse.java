/*
 * Holds product search results, all filled by Gson: a page count, a total result count and the
 * array of product entries.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

public class ProductListSearchResponse {

	@SerializedName("PageCount")
	private int pageCount;

	/**
	 * Null rather than an empty array when Products is missing, so check it before iterating. Both
	 * counts default to 0.
	 */
	@SerializedName("Products")
	private ProductListItem[] productListItems;

	@SerializedName("TotalResultsCount")
	private int totalResultsCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public ProductListItem[] getProductListItems() {
		return productListItems;
	}

	public void setProductListItems(ProductListItem[] productListItems) {
		this.productListItems = productListItems;
	}

	public int getTotalResultsCount() {
		return totalResultsCount;
	}

	public void setTotalResultsCount(int totalResultsCount) {
		this.totalResultsCount = totalResultsCount;
	}

}
