/*
 * One product line of an order. It is filled either by Gson through the annotated public fields or
 * by the constructor from an org.json JSONObject, using the same key names. toString returns the
 * product name alone.
 */
package com.solravex.coo.model.gsonModels.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null productJson throws inside the try and is caught, so nothing is set.
     */
    public OrderProduct(JSONObject productJson) {
        // The keys are read in order. At the first missing or mistyped key the exception is caught
        // and printed, so earlier fields keep their values and later ones keep their defaults.
        try {
            this.productId = productJson.getString("SkuCode");
            this.name = productJson.getString("Name");
            this.uom = productJson.getString("UnitOfMeasureName");
            this.quantity = productJson.getInt("Quantity");
            this.price = productJson.getDouble("Price");
            this.subTotal = productJson.getDouble("Subtotal");
            this.discount = productJson.getDouble("BuyingDiscountAmount");
            this.total = productJson.getDouble("Total");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns null when the name was never set.
     */
    @Override
    public String toString() {
        return name;
    }

    @SerializedName("SkuCode")
    public String productId;
    @SerializedName("Name")
    public String name;
    @SerializedName("UnitOfMeasureName")
    public String uom;
    /**
     * A boxed Integer, unlike the double fields. A quantity that was never set reads as null
     * rather than 0, so unboxing it then throws.
     */
    @SerializedName("Quantity")
    public Integer quantity;
    @SerializedName("Price")
    public double price;
    @SerializedName("Subtotal")
    public double subTotal;
    @SerializedName("BuyingDiscountAmount")
    public double discount;
    @SerializedName("Total")
    public double total;

}
