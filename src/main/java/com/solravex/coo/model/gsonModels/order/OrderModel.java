/*
 * Holds one order as Gson fills it from the named keys; there are no setters, and a key missing
 * from the response leaves its field null.
 */
package com.solravex.coo.model.gsonModels.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order's details: its products, shipping and amounts.
 */
public class OrderModel {

    @SerializedName("Products")
    private List<OrderProduct> products;

    @SerializedName("ShippingSummary")
    private ShippingSummary shippingSummary;

    @SerializedName("TotalOrderSummary")
    private TotalOrderSummary totalOrderSummary;

    /**
     * Hands out the parsed list itself, so changes made by a caller show in this model.
     */
    public List<OrderProduct> getProducts() {
        return products;
    }

    public ShippingSummary getShippingSummary() {
        return shippingSummary;
    }

    public TotalOrderSummary getTotalOrderSummary() {
        return totalOrderSummary;
    }
}
