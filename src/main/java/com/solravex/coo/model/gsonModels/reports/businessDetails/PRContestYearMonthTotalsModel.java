package com.solravex.coo.model.gsonModels.reports.businessDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One month's total of a contest-year metric.
 */
public class PRContestYearMonthTotalsModel implements Serializable {

    /**
     * For serialize the object 
     */
    private static final long serialVersionUID = 1L;

    private static final String MONTH_NAME = "MonthName";
    @SerializedName(MONTH_NAME)
    private String monthName;

    /**
     * Kept as the raw text from the response and shown as it is.
     */
    private static final String TOTAL = "Total";
    @SerializedName(TOTAL)
    private String total;

    /**
     * @return the monthName
     */
    public String getMonthName() {
        return monthName;
    }

    /**
     * @return the total
     */
    public String getTotal() {
        return total;
    }
}
