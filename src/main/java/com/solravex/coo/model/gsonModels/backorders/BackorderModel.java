/*
 * Gson maps the backorder response JSON onto this class through the key constants. It yields two
 * arrays of corporate items, one array of personal items and an order-type string, and the getters
 * hand back those same arrays.
 */
package com.solravex.coo.model.gsonModels.backorders;

import com.google.gson.annotations.SerializedName;

public class BackorderModel {
    private static final String BACKORDERED_PRODUCTS = "BackOrderedProducts";
    private static final String ORDER_TYPE_GUID = "OrderTypeGuid";
    private static final String UNAVAILABLE_PRODUCTS = "UnavailableProducts";
    private static final String YOUR_BACKORDERS = "YourBackOrders";

    /**
     * Backordered and unavailable products share the CorporateBackorderedItem shape. When a key is
     * absent from the JSON, Gson leaves its field null, so callers must check before iterating.
     */
    @SerializedName(BACKORDERED_PRODUCTS)
    private CorporateBackorderedItem[] backorderedItems;

    @SerializedName(ORDER_TYPE_GUID)
    private String orderTypeGuid;

    @SerializedName(UNAVAILABLE_PRODUCTS)
    private CorporateBackorderedItem[] unavailableItems;

    @SerializedName(YOUR_BACKORDERS)
    private PersonalBackorderedItem[] personalBackorderedItems;

    public CorporateBackorderedItem[] getBackorderedItems() {
        return backorderedItems;
    }

    public String getOrderTypeGuid() {
        return orderTypeGuid;
    }

    public CorporateBackorderedItem[] getUnavailableItems() {
        return unavailableItems;
    }

    public PersonalBackorderedItem[] getPersonalBackorderedItems() {
        return personalBackorderedItems;
    }
}
