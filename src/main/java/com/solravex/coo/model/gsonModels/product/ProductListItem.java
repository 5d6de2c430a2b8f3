/*
 * Pairs one product's details with a single SKU as one entry of a product list search, under the
 * JSON keys Product and Sku.
 */
package com.solravex.coo.model.gsonModels.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Product")
    private ProductListItemDetails productListItemDetails;

    @SerializedName("Sku")
    private ProductListItemSkuDetails productListItemSkuDetails;

    public ProductListItemDetails getProductListItemDetails() {
        return productListItemDetails;
    }

    public void setProductListItemDetails(
            ProductListItemDetails productListItemDetails) {
        this.productListItemDetails = productListItemDetails;
    }

    public ProductListItemSkuDetails getProductListItemSkuDetails() {
        return productListItemSkuDetails;
    }

    public void setProductListItemSkuDetails(
            ProductListItemSkuDetails productListItemSkuDetails) {
        this.productListItemSkuDetails = productListItemSkuDetails;
    }

    /**
     * Returns the product name for display, which needs the Product part to be present. When Gson
     * found no Product key, the details are null and this call throws NullPointerException.
     */
    @Override
    public String toString() {
        return productListItemDetails.getProductName();
    }
}
