package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product shown under another product's details. The id is text and is used as it comes.
 */
public class RelatedProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ProductId")
	private String productId;

	@SerializedName("ProductName")
	private String productName;

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}
}
