/*
 * Holds one personal backorder line: seven strings and an int quantity, filled by Gson from the
 * JSON keys in the constants and passable through an Android Parcel. writeToParcel and the Parcel
 * constructor use the same field order, with quantity last as an int. CREATOR links the two for
 * the Parcel framework.
 */
package com.solravex.coo.model.gsonModels.backorders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PersonalBackorderedItem implements Parcelable {
    private static final String CUSTOMER_NAME = "CustomerName";
    private static final String IN_STOCK = "InStock";
    private static final String ORDER_NUMBER = "OrderNumber";
    private static final String ORDER_REFERENCE = "OrderReference";
    private static final String ORDER_TYPE = "OrderType";
    private static final String PID = "Pid";
    private static final String PRODUCT_NAME = "ProductName";
    private static final String QUANTITY = "Quantity";

    @SerializedName(CUSTOMER_NAME)
    private String customerName;

    @SerializedName(IN_STOCK)
    private String inStock;

    @SerializedName(ORDER_NUMBER)
    private String orderNumber;

    @SerializedName(ORDER_REFERENCE)
    private String orderReference;

    @SerializedName(ORDER_TYPE)
    private String orderType;

    @SerializedName(PID)
    private String pID;

    @SerializedName(PRODUCT_NAME)
    private String productName;

    /**
     * Quantity is a primitive, so when the key is missing or null in the JSON, Gson leaves it at 0
     * rather than null; callers cannot tell an absent quantity from zero.
     */
    @SerializedName(QUANTITY)
    private int quantity;

    public String getCustomerName() {
        return customerName;
    }

    public String getInStock() {
        return inStock;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderReference() {
        return orderReference;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPid() {
        return pID;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Android locates this CREATOR field by name to rebuild items. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates the array.
     */
    public static final Parcelable.Creator<PersonalBackorderedItem> CREATOR = new Parcelable.Creator<PersonalBackorderedItem>() {
        @Override
        public PersonalBackorderedItem createFromParcel(Parcel in) {
            return new PersonalBackorderedItem(in);
        }

        @Override
        public PersonalBackorderedItem[] newArray(int size) {
            return new PersonalBackorderedItem[size];
        }
    };

    /**
     * Reads customerName, inStock, orderNumber, orderReference, orderType, pID and productName as
     * strings, then quantity with readInt. The sequence and the types must mirror writeToParcel
     * exactly; reading the int as a string, or moving it, would misalign every value after it.
     */
    protected PersonalBackorderedItem(Parcel in) {
        customerName = in.readString();
        inStock = in.readString();
        orderNumber = in.readString();
        orderReference = in.readString();
        orderType = in.readString();
        pID = in.readString();
        productName = in.readString();
        quantity = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerName);
        dest.writeString(inStock);
        dest.writeString(orderNumber);
        dest.writeString(orderReference);
        dest.writeString(orderType);
        dest.writeString(pID);
        dest.writeString(productName);
        dest.writeInt(quantity);
    }
}
