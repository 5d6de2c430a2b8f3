/*
 * One line of a kit's contents, read by Gson from lowercase keys. It holds a display name, a
 * product id and a quantity, all read-only, and is Serializable with a fixed UID.
 */
package com.solravex.coo.model.gsonModels.kitComparison;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KitContentItem implements Serializable {
    
	private static final long serialVersionUID = 1L;
	@SerializedName("name")
	private String name;
    @SerializedName("productId")
    private String productId;
    /**
     * A primitive int, so a missing quantity key reads as 0 rather than null.
     */
    @SerializedName("quantity")
    private int quantity;
    
	public int getQuantity() {
		return quantity;
	}
	public String getName() {
		return name;
	}
	public String getProductId() {
		return productId;
	}

}
