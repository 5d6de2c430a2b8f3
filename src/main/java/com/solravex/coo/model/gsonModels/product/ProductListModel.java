/*
 * Top-level product list reply that extends BaseModel and adds the search result Gson reads under
 * the SearchResponse key. That result stays null when the key is absent.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BaseModel;

public class ProductListModel extends BaseModel{
	
	@SerializedName("SearchResponse")
	private ProductListSearchResponse searchResponse;

	public ProductListSearchResponse getSearchResponse() {
		return searchResponse;
	}

	public void setSearchResponse(ProductListSearchResponse searchResponse) {
		this.searchResponse = searchResponse;
	}


}
