package com.solravex.coo.model.gsonModels.home;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in consultant, read from the "Consultant" object of the consultant details
 * response. The guid is set after log-in; once the details arrive this object is replaced, so
 * the response must carry the guid too.
 */
public class User {

    @SerializedName("UserGuid")
    private String guid;

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    /**
     * The consultant level, e.g. "CONSULTANT" or "ADVANCED CONSULTANT".
     */
    @SerializedName("DiscountName")
    private String discountName;

    /**
     * The amounts are kept as the text the response sends and shown as they are.
     */
    @SerializedName("YearToDateSales")
    private String yearToDateSales;

    @SerializedName("AvailableBalance")
    private String availableBalance;

    @SerializedName("MonthlySales")
    private String monthlySales;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getYearToDateSales() {
        return yearToDateSales;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getMonthlysales() {
        return monthlySales;
    }
}
