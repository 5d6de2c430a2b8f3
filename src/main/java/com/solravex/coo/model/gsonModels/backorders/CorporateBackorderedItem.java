/*
 * Holds one corporate backorder line as seven strings that Gson fills from the JSON keys in the
 * constants, and that Android's Parcel mechanism can carry between components. writeToParcel
 * writes the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two sequences must change together.
 */
package com.solravex.coo.model.gsonModels.backorders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CorporateBackorderedItem implements Parcelable {
    private static final String ETA = "ETA";
    private static final String ETA_Display = "ETADisplay";
    private static final String PRODUCT_NAME = "ProductName";
    private static final String REASON = "Reason";
    private static final String STATUS_VALUE = "StatusValue";
    private static final String WAREHOUSE_CODE = "WarehouseCode";
    private static final String WAREHOUSE_VALUE = "WarehouseValue";

    @SerializedName(ETA)
    private String eta;

    @SerializedName(ETA_Display)
    private String etaDisplay;

    @SerializedName(PRODUCT_NAME)
    private String productName;

    @SerializedName(REASON)
    private String reason;

    @SerializedName(STATUS_VALUE)
    private String statusValue;

    @SerializedName(WAREHOUSE_CODE)
    private String warehouseCode;

    @SerializedName(WAREHOUSE_VALUE)
    private String warehouseValue;

    public String getEta() {
        return eta;
    }

    public String getEtaDisplay() {
        return etaDisplay;
    }

    public String getProductName() {
        return productName;
    }

    public String getReason() {
        return reason;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseValue() {
        return warehouseValue;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<CorporateBackorderedItem> CREATOR = new Parcelable.Creator<CorporateBackorderedItem>() {
        @Override
        public CorporateBackorderedItem createFromParcel(Parcel in) {
            return new CorporateBackorderedItem(in);
        }

        @Override
        public CorporateBackorderedItem[] newArray(int size) {
            return new CorporateBackorderedItem[size];
        }
    };

    /**
     * Reads positionally in the order eta, etaDisplay, productName, reason, statusValue,
     * warehouseCode, warehouseValue. This must match writeToParcel exactly; inserting or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    protected CorporateBackorderedItem(Parcel in) {
        eta = in.readString();
        etaDisplay = in.readString();
        productName = in.readString();
        reason = in.readString();
        statusValue = in.readString();
        warehouseCode = in.readString();
        warehouseValue = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eta);
        dest.writeString(etaDisplay);
        dest.writeString(productName);
        dest.writeString(reason);
        dest.writeString(statusValue);
        dest.writeString(warehouseCode);
        dest.writeString(warehouseValue);
    }
}
