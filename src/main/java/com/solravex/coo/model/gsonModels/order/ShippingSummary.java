package com.solravex.coo.model.gsonModels.order;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;

/**
 * Where an order ships and its tracking number, which may be absent or the text "null".
 */
public class ShippingSummary {

    @SerializedName("ShippingAddress")
    private BillingShippingAddress shippingAddress;

    @SerializedName("TrackingNumber")
    private String trackingNumber;

    public BillingShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }
}
